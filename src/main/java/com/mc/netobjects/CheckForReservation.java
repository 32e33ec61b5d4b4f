package com.mc.netobjects;

/**
 * Asks the Access server to push the devices reserved for the user (one-way).
 */
public class CheckForReservation extends NetObject
{
    /** @param userId the user ID */
    public void setUserId( int userId )
    {
        m_message.put( "userId", userId );
    }
}
