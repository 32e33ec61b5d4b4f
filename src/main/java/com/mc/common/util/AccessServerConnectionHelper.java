package com.mc.common.util;

import com.mc.net.NetClient;

/**
 * Helpers for connections to the Access server.
 */
public class AccessServerConnectionHelper
{
    /**
     * Ends a connection that the caller opened.
     *
     * @param connection the connection; null is ignored
     */
    public static void terminateAccessConnection( NetClient connection )
    {
        if( connection != null )
        {
            connection.close();
        }
    }
}
