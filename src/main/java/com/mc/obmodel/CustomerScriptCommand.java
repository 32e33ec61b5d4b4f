package com.mc.obmodel;

/**
 * A script command that a customer is allowed to use.
 */
public class CustomerScriptCommand
{
    private final ScriptCommand m_scriptCommand;

    CustomerScriptCommand( ScriptCommand scriptCommand )
    {
        m_scriptCommand = scriptCommand;
    }

    /**
     * Returns the allowed command: the same instance that the data access caches.
     *
     * @return the command
     */
    public ScriptCommand getScriptCommand()
    {
        return m_scriptCommand;
    }
}
