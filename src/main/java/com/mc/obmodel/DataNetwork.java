package com.mc.obmodel;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.common.NetException;
import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.common.crypto.Crypto;
import com.mc.net.NetClient;
import com.mc.net.NetMessage;
import com.mc.net.NetSession;
import com.mc.net.callback.INetMessageEvent;
import com.mc.net.callback.INetProxyEvent;
import com.mc.net.callback.INetStatusEvent;
import com.mc.netobjects.AccessLoginConflict;
import com.mc.netobjects.AccessLogout;
import com.mc.netobjects.AccessServerShutdown;
import com.mc.netobjects.AccessSessionTimeout;
import com.mc.netobjects.AccessTerminateUserSessionRequest;
import com.mc.netobjects.LoginKey;
import com.mc.netobjects.LoginRequest;
import com.mc.netobjects.LoginResponse;
import com.mc.obmodel.callback.INetUIEvent;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session with the Access server. It connects, logs in (asking the program's INetUIEvent for
 * credentials and telling it every answer), reconnects and resumes the session after a lost
 * connection, and carries the program's messages over the current connection, so the net objects
 * can be sent through it like through any session.
 */
public class DataNetwork extends NetSession
{
    /** Seconds to wait for the server's handshake. */
    private static final int HANDSHAKE_SECONDS = 20;

    /** Seconds to wait for an answer during the login exchange. */
    private static final int LOGIN_SECONDS = 30;

    /** Attempts to reconnect after a lost connection. */
    private static final int RECONNECT_RETRIES = 10;

    /** Pause between two reconnect attempts. */
    private static final long RECONNECT_DELAY_MILLIS = 3000;

    /** Seconds to wait for the server to confirm a logout. */
    private static final int LOGOUT_SECONDS = 5;

    private final DataAccess m_dataAccess;
    private final INetUIEvent m_uiEvent;
    private final String m_host;
    private final int m_port;
    private final boolean m_secure;
    private final List<INetMessageEvent> m_listeners = new CopyOnWriteArrayList<INetMessageEvent>();

    /** The current connection; null before the first connect. */
    private volatile Connection m_connection;

    /** True while a session is established; a connection lost then is reconnected. */
    private volatile boolean m_loggedIn = false;

    private volatile boolean m_shutdown = false;
    private volatile Thread m_reconnectThread;

    /** Session, server run and credentials of the current login, to resume it. */
    private String m_sessionID;
    private String m_serverID;
    private String m_username;
    private String m_password;

    /**
     * Creates the session for the active profile's server (its host, and its port, or else its
     * SSL port over TLS).
     */
    DataNetwork( DataAccess dataAccess, INetUIEvent uiEvent )
    {
        super( "Access Data Network" );
        DAProfile profile = new ProfileManager().getActiveProfile();
        m_dataAccess = dataAccess;
        m_uiEvent = uiEvent;
        m_host = profile.getHostname();
        m_secure = profile.getPort() <= 0;
        m_port = m_secure ? profile.getSslPort() : profile.getPort();
    }

    /** Creates the session for a given server. */
    DataNetwork( DataAccess dataAccess, INetUIEvent uiEvent, String host, int port, boolean secure )
    {
        super( "Access Data Network" );
        m_dataAccess = dataAccess;
        m_uiEvent = uiEvent;
        m_host = host;
        m_port = port;
        m_secure = secure;
    }

    //-------------------------------------------------------------------------
    // The session's messages go over the current connection
    //-------------------------------------------------------------------------

    /** @param listener gets every message the server pushes, also after a reconnect */
    @Override
    public void addMessageListener( INetMessageEvent listener )
    {
        m_listeners.add( listener );
    }

    @Override
    public void removeMessageListener( INetMessageEvent listener )
    {
        m_listeners.remove( listener );
    }

    @Override
    public boolean isConnected()
    {
        Connection connection = m_connection;
        return connection != null && connection.isConnected();
    }

    @Override
    public int send( NetMessage message )
    {
        Connection connection = m_connection;
        return connection == null ? 0 : connection.send( message );
    }

