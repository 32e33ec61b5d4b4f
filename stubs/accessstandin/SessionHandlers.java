// Stand-in for the Access server (not the real server): login, sessions, licences, reservations
// and alerts, answered from the data folder's users, customers, devices, packages and script
// commands (one properties file per object).
package accessstandin;

import com.mc.common.crypto.Crypto;
import com.mc.net.NetMessage;
import com.mc.net.NetSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Answers the session messages from the folder <code>&lt;data&gt;/accounts</code>:
 * <code>server.properties</code>
 * (<code>minClientVersion</code>, <code>sessionGraceSeconds</code>) and the folders
 * <code>users</code>, <code>customers</code>, <code>devices</code>, <code>packages</code> and
 * <code>scriptcommands</code>, each holding one <code>*.properties</code> file per object with its
 * <code>objectID</code>. The files are read at each request, so edits take effect at once; a
 * password changed at login is kept in memory only.
 */
public class SessionHandlers
{
    /** Name shown as the sender of console pushes. */
    static final String ADMIN_NAME = "Access admin";

    /** Fields of a user that stay on the server. */
    private static final List<String> PRIVATE_USER_FIELDS = Arrays.asList( "password", "mustChangePassword" );

    private final File m_dataFolder;

    /** Identifies this run of the server; it changes at a restart. */
    private final String m_serverID = UUID.randomUUID().toString();

    /** Live sessions by lower-case e-mail. */
    private final Map<String, UserSession> m_sessions = new HashMap<String, UserSession>();

    /** The login message handed to each connection, checked against its login key. */
    private final Map<NetSession, String> m_challenges = new HashMap<NetSession, String>();

    /** Passwords changed at login, by lower-case e-mail. */
    private final Map<String, String> m_changedPasswords = new HashMap<String, String>();

    /** One logged-in user. */
    static class UserSession
    {
        final String m_id = UUID.randomUUID().toString();
        final Properties m_user;
        final Properties m_customer;
        final String m_hostname;
        volatile NetSession m_net;
        volatile long m_lastActivity = System.currentTimeMillis();
        volatile long m_disconnectedAt = 0;

        UserSession( Properties user, Properties customer, String hostname, NetSession net )
        {
            m_user = user;
            m_customer = customer;
            m_hostname = hostname;
            m_net = net;
        }

        String getEmail()
        {
            return m_user.getProperty( "email" );
        }
    }

    /** @param dataFolder the folder holding server.properties and the object folders */
    public SessionHandlers( File dataFolder )
    {
        m_dataFolder = dataFolder;
    }

    /** @param server the stand-in to register the handlers with; also starts the session watch */
    public void registerWith( AccessServerStandIn server )
    {
        server.register( "LoginRequest", this::login );
        server.register( "AccessLogout", this::logout );
        server.register( "AcquireLicenseRequest", this::acquireLicense );
        server.register( "RevokeLicenseRequest", this::revokeLicense );
        server.register( "UpdateUserSessionIdleTime", this::updateIdleTime );
        server.register( "CheckForReservation", this::checkForReservation );
        server.register( "DeviceSearchAlertRequest", this::deviceSearchAlert );
        server.register( "RemoteLockResponse", this::report );
        server.register( "AccessTerminateUserSessionResponse", this::terminated );
        Thread watch = new Thread( this::watchSessions, "Access stand-in session watch" );
        watch.setDaemon( true );
        watch.start();
    }

    //-------------------------------------------------------------------------
    // Login
    //-------------------------------------------------------------------------

    /**
     * LoginRequest: an empty one opens the exchange and is answered with a LoginRequest carrying
     * the server's message; a filled one is checked and answered with a LoginResponse. A filled
     * one holds the user name, the password and a login key made of the server's message, or
     * only an encrypted login key (see {@link #checkLogin}).
     */
    void login( NetSession net, NetMessage request )
    {
        if( request.getString( "username" ) == null && request.getRecord( "loginKey" ) == null )
        {
            String challenge = UUID.randomUUID().toString();
            synchronized( this )
            {
                m_challenges.put( net, challenge );
            }
            NetMessage reply = new NetMessage( net );
            reply.setType( "LoginRequest" );
            reply.put( "message", challenge );
            net.sendReply( reply, request.getCorrelationID() );
            return;
        }
        NetMessage reply = new NetMessage( net );
        reply.setType( "LoginResponse" );
        reply.put( "serverID", m_serverID );
        NetSession conflicting = null;
        synchronized( this )
        {
            conflicting = checkLogin( net, request, reply );
        }
        if( conflicting != null )
        {
            NetMessage push = new NetMessage( conflicting );
            push.setType( "AccessLoginConflict" );
            push.put( "hostname", request.getString( "hostname" ) );
            conflicting.send( push );
        }
        String username = reply.getString( "username" ) != null ? reply.getString( "username" ) : request.getString( "username" );
        log( "login " + (username != null ? username : "with a login key") + ": result " + reply.getInt( "result" ) );
        net.sendReply( reply, request.getCorrelationID() );
    }

