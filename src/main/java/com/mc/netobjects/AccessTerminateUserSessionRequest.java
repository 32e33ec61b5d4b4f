package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * Pushed by the Access server when an admin ends the user's session.
 */
public class AccessTerminateUserSessionRequest extends NetObject
{
    private AccessTerminateUserSessionRequest( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static AccessTerminateUserSessionRequest factory( NetMessage message )
    {
        return isType( message, AccessTerminateUserSessionRequest.class ) ? new AccessTerminateUserSessionRequest( message ) : null;
    }

    /** @return the name of the admin */
    public String getAdminName()
    {
        return m_message.getString( "adminName" );
    }

    /** @return the admin's message */
    public String getAdminMessage()
    {
        return m_message.getString( "adminMessage" );
    }
}
