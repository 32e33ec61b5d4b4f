package com.mc.obmodel;

import com.mc.common.util.product.StaticCustomerModel;
import com.mc.obmodel.callback.INetUIEvent;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The client's data layer: the session with the Access server and the objects the server sent at
 * login (the user, the customer, the devices, packages and script commands), kept by class and ID.
 */
public class DataAccess
{
    private final DataNetwork m_dataNetwork;

    /** The cached objects: class, then object ID, then object. */
    private final Map<Class<?>, Map<Integer, DataObject>> m_objects = new HashMap<Class<?>, Map<Integer, DataObject>>();

    private volatile Muser m_muser;
    private volatile Customer m_customer;
    private volatile String m_password;

    /**
     * Creates the data access for the active profile's Access server.
     *
     * @param uiEvent the program's answers to session events
     */
    public DataAccess( INetUIEvent uiEvent )
    {
        m_dataNetwork = new DataNetwork( this, uiEvent );
    }

    /**
     * Creates the data access for a given Access server.
     *
     * @param uiEvent the program's answers to session events
     * @param host the server host
     * @param port the server port
     * @param secure true for TLS
     */
    public DataAccess( INetUIEvent uiEvent, String host, int port, boolean secure )
    {
        m_dataNetwork = new DataNetwork( this, uiEvent, host, port, secure );
    }

    /**
     * Connects to the server and logs in, asking the program for credentials as needed.
     *
     * @return true when logged in; false when the login ended without success (the program was told why)
     */
    public boolean login()
    {
        return m_dataNetwork.login( null, null, null );
    }

    /**
     * Connects and logs in with known credentials; when the server refuses them, the program is
     * asked as in {@link #login()}.
     *
     * @param username the user's e-mail
     * @param password the password, encrypted with {@code Crypto.encryptString}
     * @return true when logged in
     */
    public boolean login( String username, String password )
    {
        return m_dataNetwork.login( username, password, null );
    }

    /**
     * Connects and logs in with an encrypted login key (from a launch file): the user's e-mail and
     * password, a line each, encrypted with {@code Crypto.encryptString}.
     *
     * @param encryptedLoginKey the login key
     * @return true when logged in
     */
    public boolean loginWithKey( String encryptedLoginKey )
    {
        return m_dataNetwork.login( null, null, encryptedLoginKey );
    }

    /** Returns the network session with the Access server. */
    public DataNetwork getDataNetwork()
    {
        return m_dataNetwork;
    }

    /** Returns the logged-in user, or null before login. */
    public Muser getMuser()
    {
        return m_muser;
    }

    /** Returns the logged-in user's customer, or null before login. */
    public Customer getCustomer()
    {
        return m_customer;
    }

    /** Returns the session password in the form it was sent to the server (see the Muser's password flags). */
    public String getPassword()
    {
        return m_password;
    }

    /** Returns the name to show for the logged-in user: the display name, else the e-mail. */
    public String getUserDisplayName()
    {
        Muser user = m_muser;
        if( user == null )
        {
            return null;
        }
        String name = user.getDisplayName();
        return (name != null && name.trim().length() > 0) ? name : user.getEmail();
    }

    /**
     * Returns all cached objects of a class.
     *
     * @param type the class
     * @return an array whose component type is that class (empty when none)
     */
    public DataObject[] getTrackingObjects( Class<? extends DataObject> type )
    {
        synchronized( m_objects )
        {
            Map<Integer, DataObject> objects = m_objects.get( type );
            int count = objects == null ? 0 : objects.size();
            DataObject[] result = (DataObject[]) Array.newInstance( type, count );
            return count == 0 ? result : objects.values().toArray( result );
        }
    }

    /**
     * Returns the cached object of a class with an ID.
     *
     * @param type the class
     * @param objectID the ID
     * @return the object, or null when none is cached
     */
    public <T extends DataObject> T findObject( Class<T> type, int objectID )
    {
        synchronized( m_objects )
        {
            Map<Integer, DataObject> objects = m_objects.get( type );
            return objects == null ? null : type.cast( objects.get( objectID ) );
        }
    }

    /** Ends the session and stops its threads; they end on their own. */
    public void shutdown()
    {
        m_dataNetwork.shutdown();
    }

    /**
     * Waits for the session's threads to end.
     *
     * @param timeoutMillis the longest wait
     */
    public void shutdownJoin( long timeoutMillis )
    {
        m_dataNetwork.shutdownJoin( timeoutMillis );
    }

    /**
     * Replaces the cached objects with what the server sent at login. Each object comes as the
     * text of a properties file.
     */
    void loadSession( String password, String muser, String customer, List<String> devices, List<String> packages,
            List<String> scriptCommands )
    {
        Customer newCustomer = new Customer( parse( customer ) );
        Map<Integer, DataObject> commands = new LinkedHashMap<Integer, DataObject>();
        Map<String, ScriptCommand> commandsByID = new HashMap<String, ScriptCommand>();
        for( String text : scriptCommands )
        {
            ScriptCommand command = new ScriptCommand( parse( text ) );
            commands.put( command.getObjectID(), command );
            commandsByID.put( command.getID(), command );
        }
        List<CustomerScriptCommand> allowed = new ArrayList<CustomerScriptCommand>();
        for( String commandID : newCustomer.getScriptCommandIDs() )
        {
            ScriptCommand command = commandsByID.get( commandID );
            if( command != null )
            {
                allowed.add( new CustomerScriptCommand( command ) );
            }
        }
        newCustomer.setCustomerScriptCommands( allowed.toArray( new CustomerScriptCommand[allowed.size()] ) );

        Map<Integer, DataObject> newDevices = new LinkedHashMap<Integer, DataObject>();
        for( String text : devices )
        {
            Device device = new Device( parse( text ) );
            newDevices.put( device.getObjectID(), device );
        }
        Map<Integer, DataObject> newPackages = new LinkedHashMap<Integer, DataObject>();
        for( String text : packages )
        {
            PackageInstance packageInstance = new PackageInstance( parse( text ) );
            newPackages.put( packageInstance.getObjectID(), packageInstance );
        }
        Muser newMuser = new Muser( parse( muser ) );

        synchronized( m_objects )
        {
            m_objects.clear();
            m_objects.put( ScriptCommand.class, commands );
            m_objects.put( Device.class, newDevices );
            m_objects.put( PackageInstance.class, newPackages );
            m_objects.put( Muser.class, single( newMuser ) );
            m_objects.put( Customer.class, single( newCustomer ) );
            m_muser = newMuser;
            m_customer = newCustomer;
            m_password = password;
        }
        StaticCustomerModel.initialize( this );
    }

    private static Map<Integer, DataObject> single( DataObject object )
    {
        Map<Integer, DataObject> objects = new LinkedHashMap<Integer, DataObject>();
        objects.put( object.getObjectID(), object );
        return objects;
    }

    /** Reads the text of a properties file; null or unreadable text gives no fields. */
    private static Properties parse( String text )
    {
        Properties fields = new Properties();
        if( text != null )
        {
            try
            {
                fields.load( new StringReader( text ) );
            }
            catch( IOException e )
            {
                // A StringReader does not fail.
            }
        }
        return fields;
    }
}