    /**
     * Fills the login answer (see LoginResponse's result codes). A login key other than the
     * server's message is a launch file's key: the e-mail and the password, a line each,
     * encrypted with Crypto.encryptString; the answer then tells the user name and the session
     * password.
     *
     * @return the connection of a session this login overrode, to be told so; or null
     */
    private NetSession checkLogin( NetSession net, NetMessage request, NetMessage reply )
    {
        NetMessage loginKey = request.getRecord( "loginKey" );
        String key = loginKey == null ? null : loginKey.getString( "key" );
        if( m_challenges.get( net ) == null || key == null )
        {
            return answer( reply, 1, null );
        }
        if( compareVersions( request.getString( "clientVersion" ), readProperties( new File( m_dataFolder, "server.properties" ) )
                .getProperty( "minClientVersion", "0" ) ) < 0 )
        {
            return answer( reply, 4, null );
        }
        Properties user = null;
        String form = null;
        if( request.getString( "username" ) != null )
        {
            user = key.equals( m_challenges.get( net ) ) ? findUser( request.getString( "username" ).trim() ) : null;
            form = user == null ? null : passwordForm( user, request.getString( "password" ) );
        }
        else
        {
            String[] lines = decryptLoginKey( key );
            user = lines == null ? null : findUser( lines[0].trim() );
            if( user != null && lines[1].equals( effectivePassword( user ) ) )
            {
                form = "encrypted";
                reply.put( "password", encrypt( lines[1] ) );
            }
        }
        if( form == null )
        {
            return answer( reply, 1, null );
        }
        String email = user.getProperty( "email", "" ).trim().toLowerCase();
        reply.put( "username", user.getProperty( "email" ) );
        Properties customer = find( "customers", user.getProperty( "customerID", "" ) );
        if( customer == null )
        {
            return answer( reply, 1, null );
        }
        // The stand-in listens on loopback only, so every studio connects from there.
        InetAddress address = InetAddress.getLoopbackAddress();
        for( String blocked : list( customer, "blockedIPs" ) )
        {
            if( isAddress( blocked, address ) )
            {
                return answer( reply, 8, address.getHostAddress() );
            }
        }
        if( flag( customer, "isDisabled" ) )
        {
            return answer( reply, 5, customer.getProperty( "cancelationReason", "" ) );
        }
        if( flag( customer, "isTrial" ) && isPast( customer.getProperty( "trialEnd" ) ) )
        {
            return answer( reply, 6, null );
        }
        if( isPast( customer.getProperty( "licenseExpires" ) ) )
        {
            reply.put( "licenseCode", 4 );
            return answer( reply, 9, null );
        }
        if( customerPackages( customer, true ).isEmpty() )
        {
            return answer( reply, 7, null );
        }
        reply.put( "passwordForm", form );
        String newPassword = request.getString( "newPassword" );
        if( newPassword != null )
        {
            try
            {
                m_changedPasswords.put( email, Crypto.decryptStringForDb( newPassword, email, true ) );
            }
            catch( Exception ex )
            {
                return answer( reply, 1, null );
            }
            reply.put( "passwordForm", "saltedLower" );
        }
        else if( flag( user, "mustChangePassword" ) && !m_changedPasswords.containsKey( email ) )
        {
            return answer( reply, 3, null );
        }

        UserSession existing = m_sessions.get( email );
        String resumeID = request.getString( "sessionID" );
        if( resumeID != null )
        {
            if( existing == null || !existing.m_id.equals( resumeID ) )
            {
                return answer( reply, 10, null );
            }
            existing.m_net = net;
            existing.m_disconnectedAt = 0;
            existing.m_lastActivity = System.currentTimeMillis();
            fillSession( reply, existing, request.getString( "password" ) );
            return null;
        }
        NetSession conflicting = null;
        if( existing != null )
        {
            if( !request.getBoolean( "override" ) )
            {
                return answer( reply, 2, existing.m_hostname );
            }
            m_sessions.remove( email );
            conflicting = existing.m_net != net && existing.m_net.isConnected() ? existing.m_net : null;
        }
        UserSession session = new UserSession( user, customer, request.getString( "hostname" ), net );
        m_sessions.put( email, session );
        fillSession( reply, session, request.getString( "password" ) );
        return conflicting;
    }

