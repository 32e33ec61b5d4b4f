package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * The answer to a RevokeLicenseRequest.
 */
public class RevokeLicenseResponse extends NetObject
{
    private RevokeLicenseResponse( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static RevokeLicenseResponse factory( NetMessage message )
    {
        return isType( message, RevokeLicenseResponse.class ) ? new RevokeLicenseResponse( message ) : null;
    }

    /** @return true when the licence was released */
    public boolean getSuccess()
    {
        return m_message.getBoolean( "success" );
    }
}
