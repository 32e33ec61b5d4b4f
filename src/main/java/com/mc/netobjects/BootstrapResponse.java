package com.mc.netobjects;

import com.mc.net.NetMessage;

import java.util.List;

/**
 * The patch folders known to the Access server, each with its current version.
 */
public class BootstrapResponse extends NetObject
{
    private BootstrapResponse( NetMessage message )
    {
        super( message );
    }

    /** @return the response, or null when the message is not one */
    public static BootstrapResponse factory( NetMessage message )
    {
        return isType( message, BootstrapResponse.class ) ? new BootstrapResponse( message ) : null;
    }

    /** @return true when the server answered the request */
    public boolean getSuccess()
    {
        return m_message.getBoolean( "success" );
    }

    /** @return the folders */
    public BootstrapVersionData[] getBootstrapVersionData()
    {
        List<NetMessage> records = m_message.getRecords( "bootstrapVersionData" );
        BootstrapVersionData[] result = new BootstrapVersionData[records.size()];
        for( int i = 0; i < result.length; i++ )
        {
            result[i] = new BootstrapVersionData( records.get( i ) );
        }
        return result;
    }
}
