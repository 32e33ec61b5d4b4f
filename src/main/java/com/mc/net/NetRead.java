package com.mc.net;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The read thread of a session: reads frames (length, correlation ID, reply flag, message) and
 * hands each complete message to the session. A download's bytes are reported as they arrive.
 * The session closes when the stream ends.
 */
public class NetRead extends Thread
{
    /** Bytes read between two progress reports. */
    private static final int CHUNK_SIZE = 16 * 1024;

    /** Frame bytes before the message: correlation ID and reply flag. */
    static final int HEADER_SIZE = 5;

    private final NetSession m_session;
    private final DataInputStream m_in;

    NetRead( NetSession session, InputStream in )
    {
        super( session.getName() + " read" );
        setDaemon( true );
        m_session = session;
        m_in = new DataInputStream( in );
    }

    @Override
    public void run()
    {
        try
        {
            while( true )
            {
                int length = m_in.readInt();
                int correlationID = m_in.readInt();
                boolean isReply = m_in.readByte() != 0;
                byte[] body = new byte[length - HEADER_SIZE];
                boolean isDownload = isReply && m_session.isDownload( correlationID );
                int loaded = 0;
                while( loaded < body.length )
                {
                    int count = m_in.read( body, loaded, Math.min( CHUNK_SIZE, body.length - loaded ) );
                    if( count < 0 )
                    {
                        throw new EOFException();
                    }
                    loaded += count;
                    if( isDownload )
                    {
                        m_session.downloadProgress( correlationID, body.length, loaded );
                    }
                }
                NetMessage message = NetMessage.fromBytes( m_session, body );
                message.setCorrelationID( correlationID );
                m_session.received( message, isReply );
            }
        }
        catch( IOException ex )
        {
            // The connection ended.
        }
        finally
        {
            m_session.close();
        }
    }
}
