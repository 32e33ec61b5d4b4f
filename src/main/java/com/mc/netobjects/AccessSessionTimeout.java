package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * Pushed by the Access server when it ends a session that was idle too long.
 */
public class AccessSessionTimeout extends NetObject
{
    private AccessSessionTimeout( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static AccessSessionTimeout factory( NetMessage message )
    {
        return isType( message, AccessSessionTimeout.class ) ? new AccessSessionTimeout( message ) : null;
    }
}