    private static NetSession answer( NetMessage reply, int result, String message )
    {
        reply.put( "result", result );
        reply.put( "message", message );
        return null;
    }

    /** Puts a successful login's session and the user's objects into the answer. */
    private void fillSession( NetMessage reply, UserSession session, String password )
    {
        reply.put( "result", 0 );
        reply.put( "sessionID", session.m_id );
        String form = reply.getString( "passwordForm" );
        Properties user = new Properties();
        user.putAll( session.m_user );
        for( String field : PRIVATE_USER_FIELDS )
        {
            user.remove( field );
        }
        user.setProperty( "isPwdSaltedLower", Boolean.toString( "saltedLower".equals( form ) ) );
        reply.put( "muser", toText( user ) );
        reply.put( "customer", toText( session.m_customer ) );
        List<String> packageIDs = new ArrayList<String>();
        for( Properties packageInstance : customerPackages( session.m_customer, false ) )
        {
            packageIDs.add( packageInstance.getProperty( "objectID" ) );
            reply.addRecord( "packages", "DataObject" ).put( "data", toText( packageInstance ) );
        }
        for( Properties device : readAll( "devices" ) )
        {
            List<String> devicePackages = new ArrayList<String>( list( device, "packages" ) );
            devicePackages.retainAll( packageIDs );
            if( !devicePackages.isEmpty() )
            {
                Properties sent = new Properties();
                sent.putAll( device );
                sent.remove( "reservedFor" );
                reply.addRecord( "devices", "DataObject" ).put( "data", toText( sent ) );
            }
        }
        for( Properties command : readAll( "scriptcommands" ) )
        {
            reply.addRecord( "scriptCommands", "DataObject" ).put( "data", toText( command ) );
        }
    }

    /** The user's password: as changed at login, else as in the data. */
    private String effectivePassword( Properties user )
    {
        String email = user.getProperty( "email", "" ).trim().toLowerCase();
        return m_changedPasswords.containsKey( email ) ? m_changedPasswords.get( email ) : user.getProperty( "password", "" );
    }

    /** Returns the e-mail and the password of a launch file's login key, or null when it is not one. */
    private static String[] decryptLoginKey( String key )
    {
        try
        {
            String[] lines = Crypto.decryptString( key ).split( "\n", 2 );
            return lines.length == 2 ? lines : null;
        }
        catch( Exception ex )
        {
            return null;
        }
    }

    private static String encrypt( String plain )
    {
        try
        {
            return Crypto.encryptString( plain );
        }
        catch( Exception ex )
        {
            return null;
        }
    }

    /** Returns the form the password was sent in, or null when it does not match the user's. */
    private String passwordForm( Properties user, String sent )
    {
        String email = user.getProperty( "email", "" ).trim().toLowerCase();
        String plain = effectivePassword( user );
        try
        {
            if( Crypto.encryptString( plain ).equals( sent ) )
            {
                return "encrypted";
            }
            if( Crypto.encryptStringForDb( plain, email, true ).equals( sent ) )
            {
                return "saltedLower";
            }
        }
        catch( Exception ex )
        {
            log( "cannot encrypt the password of " + email + ": " + ex );
        }
        return null;
    }

    /** AccessLogout: ends the connection's session and confirms. */
    void logout( NetSession net, NetMessage request )
    {
        UserSession session = sessionOf( net );
        if( session != null )
        {
            synchronized( this )
            {
                m_sessions.remove( session.getEmail().toLowerCase() );
            }
            log( "logout " + session.getEmail() );
        }
        NetMessage reply = new NetMessage( net );
        reply.setType( "AccessLogout" );
        net.sendReply( reply, request.getCorrelationID() );
    }

