package com.mc.net;

import com.mc.common.Log;
import com.mc.net.callback.INetMessageEvent;
import com.mc.net.callback.INetStatusEvent;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A message conversation over one socket. Each message goes out in one frame
 * (length, correlation ID, reply flag, then the message); a read thread (NetRead) takes incoming frames
 * and a write thread (NetWrite) sends the outgoing ones. A reply carries its request's correlation ID.
 * Replies to sendSync and sendDownloadSyncMessage are matched to their requests; every other
 * message goes to the message listeners, on the read thread.
 */
public class NetSession
{
    /** Type of the message that the server sends first to accept a connection. */
    public static final String HANDSHAKE = "Handshake";

    /** Seconds sendSync waits when no time is given. */
    public static final int DEFAULT_SYNC_TIMEOUT = 60;

    /** Longest wait at closing for the messages already sent to be written. */
    private static final long CLOSE_WRITE_MILLIS = 2000;

    /** Name of the session, used for its threads. */
    protected final String m_name;

    /** Counted down when the handshake arrives or the session closes. */
    protected final CountDownLatch m_handshakeLatch = new CountDownLatch( 1 );

    /** True once the handshake has arrived. */
    protected volatile boolean m_handshakeReceived = false;

    private Socket m_socket;
    private NetRead m_netRead;
    private NetWrite m_netWrite;
    private volatile boolean m_closed = false;
    private final AtomicInteger m_nextCorrelationID = new AtomicInteger();
    private final List<INetMessageEvent> m_listeners = new CopyOnWriteArrayList<INetMessageEvent>();
    private final Map<Integer, CompletableFuture<NetMessage>> m_pendingSync = new ConcurrentHashMap<Integer, CompletableFuture<NetMessage>>();
    private final Map<Integer, PendingDownload> m_pendingDownloads = new ConcurrentHashMap<Integer, PendingDownload>();

    /**
     * Creates an unconnected session.
     *
     * @param name name of the session
     */
    public NetSession( String name )
    {
        m_name = name;
    }

    /** @return the name of the session */
    public String getName()
    {
        return m_name;
    }

    /**
     * Starts reading and writing on a connected socket. Add listeners before.
     *
     * @param socket the connected socket
     * @throws IOException when the socket's streams cannot be opened
     */
    public void start( Socket socket ) throws IOException
    {
        m_socket = socket;
        m_netWrite = new NetWrite( this, socket.getOutputStream() );
        m_netRead = new NetRead( this, socket.getInputStream() );
        m_netWrite.start();
        m_netRead.start();
    }

    /** @return true while the socket is open */
    public boolean isConnected()
    {
        return m_socket != null && !m_closed;
    }

    /** @param listener gets every message that is not a reply to a sync or download request */
    public void addMessageListener( INetMessageEvent listener )
    {
        m_listeners.add( listener );
    }

    /** @param listener the listener to remove */
    public void removeMessageListener( INetMessageEvent listener )
    {
        m_listeners.remove( listener );
    }

    /** @return the read thread */
    public NetRead getNetRead()
    {
        return m_netRead;
    }

    /** @return the write thread */
    public NetWrite getNetWrite()
    {
        return m_netWrite;
    }

    /**
     * Sends a message without waiting for an answer.
     *
     * @param message the message
     * @return the correlation ID given to it
     */
    public int send( NetMessage message )
    {
        int correlationID = m_nextCorrelationID.incrementAndGet();
        write( message, correlationID, false );
        return correlationID;
    }

    /**
     * Sends a reply to a message received earlier.
     *
     * @param message the reply
     * @param correlationID the correlation ID of the message answered
     */
    public void sendReply( NetMessage message, int correlationID )
    {
        write( message, correlationID, true );
    }

    /**
     * Sends a request and waits for its reply.
     *
     * @param message the request
     * @param timeoutSeconds how long to wait
     * @return the reply, or null on timeout or when the session closes
     */
    public NetMessage sendSync( NetMessage message, int timeoutSeconds )
    {
        int correlationID = m_nextCorrelationID.incrementAndGet();
        CompletableFuture<NetMessage> reply = new CompletableFuture<NetMessage>();
        m_pendingSync.put( correlationID, reply );
        try
        {
            if( !write( message, correlationID, false ) )
            {
                return null;
            }
            return reply.get( timeoutSeconds, TimeUnit.SECONDS );
        }
        catch( TimeoutException | InterruptedException | ExecutionException ex )
        {
            return null;
        }
        finally
        {
            m_pendingSync.remove( correlationID );
        }
    }