    @Override
    public void sendReply( NetMessage message, int correlationID )
    {
        Connection connection = m_connection;
        if( connection != null )
        {
            connection.sendReply( message, correlationID );
        }
    }

    @Override
    public NetMessage sendSync( NetMessage message, int timeoutSeconds )
    {
        Connection connection = m_connection;
        return connection == null ? null : connection.sendSync( message, timeoutSeconds );
    }

    @Override
    public void sendDownloadSyncMessage( NetMessage message, String displayName, INetStatusEvent status )
    {
        Connection connection = m_connection;
        if( connection != null )
        {
            connection.sendDownloadSyncMessage( message, displayName, status );
        }
        else
        {
            status.netStatusStartEvent( displayName );
            status.netStatusEndEvent( displayName, null );
        }
    }

    /** Ends the session, as {@link #shutdown()}. */
    @Override
    public void close()
    {
        shutdown();
    }

    //-------------------------------------------------------------------------
    // Login
    //-------------------------------------------------------------------------

    /**
     * Connects and logs in; the connection is closed again when no session comes of it.
     *
     * @param username the user for the first attempt, or null
     * @param password that user's password (encryptString form)
     * @param loginKey an encrypted login key for the first attempt, or null
     * @return true when logged in
     */
    boolean login( String username, String password, String loginKey )
    {
        if( !connect() )
        {
            return false;
        }
        if( authenticate( false, username, password, loginKey ) )
        {
            return true;
        }
        // No session came of it: the connection is not kept.
        Connection connection = m_connection;
        if( connection != null )
        {
            connection.close();
        }
        return false;
    }

    /** Opens a new connection and waits for the handshake; tells the program when it fails. */
    private boolean connect()
    {
        Connection connection = new Connection();
        try
        {
            connection.addMessageListener( new MessageForwarder() );
            connection.connectThroughProxy( new ProxyConfigurationManager().getActiveProxyConfiguration(), getProxyEvent() );
            m_connection = connection;
            connection.waitForHandshake( HANDSHAKE_SECONDS );
            return true;
        }
        catch( IOException ex )
        {
            connection.close();
            Log.error( "Unable to connect to the Access server " + m_host + ":" + m_port + ": " + ex.getMessage() );
            m_uiEvent.accessInitializeFailed( this );
            return false;
        }
    }