    //-------------------------------------------------------------------------
    // Licences, idle time, reservations and alerts
    //-------------------------------------------------------------------------

    /** AcquireLicenseRequest: always refused; the answer carries no licence session ID. */
    void acquireLicense( NetSession net, NetMessage request )
    {
        log( "licence refused to " + request.getString( "muserEmail" ) );
        NetMessage reply = new NetMessage( net );
        reply.setType( "AcquireLicenseResponse" );
        net.sendReply( reply, request.getCorrelationID() );
    }

    /** RevokeLicenseRequest: succeeds only for a licence session this server granted, which it never does. */
    void revokeLicense( NetSession net, NetMessage request )
    {
        log( "no licence session " + request.getString( "licenseSessionID" ) + " to revoke for " + request.getString( "muserEmail" ) );
        NetMessage reply = new NetMessage( net );
        reply.setType( "RevokeLicenseResponse" );
        reply.put( "success", Boolean.FALSE );
        net.sendReply( reply, request.getCorrelationID() );
    }

    /** UpdateUserSessionIdleTime: the user was active; restarts the session's idle time. */
    void updateIdleTime( NetSession net, NetMessage request )
    {
        UserSession session = sessionOf( net );
        if( session != null && request.getInt( "userID" ) == intField( session.m_user, "objectID" ) )
        {
            session.m_lastActivity = System.currentTimeMillis();
        }
    }

    /** CheckForReservation: pushes a RemoteLockRequest for each device the data reserves for that user. */
    void checkForReservation( NetSession net, NetMessage request )
    {
        UserSession session = sessionOf( net );
        if( session == null || request.getInt( "userId" ) != intField( session.m_user, "objectID" ) )
        {
            return;
        }
        for( Properties device : readAll( "devices" ) )
        {
            if( session.getEmail().equalsIgnoreCase( device.getProperty( "reservedFor", "" ).trim() ) )
            {
                pushLock( net, session.getEmail(), intField( device, "objectID" ) );
            }
        }
    }

    /** DeviceSearchAlertRequest: stores the alert when the user, the customer and the package belong together. */
    void deviceSearchAlert( NetSession net, NetMessage request )
    {
        Properties user = find( "users", Integer.toString( request.getInt( "muserID" ) ) );
        Properties packageInstance = find( "packages", Integer.toString( request.getInt( "DAPackageInstanceID" ) ) );
        String customerID = Integer.toString( request.getInt( "customerID" ) );
        boolean success = user != null && packageInstance != null && request.getInt( "alertType" ) > 0
            && customerID.equals( user.getProperty( "customerID", "" ).trim() )
            && customerID.equals( packageInstance.getProperty( "customerID", "" ).trim() );
        if( success )
        {
            log( "alert " + request.getInt( "alertType" ) + " on package " + packageInstance.getProperty( "name" ) + " for "
                + user.getProperty( "email" ) );
        }
        NetMessage reply = new NetMessage( net );
        reply.setType( "DeviceSearchAlertResponse" );
        reply.put( "success", success );
        net.sendReply( reply, request.getCorrelationID() );
    }

    /** AccessTerminateUserSessionResponse: the studio confirmed; its session ends. */
    void terminated( NetSession net, NetMessage message )
    {
        report( net, message );
        UserSession session = sessionOf( net );
        if( session != null && message.getBoolean( "isSessionTerminated" ) )
        {
            synchronized( this )
            {
                m_sessions.remove( session.getEmail().toLowerCase() );
            }
        }
    }

    private void report( NetSession net, NetMessage message )
    {
        UserSession session = sessionOf( net );
        log( message.getType() + " from " + (session == null ? "?" : session.getEmail()) + ": success "
            + (message.getBoolean( "success" ) || message.getBoolean( "isSessionTerminated" ))
            + (message.getString( "failureMessage" ) != null ? ", " + message.getString( "failureMessage" ) : "") );
    }

    //-------------------------------------------------------------------------
    // Pushes (the console's commands)
    //-------------------------------------------------------------------------

