package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * An Access server's description of itself, the answer to {@link AccessDiscoveryRequest}.
 */
public class AccessDiscoveryResponse extends NetObject
{
    private AccessDiscoveryResponse( NetMessage message )
    {
        super( message );
    }

    /**
     * @param message a received message, may be null
     * @return the response, or null when the message is not one
     */
    public static AccessDiscoveryResponse factory( NetMessage message )
    {
        return isType( message, AccessDiscoveryResponse.class ) ? new AccessDiscoveryResponse( message ) : null;
    }

    /** @return the server's name */
    public String getServerName()
    {
        return m_message.getString( "serverName" );
    }

    /** @return the server's plain port, 0 when it has none */
    public int getPort()
    {
        return m_message.getInt( "port" );
    }

    /** @return the server's SSL port, 0 when it has none */
    public int getSslPort()
    {
        return m_message.getInt( "sslPort" );
    }
}
