package com.mc.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The write thread of a session: messages are framed on the sender's thread and written
 * in order by this thread. The session closes when writing fails.
 */
public class NetWrite extends Thread
{
    private final NetSession m_session;
    private final DataOutputStream m_out;
    private final BlockingQueue<byte[]> m_frames = new LinkedBlockingQueue<byte[]>();

    /** Frames queued and not yet written. */
    private int m_pending = 0;

    NetWrite( NetSession session, OutputStream out )
    {
        super( session.getName() + " write" );
        setDaemon( true );
        m_session = session;
        m_out = new DataOutputStream( out );
    }

    /** Frames a message and queues it. */
    void write( NetMessage message, int correlationID, boolean isReply )
    {
        try
        {
            byte[] body = message.toBytes();
            ByteArrayOutputStream frame = new ByteArrayOutputStream( body.length + 4 + NetRead.HEADER_SIZE );
            DataOutputStream out = new DataOutputStream( frame );
            out.writeInt( body.length + NetRead.HEADER_SIZE );
            out.writeInt( correlationID );
            out.writeByte( isReply ? 1 : 0 );
            out.write( body );
            synchronized( this )
            {
                m_pending++;
            }
            m_frames.add( frame.toByteArray() );
        }
        catch( IOException ex )
        {
            throw new IllegalArgumentException( "Cannot serialise " + message.getType(), ex );
        }
    }

    /** Waits until the queued frames are written, at most the given time. */
    synchronized void awaitWritten( long millis ) throws InterruptedException
    {
        long end = System.currentTimeMillis() + millis;
        while( m_pending > 0 && System.currentTimeMillis() < end )
        {
            wait( Math.max( 1, end - System.currentTimeMillis() ) );
        }
    }

    @Override
    public void run()
    {
        try
        {
            while( true )
            {
                m_out.write( m_frames.take() );
                m_out.flush();
                synchronized( this )
                {
                    m_pending--;
                    notifyAll();
                }
            }
        }
        catch( InterruptedException | IOException ex )
        {
            // Closed, or the connection ended.
        }
        finally
        {
            m_session.close();
        }
    }
}
