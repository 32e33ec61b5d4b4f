package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * The file lists of the requested patch folder versions.
 */
public class BootstrapDetailResponse extends NetObject
{
    private BootstrapDetailResponse( NetMessage message )
    {
        super( message );
    }

    /** @return the response, or null when the message is not one */
    public static BootstrapDetailResponse factory( NetMessage message )
    {
        return isType( message, BootstrapDetailResponse.class ) ? new BootstrapDetailResponse( message ) : null;
    }

    /** @return true when every requested folder version was found */
    public boolean getSuccess()
    {
        return m_message.getBoolean( "success" );
    }

    /** @return the folder versions with their file lists */
    public BootstrapFileVersions[] getBootstrapFileVersions()
    {
        return BootstrapFileVersions.wrap( m_message );
    }
}
