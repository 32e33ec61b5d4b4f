package com.mc.netobjects;

/**
 * Asks the Access server for a studio licence (answer: AcquireLicenseResponse).
 */
public class AcquireLicenseRequest extends NetObject
{
    /** @param muserID the user ID */
    public void setMuserID( int muserID )
    {
        m_message.put( "muserID", muserID );
    }

    /** @param muserEmail the user's e-mail */
    public void setMuserEmail( String muserEmail )
    {
        m_message.put( "muserEmail", muserEmail );
    }

    /** @param muserTimeZone the time zone ID */
    public void setMuserTimeZone( String muserTimeZone )
    {
        m_message.put( "muserTimeZone", muserTimeZone );
    }

    /** @param nodeKey the node key */
    public void setNodeKey( String nodeKey )
    {
        m_message.put( "nodeKey", nodeKey );
    }
}
