package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * The login exchange: the Access server sends it with a message, the client answers it with the
 * user name, the password and a login key.
 */
public class LoginRequest extends NetObject
{
    private LoginRequest( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static LoginRequest factory( NetMessage message )
    {
        return isType( message, LoginRequest.class ) ? new LoginRequest( message ) : null;
    }

    /** @return the server's message for this login */
    public String getMessage()
    {
        return m_message.getString( "message" );
    }

    /** @param username the user's e-mail */
    public void setUsername( String username )
    {
        m_message.put( "username", username );
    }

    /** @param password the encrypted password */
    public void setPassword( String password )
    {
        m_message.put( "password", password );
    }

    /** @param loginKey the login key */
    public void setLoginKey( LoginKey loginKey )
    {
        m_message.put( "loginKey", loginKey.m_message );
    }
}
