package com.mc.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.common.crypto.Crypto;

/**
 * Keeps the login profiles in the program's home. Each file <code>config/Config-&lt;id&gt;.xml</code>
 * is a profile (a launch file creates one too): a settings file, read by
 * {@link Config#loadProfile(String)}, that holds the profile's name (<code>access.profile</code>),
 * its Access server (<code>access.ip</code>, <code>access.port</code>, <code>access.sslPort</code>),
 * whether it is initialized and the settings its server gave. The active profile, the saved
 * credentials and the one-shot auto-login flag are kept in <code>config/profiles.properties</code>.
 * Every change is written at once, so a new manager sees it.
 */
public class ProfileManager
{
    /** ID of the built-in profile, which uses the shipped default Access server. */
    static final String DEFAULT_PROFILE_ID = "default";

    /** The index file, relative to the home folder. */
    private static final String INDEX_FILE = "config" + File.separator + "profiles.properties";

    private static final String KEY_ACTIVE = "active";
    private static final String KEY_AUTO_LOGIN = "autoLogin";

    private static final String KEY_NAME = "access.profile";
    private static final String KEY_INITIALIZED = "initialized";
    private static final String KEY_HOST = "access.ip";
    private static final String KEY_PORT = "access.port";
    private static final String KEY_SSL_PORT = "access.sslPort";
    private static final String KEY_SERVER_NAME = "access.serverName";

    /** Guards the files against the managers of all threads. */
    private static final Object s_lock = new Object();

    /**
     * The credentials saved for a profile.
     */
    public static class LoginCredentials
    {
        private final String m_username;
        private final String m_password;
        private final boolean m_savePassword;
        private final boolean m_autoLogin;

        /**
         * Creates credentials.
         *
         * @param username the user name (e-mail)
         * @param password the password in plain text
         * @param savePassword whether the password is saved
         * @param autoLogin whether the studio logs in with them without asking
         */
        public LoginCredentials( String username, String password, boolean savePassword, boolean autoLogin )
        {
            m_username = username != null ? username : "";
            m_password = password != null ? password : "";
            m_savePassword = savePassword;
            m_autoLogin = autoLogin;
        }

        /** @return the user name, never null */
        public String getUsername()
        {
            return m_username;
        }

        /** @return the password in plain text, never null */
        public String getPassword()
        {
            return m_password;
        }

        /** @return whether the password is saved */
        public boolean doSavePassword()
        {
            return m_savePassword;
        }

        /** @return whether the studio logs in with these credentials without asking */
        public boolean doAutoLogin()
        {
            return m_autoLogin;
        }
    }

    /**
     * Told how a profile creation goes. Exactly one of {@link #profileCreated(DAProfile)} and
     * {@link #creationFailed(String)} ends each creation. All calls come on the event thread.
     */
    public interface ProfileCreationCallback
    {
        /** @param message what went wrong */
        void creationFailed( String message );

        /** @param message what is being done */
        void creationProgress( String message );

        /** @param newProfile the new, stored profile */
        void profileCreated( DAProfile newProfile );
    }

    /** The profiles in display order. */
    private final List<DAProfile> m_profiles = new ArrayList<DAProfile>();

    /**
     * Loads the stored profiles; the built-in profile is created when missing.
     */
    public ProfileManager()
    {
        synchronized( s_lock )
        {
            Properties index = readIndex();
            DAProfile defaultProfile = new DAProfile( DEFAULT_PROFILE_ID, "Default", Config.get( KEY_HOST, "localhost" ),
                Config.get( KEY_PORT, 0 ), Config.get( KEY_SSL_PORT, 0 ), false );
            if( !new File( profileFile( DEFAULT_PROFILE_ID ) ).isFile() )
            {
                writeProfile( defaultProfile, new LinkedHashMap<String, String>() );
            }
            DAProfile readDefault = readProfile( DEFAULT_PROFILE_ID );
            m_profiles.add( readDefault != null ? readDefault : defaultProfile );
            List<DAProfile> others = new ArrayList<DAProfile>();
            String[] names = new File( Config.getFullPath( "config" ) ).list();
            for( String name : names != null ? names : new String[0] )
            {
                String id = idOfFile( name );
                DAProfile profile = id != null && !id.equals( DEFAULT_PROFILE_ID ) ? readProfile( id ) : null;
                if( profile != null )
                {
                    others.add( profile );
                }
            }
            others.sort( ( a, b ) -> a.getProfileName().compareToIgnoreCase( b.getProfileName() ) );
            m_profiles.addAll( others );
            String activeId = index.getProperty( KEY_ACTIVE, DEFAULT_PROFILE_ID );
            DAProfile active = find( activeId );
            ( active != null ? active : m_profiles.get( 0 ) ).setActive( true );
        }
    }

