package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * Pushed by the Access server to a session that another login of the same user overrode.
 */
public class AccessLoginConflict extends NetObject
{
    private AccessLoginConflict( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static AccessLoginConflict factory( NetMessage message )
    {
        return isType( message, AccessLoginConflict.class ) ? new AccessLoginConflict( message ) : null;
    }

    /** @return the host the overriding login came from */
    public String getHostname()
    {
        return m_message.getString( "hostname" );
    }
}
