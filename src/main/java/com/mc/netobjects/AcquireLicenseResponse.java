package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * The answer to an AcquireLicenseRequest; a blank licence session ID means no licence.
 */
public class AcquireLicenseResponse extends NetObject
{
    private AcquireLicenseResponse( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static AcquireLicenseResponse factory( NetMessage message )
    {
        return isType( message, AcquireLicenseResponse.class ) ? new AcquireLicenseResponse( message ) : null;
    }

    /** @return the licence session ID, blank when refused */
    public String getLicenseSessionID()
    {
        return m_message.getString( "licenseSessionID" );
    }

    /** @return the licence type ID */
    public String getLicenseType()
    {
        return m_message.getString( "licenseType" );
    }
}