    /** @return the number of profiles */
    public synchronized int countProfiles()
    {
        return m_profiles.size();
    }

    /** @return the profiles in display order, the built-in one first */
    public synchronized List<DAProfile> getProfiles()
    {
        return new ArrayList<DAProfile>( m_profiles );
    }

    /** @return the active profile, never null */
    public synchronized DAProfile getActiveProfile()
    {
        for( DAProfile profile : m_profiles )
        {
            if( profile.isActive() )
            {
                return profile;
            }
        }
        return m_profiles.get( 0 );
    }

    /**
     * Makes a profile the active one (used from the next start on).
     *
     * @param profile the profile
     */
    public synchronized void makeActive( DAProfile profile )
    {
        for( DAProfile each : m_profiles )
        {
            each.setActive( each.equals( profile ) );
        }
        profile.setActive( true );
        updateIndex( KEY_ACTIVE, profile.getId() );
    }

    /**
     * Removes a profile and its settings; the built-in profile cannot be removed. When the
     * active profile is removed, the built-in one becomes active.
     *
     * @param profile the profile
     */
    public synchronized void removeProfile( DAProfile profile )
    {
        if( profile.isDefaultProfile() )
        {
            Log.error( "The default profile cannot be removed" );
            return;
        }
        synchronized( s_lock )
        {
            Properties index = readIndex();
            for( String key : new ArrayList<String>( index.stringPropertyNames() ) )
            {
                if( key.startsWith( profile.getId() + "." ) )
                {
                    index.remove( key );
                }
            }
            if( profile.getId().equals( index.getProperty( KEY_ACTIVE ) ) )
            {
                index.setProperty( KEY_ACTIVE, DEFAULT_PROFILE_ID );
            }
            writeIndex( index );
            new File( profileFile( profile.getId() ) ).delete();
        }
        m_profiles.remove( profile );
        if( profile.isActive() )
        {
            m_profiles.get( 0 ).setActive( true );
        }
    }

    /**
     * Renames a profile.
     *
     * @param profile the profile
     * @param name the new name
     */
    public synchronized void updateProfileName( DAProfile profile, String name )
    {
        synchronized( s_lock )
        {
            Map<String, String> settings = readSettings( profile.getId() );
            profile.setProfileName( name );
            for( DAProfile each : m_profiles )
            {
                if( each.equals( profile ) )
                {
                    each.setProfileName( name );
                }
            }
            writeProfile( profile, settings );
        }
    }

    /**
     * Creates a profile for the Access server at an address: discovers the server, stores its
     * settings and adds the profile. May block; reports through the callback on the event thread.
     *
     * @param profileName the new profile's name
     * @param accessAddress "host" or "host:port"
     * @param callback told the progress and the outcome
     */
    public void createNewProfile( String profileName, String accessAddress, final ProfileCreationCallback callback )
    {
        DAProfile created = null;
        String failure;
        try
        {
            failure = checkNewName( profileName );
            if( failure == null )
            {
                report( callback, null, "Contacting the Access server at " + accessAddress + "...", null );
                AccessServerDiscoverer.DiscoveryResult result = new AccessServerDiscoverer()
                    .discoverAccessServer( accessAddress );
                if( result == null )
                {
                    failure = "No Access server could be reached at " + accessAddress + ".";
                }
                else
                {
                    report( callback, null, "Saving the settings of " + result.getServerName() + "...", null );
                    created = addProfile( profileName, result );
                }
            }
        }
        catch( Throwable t )
        {
            Log.error( "Unable to create the profile " + profileName, t );
            failure = "Unable to create the profile: " + t.getMessage();
            created = null;
        }
        if( created != null )
        {
            report( callback, created, null, null );
        }
        else
        {
            report( callback, null, null, failure );
        }
    }

    /**
     * Initializes a profile: contacts its Access server and stores the server's settings. For
     * the active profile the settings take effect at once.
     *
     * @param profile the profile
     * @throws ConfigUpdateException when the server cannot be reached or the settings cannot be
     *             stored
     */
    public void initializeProfile( DAProfile profile ) throws ConfigUpdateException
    {
        updateFromServer( profile, profile.getPort() > 0 ? profile.getHostname() + ":" + profile.getPort()
            : profile.getHostname() );
    }

