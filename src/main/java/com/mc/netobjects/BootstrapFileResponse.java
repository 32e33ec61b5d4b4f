package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * One patch file: its path as requested, its compressed bytes and its full size.
 */
public class BootstrapFileResponse extends NetObject
{
    private BootstrapFileResponse( NetMessage message )
    {
        super( message );
    }

    /** @return the response, or null when the message is not one */
    public static BootstrapFileResponse factory( NetMessage message )
    {
        return isType( message, BootstrapFileResponse.class ) ? new BootstrapFileResponse( message ) : null;
    }

    /** @return the path exactly as requested */
    public String getFullFilePath()
    {
        return m_message.getString( "fullFilePath" );
    }

    /** @return the compressed bytes (no data when the server refused the file) */
    public BinaryData getBinaryData()
    {
        NetMessage record = m_message.getRecord( "binaryData" );
        return new BinaryData( record != null ? record : new NetMessage( null ) );
    }

    /** @return the uncompressed length */
    public int getFullSize()
    {
        return m_message.getInt( "fullSize" );
    }
}
