package com.mc.common;

/**
 * A failure of the network connection to the Access server.
 */
public class NetException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public NetException( String message )
    {
        super( message );
    }
}