    /**
     * Fetches an initialized profile's settings again from its Access server. For the active
     * profile the settings take effect at once.
     *
     * @param profile the profile
     * @throws ConfigUpdateException when the server cannot be reached or the settings cannot be
     *             stored
     */
    public void updateConfigration( DAProfile profile ) throws ConfigUpdateException
    {
        updateFromServer( profile, profile.getConfigurationString() );
    }

    /**
     * Returns the profile stored in a file, e.g. the one a launch file created.
     *
     * @param configFileName the file's name, "Config-&lt;id&gt;.xml"
     * @return the profile, or null when no profile has that file
     */
    public synchronized DAProfile getProfileFromFile( String configFileName )
    {
        String id = idOfFile( new File( configFileName ).getName() );
        return id != null ? find( id ) : null;
    }

    /**
     * Loads the active profile's settings into {@link Config}; a failure is logged and leaves the
     * shipped settings in effect.
     */
    public void loadActiveProfile()
    {
        DAProfile profile = getActiveProfile();
        try
        {
            Config.loadProfile( profileFile( profile.getId() ) );
        }
        catch( Exception e )
        {
            Log.error( "Unable to load the profile " + profile.getProfileName(), e );
        }
    }

    /**
     * Marks a profile uninitialized, so that its settings are fetched again at the next start.
     *
     * @param profile the profile
     */
    synchronized void markUninitialized( DAProfile profile )
    {
        synchronized( s_lock )
        {
            Map<String, String> settings = readSettings( profile.getId() );
            profile.setInitialized( false );
            writeProfile( profile, settings );
        }
    }

    /** @return the credentials saved for the active profile, never null */
    public LoginCredentials getActiveCredentials()
    {
        String id = getActiveProfile().getId();
        Properties index;
        synchronized( s_lock )
        {
            index = readIndex();
        }
        String password = index.getProperty( id + ".password", "" );
        if( password.length() > 0 )
        {
            try
            {
                password = Crypto.decryptString( password );
            }
            catch( Exception e )
            {
                Log.error( "Unable to read the saved password", e );
                password = "";
            }
        }
        return new LoginCredentials( index.getProperty( id + ".username", "" ), password,
            Boolean.parseBoolean( index.getProperty( id + ".savePassword", "false" ) ),
            Boolean.parseBoolean( index.getProperty( id + ".rememberLogin", "false" ) ) );
    }

    /**
     * Saves the credentials for the active profile; the password only when it is to be saved.
     *
     * @param credentials the credentials
     */
    public void saveActiveCredentials( LoginCredentials credentials )
    {
        String id = getActiveProfile().getId();
        String password = "";
        if( credentials.doSavePassword() && credentials.getPassword().length() > 0 )
        {
            try
            {
                password = Crypto.encryptString( credentials.getPassword() );
            }
            catch( Exception e )
            {
                Log.error( "Unable to save the password", e );
            }
        }
        synchronized( s_lock )
        {
            Properties index = readIndex();
            index.setProperty( id + ".username", credentials.getUsername() );
            index.setProperty( id + ".password", password );
            index.setProperty( id + ".savePassword", String.valueOf( credentials.doSavePassword() ) );
            index.setProperty( id + ".rememberLogin", String.valueOf( credentials.doAutoLogin() ) );
            writeIndex( index );
        }
    }

    /** @return whether the login dialog offers to save the password (setting <code>login.showSavePassword</code>) */
    public boolean isShowSavePassword()
    {
        return Config.get( "login.showSavePassword", true );
    }

    /**
     * Makes the next start log in by itself with the saved credentials (once).
     */
    public void enableAutoLogin()
    {
        updateIndex( KEY_AUTO_LOGIN, "true" );
    }

    /**
     * Returns the one-shot auto-login flag and clears it.
     *
     * @return true when this start is to log in by itself
     */
    public boolean checkAndDisableAutoLogin()
    {
        synchronized( s_lock )
        {
            Properties index = readIndex();
            boolean autoLogin = Boolean.parseBoolean( index.getProperty( KEY_AUTO_LOGIN, "false" ) );
            if( autoLogin )
            {
                index.setProperty( KEY_AUTO_LOGIN, "false" );
                writeIndex( index );
            }
            return autoLogin;
        }
    }

