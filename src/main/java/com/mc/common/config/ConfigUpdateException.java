package com.mc.common.config;

/**
 * Thrown when the active profile's settings cannot be fetched from its Access server.
 */
public class ConfigUpdateException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** Short code of the failure, shown to the user. */
    private final String m_errorCode;

    /**
     * Creates the exception.
     *
     * @param errorCode short code of the failure
     * @param message what failed
     * @param cause the underlying failure, or null
     */
    public ConfigUpdateException( String errorCode, String message, Throwable cause )
    {
        super( message, cause );
        m_errorCode = errorCode;
    }

    /**
     * Returns the short code of the failure, shown to the user.
     *
     * @return the code
     */
    public String getErrorCode()
    {
        return m_errorCode;
    }
}
