package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * Pushed by the Access server before it shuts down: the session ends. The client confirms with a
 * reply of the same type before it closes the connection.
 */
public class AccessServerShutdown extends NetObject
{
    /** Creates the push, or the client's confirmation. */
    public AccessServerShutdown()
    {
    }

    private AccessServerShutdown( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static AccessServerShutdown factory( NetMessage message )
    {
        return isType( message, AccessServerShutdown.class ) ? new AccessServerShutdown( message ) : null;
    }
}