    // Discovers the profile's server and stores its settings.
    private void updateFromServer( DAProfile profile, String address ) throws ConfigUpdateException
    {
        AccessServerDiscoverer.DiscoveryResult result = new AccessServerDiscoverer().discoverAccessServer( address );
        if( result == null )
        {
            throw new ConfigUpdateException( "ACCESS_UNREACHABLE", "No Access server could be reached at " + address,
                null );
        }
        synchronized( this )
        {
            synchronized( s_lock )
            {
                profile.setServer( result.getHostname(), result.getPort(), result.getSslPort() );
                profile.setInitialized( true );
                if( !writeProfile( profile, withServerName( result ) ) )
                {
                    throw new ConfigUpdateException( "PROFILE_NOT_SAVED", "Unable to save the profile "
                        + profile.getProfileName(), null );
                }
                for( DAProfile each : m_profiles )
                {
                    if( each.equals( profile ) )
                    {
                        each.setServer( result.getHostname(), result.getPort(), result.getSslPort() );
                        each.setInitialized( true );
                    }
                }
            }
        }
        if( profile.isActive() || profile.equals( getActiveProfile() ) )
        {
            try
            {
                Config.loadProfile( profileFile( profile.getId() ) );
            }
            catch( Exception e )
            {
                throw new ConfigUpdateException( "PROFILE_NOT_LOADED", "Unable to load the profile "
                    + profile.getProfileName(), e );
            }
        }
    }

    // Stores a new profile for a discovered server and adds it to the list.
    private synchronized DAProfile addProfile( String profileName, AccessServerDiscoverer.DiscoveryResult result )
        throws IOException
    {
        synchronized( s_lock )
        {
            String failure = checkNewName( profileName );
            if( failure != null )
            {
                throw new IOException( failure );
            }
            String base = profileName.replaceAll( "[^A-Za-z0-9]", "" ).toLowerCase();
            base = "p" + ( base.length() > 0 ? base : "profile" );
            String id = base;
            for( int i = 2; new File( profileFile( id ) ).exists() || id.equals( DEFAULT_PROFILE_ID ); i++ )
            {
                id = base + i;
            }
            DAProfile profile = new DAProfile( id, profileName, result.getHostname(), result.getPort(),
                result.getSslPort(), true );
            if( !writeProfile( profile, withServerName( result ) ) )
            {
                throw new IOException( "The profile's settings could not be written." );
            }
            m_profiles.add( profile );
            return profile;
        }
    }

    // The reason a name cannot be used for a new profile, or null.
    private synchronized String checkNewName( String profileName )
    {
        if( profileName == null || profileName.trim().length() == 0 )
        {
            return "The profile needs a name.";
        }
        for( DAProfile profile : m_profiles )
        {
            if( profile.getProfileName().equalsIgnoreCase( profileName.trim() ) )
            {
                return "A profile named \"" + profileName.trim() + "\" already exists.";
            }
        }
        return null;
    }

    // The server's settings plus its name.
    private static Map<String, String> withServerName( AccessServerDiscoverer.DiscoveryResult result )
    {
        Map<String, String> settings = new LinkedHashMap<String, String>( result.getSettings() );
        if( result.getServerName() != null )
        {
            settings.put( KEY_SERVER_NAME, result.getServerName() );
        }
        return settings;
    }

