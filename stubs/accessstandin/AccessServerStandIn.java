// Stand-in for the Access server (not the real server): a loopback server that answers the studio's
// messages from a data folder, using the studio's own message layer (com.mc.net).
package accessstandin;

import com.mc.net.NetMessage;
import com.mc.net.NetSession;
import com.mc.net.callback.INetMessageEvent;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens on 127.0.0.1, sends each new connection the handshake and hands every message to the
 * handler registered for its type. Handlers are registered by small classes (see PatchHandlers).
 */
public class AccessServerStandIn
{
    private final File m_dataFolder;
    private final Map<String, MessageHandler> m_handlers = new ConcurrentHashMap<String, MessageHandler>();
    private final List<NetSession> m_sessions = new CopyOnWriteArrayList<NetSession>();
    private final SessionHandlers m_sessionHandlers;
    private ServerSocket m_serverSocket;
    private Thread m_acceptThread;

    /**
     * Creates the stand-in and registers its handlers.
     *
     * @param dataFolder the data folder (patches in its sub-folder "patches")
     */
    public AccessServerStandIn( File dataFolder )
    {
        m_dataFolder = dataFolder;
        new PatchHandlers( new File( dataFolder, "patches" ) ).registerWith( this );
        new ProfileHandlers( new File( dataFolder, "profile" ), this ).registerWith( this );
        m_sessionHandlers = new SessionHandlers( new File( dataFolder, "accounts" ) );
        m_sessionHandlers.registerWith( this );
    }

    /** @return the handlers of login and sessions, which make the console's pushes */
    public SessionHandlers getSessionHandlers()
    {
        return m_sessionHandlers;
    }

    /** @return the data folder */
    public File getDataFolder()
    {
        return m_dataFolder;
    }

    /**
     * Registers the handler of a message type, replacing any earlier one.
     *
     * @param messageType the type, e.g. "BootstrapRequest"
     * @param handler the handler
     */
    public void register( String messageType, MessageHandler handler )
    {
        m_handlers.put( messageType, handler );
    }

    /** @return the open client sessions */
    public List<NetSession> getSessions()
    {
        m_sessions.removeIf( session -> !session.isConnected() );
        return m_sessions;
    }

    /**
     * Starts listening on 127.0.0.1.
     *
     * @param port the port, 0 for a free one
     * @throws IOException when the port cannot be bound
     */
    public void start( int port ) throws IOException
    {
        m_serverSocket = new ServerSocket( port, 50, InetAddress.getLoopbackAddress() );
        m_acceptThread = new Thread( this::acceptLoop, "Access stand-in accept" );
        m_acceptThread.setDaemon( true );
        m_acceptThread.start();
    }

    /** @return the port listened on */
    public int getPort()
    {
        return m_serverSocket.getLocalPort();
    }

    /** Stops listening and closes every session. */
    public void stop()
    {
        try
        {
            m_serverSocket.close();
        }
        catch( IOException ex )
        {
            // Already closed.
        }
        try
        {
            // The port is free for a new server only once the accept thread has left accept().
            m_acceptThread.join( 10000 );
        }
        catch( InterruptedException ex )
        {
            Thread.currentThread().interrupt();
        }
        for( NetSession session : m_sessions )
        {
            session.close();
        }
        m_sessions.clear();
    }

    private void acceptLoop()
    {
        int count = 0;
        while( !m_serverSocket.isClosed() )
        {
            try
            {
                Socket socket = m_serverSocket.accept();
                NetSession session = new NetSession( "Access stand-in session " + (++count) );
                session.addMessageListener( new INetMessageEvent()
                {
                    @Override
                    public void netMessageCompleteEvent( NetSession netSession, NetMessage message )
                    {
                        dispatch( netSession, message );
                    }
                } );
                session.start( socket );
                getSessions().add( session );
                NetMessage handshake = new NetMessage( session );
                handshake.setType( NetSession.HANDSHAKE );
                session.send( handshake );
            }
            catch( IOException ex )
            {
                if( !m_serverSocket.isClosed() )
                {
                    System.err.println( "[access stand-in] accept failed: " + ex );
                }
            }
        }
    }

    private void dispatch( NetSession session, NetMessage message )
    {
        MessageHandler handler = m_handlers.get( message.getType() );
        if( handler == null )
        {
            System.err.println( "[access stand-in] no handler for " + message.getType() );
            return;
        }
        handler.handle( session, message );
    }

    /**
     * Runs the stand-in until the process is killed or its console (standard input) shuts it down.
     *
     * @param args the port and the data folder
     * @throws Exception when the port cannot be bound
     */
    public static void main( String[] args ) throws Exception
    {
        if( args.length != 2 )
        {
            System.err.println( "Usage: java accessstandin.AccessServerStandIn <port> <data folder>" );
            System.exit( 2 );
        }
        AccessServerStandIn server = new AccessServerStandIn( new File( args[1] ) );
        server.start( Integer.parseInt( args[0] ) );
        System.out.println( "[access stand-in] listening on 127.0.0.1:" + server.getPort() + ", data " + server.getDataFolder().getAbsolutePath() );
        new StandInConsole( server ).start( System.in );
        server.m_acceptThread.join();
    }
}
