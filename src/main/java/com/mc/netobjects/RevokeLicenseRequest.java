package com.mc.netobjects;

/**
 * Gives the studio licence back (answer: RevokeLicenseResponse).
 */
public class RevokeLicenseRequest extends NetObject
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

    /** @param licenseSessionID the licence session ID */
    public void setLicenseSessionID( String licenseSessionID )
    {
        m_message.put( "licenseSessionID", licenseSessionID );
    }
}