    /**
     * Sends a request whose answer may be large and returns once it is sent. The status listener
     * gets the start, the correlation ID, the progress as the answer's bytes arrive and the end with
     * the answer (null when the session closes or the listener cancels); the answer then goes to
     * the message listeners.
     *
     * @param message the request
     * @param displayName text for the progress display
     * @param status the progress listener
     */
    public void sendDownloadSyncMessage( NetMessage message, String displayName, INetStatusEvent status )
    {
        status.netStatusStartEvent( displayName );
        int correlationID = m_nextCorrelationID.incrementAndGet();
        m_pendingDownloads.put( correlationID, new PendingDownload( displayName, status ) );
        status.netStatusCorrelateEvent( correlationID );
        if( !write( message, correlationID, false ) && m_pendingDownloads.remove( correlationID ) != null )
        {
            status.netStatusEndEvent( displayName, null );
        }
    }

    /** Closes the socket; waiting requests get null. */
    public void close()
    {
        synchronized( this )
        {
            if( m_closed )
            {
                return;
            }
            m_closed = true;
        }
        try
        {
            // What was sent just before (e.g. a reply, then closing) still goes out.
            if( m_netWrite != null && m_netWrite != Thread.currentThread() )
            {
                m_netWrite.awaitWritten( CLOSE_WRITE_MILLIS );
            }
        }
        catch( InterruptedException ex )
        {
            Thread.currentThread().interrupt();
        }
        try
        {
            if( m_socket != null )
            {
                m_socket.close();
            }
        }
        catch( IOException ex )
        {
            // Already closed.
        }
        if( m_netWrite != null )
        {
            m_netWrite.interrupt();
        }
        m_handshakeLatch.countDown();
        for( CompletableFuture<NetMessage> reply : m_pendingSync.values() )
        {
            reply.complete( null );
        }
        for( Integer correlationID : m_pendingDownloads.keySet() )
        {
            PendingDownload download = m_pendingDownloads.remove( correlationID );
            if( download != null && !download.m_cancelled )
            {
                download.m_status.netStatusEndEvent( download.m_displayName, null );
            }
        }
    }

    private boolean write( NetMessage message, int correlationID, boolean isReply )
    {
        if( m_closed || m_netWrite == null )
        {
            return false;
        }
        message.setCorrelationID( correlationID );
        m_netWrite.write( message, correlationID, isReply );
        return true;
    }

    /** True when a reply with this ID is an awaited download. */
    boolean isDownload( int correlationID )
    {
        return m_pendingDownloads.containsKey( correlationID );
    }

    /** Reports download progress; asks the listener whether to go on. */
    void downloadProgress( int correlationID, int totalSize, int bytesLoaded )
    {
        PendingDownload download = m_pendingDownloads.get( correlationID );
        if( download == null || download.m_cancelled )
        {
            return;
        }
        download.m_status.netStatusEvent( download.m_displayName, totalSize, bytesLoaded );
        if( !download.m_status.netStatusCancelCheck() )
        {
            download.m_cancelled = true;
            download.m_status.netStatusEndEvent( download.m_displayName, null );
        }
    }

    /** Handles a complete incoming message (read thread). */
    void received( NetMessage message, boolean isReply )
    {
        if( !isReply && HANDSHAKE.equals( message.getType() ) )
        {
            m_handshakeReceived = true;
            m_handshakeLatch.countDown();
            return;
        }
        if( isReply )
        {
            CompletableFuture<NetMessage> reply = m_pendingSync.remove( message.getCorrelationID() );
            if( reply != null )
            {
                reply.complete( message );
                return;
            }
            PendingDownload download = m_pendingDownloads.remove( message.getCorrelationID() );
            if( download != null )
            {
                if( download.m_cancelled )
                {
                    return;
                }
                download.m_status.netStatusEndEvent( download.m_displayName, message );
            }
        }
        for( INetMessageEvent listener : m_listeners )
        {
            try
            {
                listener.netMessageCompleteEvent( this, message );
            }
            catch( RuntimeException ex )
            {
                Log.error( "Message listener failed on " + message.getType(), ex );
            }
        }
    }

    /** A download request waiting for its answer. */
    private static class PendingDownload
    {
        final String m_displayName;
        final INetStatusEvent m_status;
        volatile boolean m_cancelled = false;

        PendingDownload( String displayName, INetStatusEvent status )
        {
            m_displayName = displayName;
            m_status = status;
        }
    }
}