    /**
     * The login exchange: asks the server for a LoginRequest, has it filled (first from the given
     * credentials or login key, if any, then by the program) and answers each result as the
     * program decides.
     *
     * @param resume true to resume the session after a reconnect
     * @param presetUsername the user for the first attempt, or null
     * @param presetPassword that user's password
     * @param presetKey an encrypted login key for the first attempt, or null
     * @return true when logged in
     */
    private boolean authenticate( boolean resume, String presetUsername, String presetPassword, String presetKey )
    {
        NetMessage filled = null;
        boolean override = false;
        String newPassword = null;
        boolean usePreset = presetUsername != null || presetKey != null;
        while( !m_shutdown )
        {
            if( filled == null )
            {
                LoginRequest request = requestLogin( resume );
                if( request == null )
                {
                    return false;
                }
                if( usePreset )
                {
                    if( presetUsername != null )
                    {
                        request.setUsername( presetUsername );
                        request.setPassword( presetPassword );
                        request.setLoginKey( new LoginKey( request.getMessage() ) );
                    }
                    else
                    {
                        request.setLoginKey( new LoginKey( presetKey ) );
                    }
                    usePreset = false;
                }
                else if( !m_uiEvent.accessAuthRequired( request ) )
                {
                    return false;
                }
                filled = new NetMessage( null );
                request.toNetMessage( filled );
                override = false;
                newPassword = null;
            }

            NetMessage message = new NetMessage( null );
            filled.copyTo( message );
            message.put( "clientVersion", Config.get( "application.version", "" ) );
            message.put( "hostname", getLocalHostname() );
            message.put( "override", override );
            message.put( "newPassword", newPassword );
            message.put( "sessionID", resume ? m_sessionID : null );
            LoginResponse response = LoginResponse.factory( sendSync( message, LOGIN_SECONDS ) );
            if( response == null )
            {
                if( !isConnected() )
                {
                    m_uiEvent.accessConnFailedDuringInit();
                    return false;
                }
                if( !m_uiEvent.accessLoginTimeout( this, resume ) )
                {
                    return false;
                }
                continue;
            }

            // A login key names neither; the server then tells them.
            String username = response.getUsername() != null ? response.getUsername() : filled.getString( "username" );
            String password = newPassword != null ? newPassword
                    : filled.getString( "password" ) != null ? filled.getString( "password" ) : response.getPassword();
            switch( response.getResult() )
            {
                case LoginResponse.SUCCESS:
                    m_dataAccess.loadSession( password, response.getMuser(), response.getCustomer(), response.getDevices(),
                            response.getPackages(), response.getScriptCommands() );
                    m_username = username;
                    m_password = password;
                    m_sessionID = response.getSessionID();
                    m_serverID = response.getServerID();
                    m_loggedIn = true;
                    m_uiEvent.accessAuthSuccess();
                    return true;
                case LoginResponse.WRONG_PASSWORD:
                    if( !m_uiEvent.accessAuthFailed( this, resume ) )
                    {
                        return false;
                    }
                    filled = null;
                    break;
                case LoginResponse.ALREADY_LOGGED_IN:
                    override = m_uiEvent.accessLoginAlreadyLoggedIn( this, username, response.getMessage(), resume );
                    if( !override )
                    {
                        // Declined: ask for (other) credentials again.
                        filled = null;
                    }
                    break;
                case LoginResponse.CHANGE_PASSWORD:
                    StringBuffer entered = new StringBuffer();
                    if( !m_uiEvent.userChangePassword( this, username, decryptPassword( password, username, response.getPasswordForm() ),
                            entered ) )
                    {
                        m_uiEvent.closeStudio();
                        return false;
                    }
                    newPassword = encryptForDb( entered.toString(), username );
                    break;
                case LoginResponse.OLD_VERSION:
                    m_uiEvent.accessOldVersion();
                    return false;
                case LoginResponse.CUSTOMER_DISABLED:
                    m_uiEvent.customerDisabled( response.getMessage() );
                    return false;
                case LoginResponse.TRIAL_EXPIRED:
                    m_uiEvent.accessTrialExpired( username, password );
                    return false;
                case LoginResponse.NO_VALID_PACKAGE:
                    m_uiEvent.accessNoValidPackage( username, password );
                    return false;
                case LoginResponse.IP_BLOCKED:
                    m_uiEvent.accessIpBlocked( response.getMessage() );
                    return false;
                case LoginResponse.LICENSE_FAILURE:
                    m_uiEvent.accessLicenseFailure( response.getLicenseCode() );
                    return false;
                case LoginResponse.SESSION_UNKNOWN:
                    if( m_serverID != null && !m_serverID.equals( response.getServerID() ) )
                    {
                        m_uiEvent.accessServerRestarted( this );
                    }
                    else
                    {
                        m_uiEvent.accessSessionTimeout();
                    }
                    return false;
                default:
                    m_uiEvent.accessNetworkException( this, new NetException( "Unexpected login answer " + response.getResult() ) );
                    return false;
            }
        }
        return false;
    }

    /**
     * Asks the server to open a login exchange: an empty LoginRequest, answered by a LoginRequest
     * that carries the server's message.
     */
    private LoginRequest requestLogin( boolean resume )
    {
        while( true )
        {
            NetMessage ask = new NetMessage( null );
            ask.setType( LoginRequest.class.getSimpleName() );
            LoginRequest request = LoginRequest.factory( sendSync( ask, LOGIN_SECONDS ) );
            if( request != null )
            {
                return request;
            }
            if( !isConnected() )
            {
                m_uiEvent.accessConnFailedDuringInit();
                return null;
            }
            if( !m_uiEvent.accessLoginTimeout( this, resume ) )
            {
                return null;
            }
        }
    }

