package com.mc.netobjects;

/**
 * Tells the Access server that the user was active (one-way).
 */
public class UpdateUserSessionIdleTime extends NetObject
{
    /** @param userID the user ID */
    public void setUserID( int userID )
    {
        m_message.put( "userID", userID );
    }
}