    // Calls the callback on the event thread: progress when given, else created or failed.
    private static void report( final ProfileCreationCallback callback, final DAProfile created,
        final String progress, final String failure )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                if( progress != null )
                {
                    callback.creationProgress( progress );
                }
                else if( created != null )
                {
                    callback.profileCreated( created );
                }
                else
                {
                    callback.creationFailed( failure );
                }
            }
        } );
    }

    private synchronized DAProfile find( String id )
    {
        for( DAProfile profile : m_profiles )
        {
            if( profile.getId().equals( id ) )
            {
                return profile;
            }
        }
        return null;
    }

    // Sets one index entry and writes the index.
    private static void updateIndex( String key, String value )
    {
        synchronized( s_lock )
        {
            Properties index = readIndex();
            index.setProperty( key, value );
            writeIndex( index );
        }
    }

    private static Properties readIndex()
    {
        Properties index = new Properties();
        File file = new File( Config.getFullPath( INDEX_FILE ) );
        if( file.isFile() )
        {
            try( InputStream in = new FileInputStream( file ) )
            {
                index.load( in );
            }
            catch( IOException e )
            {
                Log.error( "Unable to read " + file, e );
            }
        }
        return index;
    }

    private static void writeIndex( Properties index )
    {
        File file = new File( Config.getFullPath( INDEX_FILE ) );
        file.getParentFile().mkdirs();
        try( OutputStream out = new FileOutputStream( file ) )
        {
            index.store( out, "Studio profiles" );
        }
        catch( IOException e )
        {
            Log.error( "Unable to write " + file, e );
        }
    }

    // The ID of a profile file name "Config-<id>.xml", or null for another name.
    private static String idOfFile( String fileName )
    {
        if( fileName.startsWith( "Config-" ) && fileName.endsWith( ".xml" ) && fileName.length() > 11 )
        {
            return fileName.substring( 7, fileName.length() - 4 );
        }
        return null;
    }

    private static String profileFile( String id )
    {
        return Config.getFullPath( "config" + File.separator + "Config-" + id + ".xml" );
    }

    // Reads a stored profile; null when its file is missing or unreadable.
    private static DAProfile readProfile( String id )
    {
        Map<String, String> values = readSettings( id );
        if( values.isEmpty() )
        {
            return null;
        }
        return new DAProfile( id, values.getOrDefault( KEY_NAME, id ), values.getOrDefault( KEY_HOST, "localhost" ),
            toInt( values.get( KEY_PORT ) ), toInt( values.get( KEY_SSL_PORT ) ),
            Boolean.parseBoolean( values.get( KEY_INITIALIZED ) ) );
    }

    // All values of a profile file by dotted key; empty when it is missing or unreadable.
    private static Map<String, String> readSettings( String id )
    {
        File file = new File( profileFile( id ) );
        if( file.isFile() )
        {
            try
            {
                return Config.readProfile( file.getPath() );
            }
            catch( Exception e )
            {
                Log.error( "Unable to read the profile " + file, e );
            }
        }
        return new LinkedHashMap<String, String>();
    }

    // Writes a profile file: the server's settings, then the profile's own values.
    private static boolean writeProfile( DAProfile profile, Map<String, String> settings )
    {
        Map<String, String> values = new LinkedHashMap<String, String>( settings );
        values.put( KEY_NAME, profile.getProfileName() );
        values.put( KEY_INITIALIZED, String.valueOf( profile.isInitialized() ) );
        values.put( KEY_HOST, profile.getHostname() );
        values.put( KEY_PORT, String.valueOf( profile.getPort() ) );
        values.put( KEY_SSL_PORT, String.valueOf( profile.getSslPort() ) );
        File file = new File( profileFile( profile.getId() ) );
        try
        {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement( "config" );
            document.appendChild( root );
            for( Map.Entry<String, String> entry : values.entrySet() )
            {
                Element element = root;
                for( String part : entry.getKey().split( "\\." ) )
                {
                    element = child( element, part );
                }
                element.setTextContent( entry.getValue() != null ? entry.getValue() : "" );
            }
            file.getParentFile().mkdirs();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
            try( OutputStream out = new FileOutputStream( file ) )
            {
                transformer.transform( new DOMSource( document ), new StreamResult( out ) );
            }
            return true;
        }
        catch( Exception e )
        {
            Log.error( "Unable to write the profile " + file, e );
            return false;
        }
    }

    // The child element for a key part "name" or "name[id]", created when missing.
    private static Element child( Element parent, String part )
    {
        String name = part;
        String id = null;
        int bracket = part.indexOf( '[' );
        if( bracket > 0 && part.endsWith( "]" ) )
        {
            name = part.substring( 0, bracket );
            id = part.substring( bracket + 1, part.length() - 1 );
        }
        for( Node node = parent.getFirstChild(); node != null; node = node.getNextSibling() )
        {
            if( node instanceof Element && ( (Element)node ).getTagName().equals( name )
                && ( id == null ? !( (Element)node ).hasAttribute( "id" ) : id.equals( ( (Element)node ).getAttribute( "id" ) ) ) )
            {
                return (Element)node;
            }
        }
        Element element = parent.getOwnerDocument().createElement( name );
        if( id != null )
        {
            element.setAttribute( "id", id );
        }
        parent.appendChild( element );
        return element;
    }

    private static int toInt( String value )
    {
        try
        {
            return value != null ? Integer.parseInt( value.trim() ) : 0;
        }
        catch( NumberFormatException e )
        {
            return 0;
        }
    }
}
