package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * Pushed by the Access server to reserve a device for a user.
 */
public class RemoteLockRequest extends NetObject
{
    private RemoteLockRequest( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static RemoteLockRequest factory( NetMessage message )
    {
        return isType( message, RemoteLockRequest.class ) ? new RemoteLockRequest( message ) : null;
    }

    /** @return the user's e-mail */
    public String getUsername()
    {
        return m_message.getString( "username" );
    }

    /** @return the device ID */
    public int getDeviceID()
    {
        return m_message.getInt( "deviceID" );
    }
}