    /**
     * Pushes an admin chat message to a user.
     *
     * @return false when the user has no connected session
     */
    public boolean pushChat( String email, String subject, String text )
    {
        UserSession session = connectedSession( email );
        if( session == null )
        {
            return false;
        }
        NetMessage push = new NetMessage( session.m_net );
        push.setType( "ChatMessage" );
        push.put( "customerID", intField( session.m_customer, "objectID" ) );
        push.put( "subject", subject );
        push.put( "msg", text );
        push.put( "senderName", ADMIN_NAME );
        session.m_net.send( push );
        return true;
    }

    /**
     * Pushes a remote lock of a device to a user's studio.
     *
     * @return false when the user has no connected session
     */
    public boolean pushLock( String email, int deviceID )
    {
        UserSession session = connectedSession( email );
        if( session == null )
        {
            return false;
        }
        pushLock( session.m_net, session.getEmail(), deviceID );
        return true;
    }

    private static void pushLock( NetSession net, String email, int deviceID )
    {
        NetMessage push = new NetMessage( net );
        push.setType( "RemoteLockRequest" );
        push.put( "username", email );
        push.put( "deviceID", deviceID );
        net.send( push );
    }

    /**
     * Pushes the termination of a user's session, with the admin's message.
     *
     * @return false when the user has no connected session
     */
    public boolean pushTerminate( String email, String message )
    {
        UserSession session = connectedSession( email );
        if( session == null )
        {
            return false;
        }
        NetMessage push = new NetMessage( session.m_net );
        push.setType( "AccessTerminateUserSessionRequest" );
        push.put( "adminName", ADMIN_NAME );
        push.put( "adminMessage", message );
        session.m_net.send( push );
        return true;
    }

    /**
     * Tells every connected studio that the server shuts down, waits for their confirmations (at
     * most a few seconds), then stops the server.
     */
    public void pushShutdown( AccessServerStandIn server )
    {
        List<Thread> waits = new ArrayList<Thread>();
        for( NetSession net : server.getSessions() )
        {
            Thread wait = new Thread( () ->
            {
                NetMessage push = new NetMessage( net );
                push.setType( "AccessServerShutdown" );
                net.sendSync( push, 5 );
            } );
            wait.start();
            waits.add( wait );
        }
        for( Thread wait : waits )
        {
            try
            {
                wait.join();
            }
            catch( InterruptedException ex )
            {
                Thread.currentThread().interrupt();
            }
        }
        synchronized( this )
        {
            m_sessions.clear();
        }
        server.stop();
    }

    /** @return one line per session: e-mail, host and state */
    public synchronized List<String> listSessions()
    {
        List<String> lines = new ArrayList<String>();
        for( UserSession session : m_sessions.values() )
        {
            lines.add( session.getEmail() + " from " + session.m_hostname + (session.m_net.isConnected() ? "" : " (disconnected)") );
        }
        return lines;
    }

    //-------------------------------------------------------------------------
    // Session watch: idle timeouts and disconnected sessions
    //-------------------------------------------------------------------------

    private void watchSessions()
    {
        while( true )
        {
            try
            {
                Thread.sleep( 1000 );
            }
            catch( InterruptedException ex )
            {
                return;
            }
            long now = System.currentTimeMillis();
            long grace = 1000L * intField( readProperties( new File( m_dataFolder, "server.properties" ) ), "sessionGraceSeconds" );
            List<UserSession> timedOut = new ArrayList<UserSession>();
            synchronized( this )
            {
                m_challenges.keySet().removeIf( net -> !net.isConnected() );
                for( UserSession session : new ArrayList<UserSession>( m_sessions.values() ) )
                {
                    long timeout = 1000L * intField( session.m_customer, "sessionTimeoutSeconds" );
                    if( !session.m_net.isConnected() )
                    {
                        if( session.m_disconnectedAt == 0 )
                        {
                            session.m_disconnectedAt = now;
                        }
                        else if( now - session.m_disconnectedAt > grace )
                        {
                            m_sessions.remove( session.getEmail().toLowerCase() );
                        }
                    }
                    else if( timeout > 0 && now - session.m_lastActivity > timeout )
                    {
                        m_sessions.remove( session.getEmail().toLowerCase() );
                        timedOut.add( session );
                    }
                }
            }
            for( UserSession session : timedOut )
            {
                log( "session of " + session.getEmail() + " timed out" );
                NetMessage push = new NetMessage( session.m_net );
                push.setType( "AccessSessionTimeout" );
                session.m_net.send( push );
            }
        }
    }

    //-------------------------------------------------------------------------
    // Data
    //-------------------------------------------------------------------------

