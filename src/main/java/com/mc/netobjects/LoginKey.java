package com.mc.netobjects;

/**
 * The key of a login, carried as a record in a LoginRequest.
 */
public class LoginKey extends NetObject
{
    /**
     * Creates a key.
     *
     * @param key the key text: the message of the login request, or an encoded login key
     */
    public LoginKey( String key )
    {
        m_message.put( "key", key );
    }
}