    /** Returns the plain password from the form the server reported. */
    private static String decryptPassword( String password, String username, String form )
    {
        try
        {
            if( LoginResponse.PASSWORD_SALTED_LOWER.equals( form ) )
            {
                return Crypto.decryptStringForDb( password, username.toLowerCase(), true );
            }
            return Crypto.decryptString( password );
        }
        catch( Exception ex )
        {
            Log.error( "Unable to read the session password", ex );
            return "";
        }
    }

    /** Encrypts a new password in the data base form, salted with the lower-case user name. */
    private static String encryptForDb( String password, String username )
    {
        try
        {
            return Crypto.encryptStringForDb( password, username.toLowerCase(), true );
        }
        catch( Exception ex )
        {
            Log.error( "Unable to encrypt the new password", ex );
            return "";
        }
    }

    private static String getLocalHostname()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch( IOException ex )
        {
            return "localhost";
        }
    }

    private INetProxyEvent getProxyEvent()
    {
        return (m_uiEvent instanceof INetProxyEvent) ? (INetProxyEvent) m_uiEvent : null;
    }

    //-------------------------------------------------------------------------
    // Lost connections and session ends
    //-------------------------------------------------------------------------

    /** Called when a connection closed; a lost session is reconnected on a thread of its own. */
    private void connectionClosed( Connection connection )
    {
        Thread thread;
        synchronized( this )
        {
            if( connection != m_connection || m_shutdown || !m_loggedIn || m_reconnectThread != null )
            {
                return;
            }
            m_loggedIn = false;
            thread = new Thread( this::reconnect, "Access reconnect" );
            thread.setDaemon( true );
            m_reconnectThread = thread;
        }
        thread.start();
    }

    /** Reconnects with the program's consent and resumes the session. */
    private void reconnect()
    {
        try
        {
            if( !m_uiEvent.accessConnectionRetryImmediate( RECONNECT_RETRIES ) )
            {
                m_uiEvent.accessConnectionRetryCancelled();
                m_uiEvent.accessNetworkShutdown( this );
                return;
            }
            INetProxyEvent proxyEvent = getProxyEvent();
            for( int attempt = 1; attempt <= RECONNECT_RETRIES && !m_shutdown; attempt++ )
            {
                if( proxyEvent != null && !proxyEvent.accessConnectionRetry( attempt ) )
                {
                    break;
                }
                int result = reconnectOnce( proxyEvent );
                if( result < 0 )
                {
                    break;
                }
                if( result > 0 )
                {
                    m_uiEvent.accessConnectionRetryCancelled();
                    if( !authenticate( true, m_username, m_password, null ) )
                    {
                        // The program was told why, or gave up; the connection is not kept.
                        m_connection.close();
                    }
                    return;
                }
                if( !m_uiEvent.accessConnectionRetryIncrement( attempt ) )
                {
                    break;
                }
                Thread.sleep( RECONNECT_DELAY_MILLIS );
            }
            m_uiEvent.accessConnectionRetryCancelled();
            if( !m_shutdown )
            {
                m_uiEvent.accessSessionTimeout();
            }
        }
        catch( InterruptedException ex )
        {
            m_uiEvent.accessConnectionRetryCancelled();
        }
        finally
        {
            m_reconnectThread = null;
        }
    }

    /**
     * One reconnect attempt. When the server accepts the connection but sends no handshake in
     * time, the program decides whether to go on trying.
     *
     * @return 1 when connected, 0 when the attempt failed, -1 when the program stops trying
     */
    private int reconnectOnce( INetProxyEvent proxyEvent )
    {
        Connection connection = new Connection();
        boolean connected = false;
        try
        {
            connection.addMessageListener( new MessageForwarder() );
            connection.connectThroughProxy( new ProxyConfigurationManager().getActiveProxyConfiguration(), proxyEvent );
            connected = true;
            m_connection = connection;
            connection.waitForHandshake( HANDSHAKE_SECONDS );
            return 1;
        }
        catch( IOException ex )
        {
            connection.close();
            Log.info( "Reconnect to the Access server failed: " + ex.getMessage() );
            if( connected && proxyEvent != null && !proxyEvent.accessReconnectTimeout() )
            {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Ends the session on the server's word and tells the program, on a thread of its own.
     *
     * @param notice the call that tells the program
     * @param close true to close the connection here, false when the server closes it
     */
    private void endSession( Runnable notice, boolean close )
    {
        m_loggedIn = false;
        Connection connection = m_connection;
        if( close && connection != null )
        {
            connection.close();
        }
        Thread thread = new Thread( notice, "Access session end" );
        thread.setDaemon( true );
        thread.start();
    }

    /**
     * Logs out and closes the connection; no reconnect follows.
     */
    public void shutdown()
    {
        m_shutdown = true;
        Connection connection = m_connection;
        if( connection != null )
        {
            boolean loggedIn = m_loggedIn;
            m_loggedIn = false;
            if( loggedIn && connection.isConnected() )
            {
                // Waits for the server's confirmation, so the logout is not lost with the socket.
                new AccessLogout().sendSync( connection, LOGOUT_SECONDS );
            }
            connection.close();
        }
        Thread reconnect = m_reconnectThread;
        if( reconnect != null )
        {
            reconnect.interrupt();
        }
    }

    /**
     * Waits for the session's threads to end.
     *
     * @param timeoutMillis the longest wait
     */
    public void shutdownJoin( long timeoutMillis )
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        try
        {
            // A thread of the session itself (a message listener ending the program) does not wait for itself.
            Thread reconnect = m_reconnectThread;
            if( reconnect != null && reconnect != Thread.currentThread() )
            {
                reconnect.join( Math.max( 1, end - System.currentTimeMillis() ) );
            }
            Connection connection = m_connection;
            Thread read = connection == null ? null : connection.getNetRead();
            if( read != null && read != Thread.currentThread() )
            {
                read.join( Math.max( 1, end - System.currentTimeMillis() ) );
            }
        }
        catch( InterruptedException ex )
        {
            Thread.currentThread().interrupt();
        }
    }

    /** Gives the pushed messages to the session, and on a thread of their own to the program's listeners. */
    private class MessageForwarder implements INetMessageEvent
    {
        @Override
        public void netMessageCompleteEvent( NetSession session, NetMessage message )
        {
            if( AccessServerShutdown.factory( message ) != null )
            {
                // Confirmed, then the server closes the connection; closing here could lose the reply.
                new AccessServerShutdown().send( session, message.getCorrelationID() );
                endSession( () -> m_uiEvent.accessNetworkShutdown( DataNetwork.this ), false );
                return;
            }
            if( AccessSessionTimeout.factory( message ) != null )
            {
                endSession( () -> m_uiEvent.accessSessionTimeout(), true );
                return;
            }
            final AccessLoginConflict conflict = AccessLoginConflict.factory( message );
            if( conflict != null )
            {
                endSession( () -> m_uiEvent.accessLoginConflict( DataNetwork.this, conflict.getHostname() ), true );
                return;
            }
            if( AccessTerminateUserSessionRequest.factory( message ) != null )
            {
                // The server ends the session; the program exits, so the closing connection is not lost.
                m_loggedIn = false;
            }
            // The listeners may show a dialog and wait for the user: the reading thread goes on
            // reading, and a dialog left open holds up no later push.
            Thread dispatch = new Thread( () ->
            {
                for( INetMessageEvent listener : m_listeners )
                {
                    try
                    {
                        listener.netMessageCompleteEvent( DataNetwork.this, message );
                    }
                    catch( RuntimeException ex )
                    {
                        Log.error( "Message listener failed on " + message.getType(), ex );
                    }
                }
            }, "Access message " + message.getType() );
            dispatch.setDaemon( true );
            dispatch.start();
        }
    }

    /** One connection to the server; reports its closing to the session. */
    private class Connection extends NetClient
    {
        Connection()
        {
            super( "Access Data Network", m_host, m_port, m_secure );
        }

        @Override
        public void close()
        {
            boolean wasOpen = isConnected();
            super.close();
            if( wasOpen )
            {
                connectionClosed( this );
            }
        }
    }
}