    private synchronized UserSession sessionOf( NetSession net )
    {
        for( UserSession session : m_sessions.values() )
        {
            if( session.m_net == net )
            {
                return session;
            }
        }
        return null;
    }

    private synchronized UserSession connectedSession( String email )
    {
        UserSession session = m_sessions.get( email.trim().toLowerCase() );
        return session != null && session.m_net.isConnected() ? session : null;
    }

    private Properties findUser( String email )
    {
        for( Properties user : readAll( "users" ) )
        {
            if( email.equalsIgnoreCase( user.getProperty( "email", "" ).trim() ) )
            {
                return user;
            }
        }
        return null;
    }

    /** The customer's packages, optionally only the active ones. */
    private List<Properties> customerPackages( Properties customer, boolean activeOnly )
    {
        List<Properties> packages = new ArrayList<Properties>();
        for( Properties packageInstance : readAll( "packages" ) )
        {
            if( customer.getProperty( "objectID", "" ).trim().equals( packageInstance.getProperty( "customerID", "" ).trim() )
                && (!activeOnly || flag( packageInstance, "isActive" )) )
            {
                packages.add( packageInstance );
            }
        }
        return packages;
    }

    private Properties find( String folder, String objectID )
    {
        for( Properties object : readAll( folder ) )
        {
            if( objectID.trim().equals( object.getProperty( "objectID", "" ).trim() ) )
            {
                return object;
            }
        }
        return null;
    }

    /** Reads every object of a data folder, in file name order. */
    private List<Properties> readAll( String folder )
    {
        List<Properties> objects = new ArrayList<Properties>();
        File[] files = new File( m_dataFolder, folder ).listFiles( ( dir, name ) -> name.endsWith( ".properties" ) );
        if( files != null )
        {
            Arrays.sort( files );
            for( File file : files )
            {
                objects.add( readProperties( file ) );
            }
        }
        return objects;
    }

    private static Properties readProperties( File file )
    {
        Properties properties = new Properties();
        try( InputStream in = new FileInputStream( file ) )
        {
            properties.load( in );
        }
        catch( IOException ex )
        {
            // Absent: no fields.
        }
        return properties;
    }

    private static String toText( Properties properties )
    {
        StringWriter text = new StringWriter();
        try
        {
            properties.store( text, null );
        }
        catch( IOException ex )
        {
            // A StringWriter does not fail.
        }
        return text.toString();
    }

    private static boolean flag( Properties properties, String key )
    {
        return Boolean.parseBoolean( properties.getProperty( key, "false" ).trim() );
    }

    private static int intField( Properties properties, String key )
    {
        try
        {
            return Integer.parseInt( properties.getProperty( key, "0" ).trim() );
        }
        catch( NumberFormatException ex )
        {
            return 0;
        }
    }

    private static List<String> list( Properties properties, String key )
    {
        String value = properties.getProperty( key, "" ).trim();
        return value.isEmpty() ? new ArrayList<String>() : Arrays.asList( value.split( "\\s*,\\s*" ) );
    }

    /** True when a host name or address names the given address. */
    private static boolean isAddress( String host, InetAddress address )
    {
        try
        {
            for( InetAddress named : InetAddress.getAllByName( host ) )
            {
                if( named.isLoopbackAddress() ? address.isLoopbackAddress() : named.equals( address ) )
                {
                    return true;
                }
            }
        }
        catch( IOException ex )
        {
            // Unknown host: not this address.
        }
        return false;
    }

    /** True when a date (yyyy-mm-dd) is given and lies before today. */
    private static boolean isPast( String date )
    {
        return date != null && !date.trim().isEmpty() && LocalDate.parse( date.trim() ).isBefore( LocalDate.now() );
    }

    /** Compares dotted version numbers ("7.0" against "6.5"); a missing version counts as 0. */
    static int compareVersions( String version, String minimum )
    {
        String[] a = (version == null ? "0" : version.trim()).split( "\\D+" );
        String[] b = (minimum == null ? "0" : minimum.trim()).split( "\\D+" );
        for( int i = 0; i < Math.max( a.length, b.length ); i++ )
        {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong( a[i] ) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong( b[i] ) : 0;
            if( x != y )
            {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    static void log( String text )
    {
        System.out.println( "[access stand-in] " + text );
    }
}
