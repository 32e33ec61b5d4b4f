package com.mc.obmodel;

import java.util.Properties;

/**
 * A command that scripts can use, as the Access server describes it.
 */
public class ScriptCommand extends DataObject
{
    public ScriptCommand( Properties fields )
    {
        super( fields );
    }

    /** Returns the command's identifier, such as "AdvancedLoop". */
    public String getID()
    {
        return getString( "id" );
    }

    /** Returns the name shown to the user. */
    public String getName()
    {
        return getString( "name" );
    }

    /** Returns the name of the command's icon. */
    public String getIconName()
    {
        return getString( "iconName" );
    }

    /** Returns the name of the group the command is shown in. */
    public String getGroupName()
    {
        return getString( "groupName" );
    }

    /** Returns the command's position within its group. */
    public int getGroupOrder()
    {
        return getInt( "groupOrder" );
    }

    /** Tells whether the command is deployed for use. */
    public boolean getIsDeployed()
    {
        return getBoolean( "isDeployed" );
    }

    /** Tells whether the command is only for monitors. */
    public boolean getIsMonitorSpecific()
    {
        return getBoolean( "isMonitorSpecific" );
    }

    /** Tells whether the command is only for scripts. */
    public boolean getIsScriptSpecific()
    {
        return getBoolean( "isScriptSpecific" );
    }
}
