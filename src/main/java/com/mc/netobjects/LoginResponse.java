package com.mc.netobjects;

import com.mc.net.NetMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The Access server's answer to a filled-in LoginRequest: the result and, after a successful
 * login, the session and the objects of the user's data (each the text of a properties file).
 */
public class LoginResponse extends NetObject
{
    /** Logged in. */
    public static final int SUCCESS = 0;
    /** Unknown user or wrong password. */
    public static final int WRONG_PASSWORD = 1;
    /** The user has a session elsewhere; the message holds its host. */
    public static final int ALREADY_LOGGED_IN = 2;
    /** The password is right but must be changed first. */
    public static final int CHANGE_PASSWORD = 3;
    /** The client is older than the server's minimum. */
    public static final int OLD_VERSION = 4;
    /** The customer is disabled; the message holds the reason. */
    public static final int CUSTOMER_DISABLED = 5;
    /** The customer's trial has expired. */
    public static final int TRIAL_EXPIRED = 6;
    /** None of the customer's packages is active. */
    public static final int NO_VALID_PACKAGE = 7;
    /** The client's address is blocked; the message holds the address. */
    public static final int IP_BLOCKED = 8;
    /** The customer has no valid licence; the licence code says why. */
    public static final int LICENSE_FAILURE = 9;
    /** The session to resume is not known (any more). */
    public static final int SESSION_UNKNOWN = 10;

    /** Password form: {@code Crypto.encryptString(password)}. */
    public static final String PASSWORD_ENCRYPTED = "encrypted";
    /** Password form: {@code Crypto.encryptStringForDb(password, lower-case e-mail, true)}. */
    public static final String PASSWORD_SALTED_LOWER = "saltedLower";

    private static final String RECORD_TYPE = "DataObject";
    private static final String RECORD_FIELD = "data";

    /** Creates an empty answer (server side). */
    public LoginResponse()
    {
    }

    private LoginResponse( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static LoginResponse factory( NetMessage message )
    {
        return isType( message, LoginResponse.class ) ? new LoginResponse( message ) : null;
    }

    /** @return the result code */
    public int getResult()
    {
        return m_message.getInt( "result" );
    }

    /** @param result the result code */
    public void setResult( int result )
    {
        m_message.put( "result", result );
    }

    /** @return the result's detail: host, reason or address */
    public String getMessage()
    {
        return m_message.getString( "message" );
    }

    /** @param message the result's detail */
    public void setMessage( String message )
    {
        m_message.put( "message", message );
    }

    /** @return the licence failure code (1 none loaded, 3 none free, 4 effective date invalid) */
    public int getLicenseCode()
    {
        return m_message.getInt( "licenseCode" );
    }

    /** @param licenseCode the licence failure code */
    public void setLicenseCode( int licenseCode )
    {
        m_message.put( "licenseCode", licenseCode );
    }

    /** @return the form the matching password was sent in */
    public String getPasswordForm()
    {
        return m_message.getString( "passwordForm" );
    }

    /** @param passwordForm the form the matching password was sent in */
    public void setPasswordForm( String passwordForm )
    {
        m_message.put( "passwordForm", passwordForm );
    }

    /** @return the e-mail of the user the login was for, when the server found the user */
    public String getUsername()
    {
        return m_message.getString( "username" );
    }

    /** @param username the e-mail of the user the login was for */
    public void setUsername( String username )
    {
        m_message.put( "username", username );
    }

    /** @return for a login with a login key: the session password in the form {@link #PASSWORD_ENCRYPTED} */
    public String getPassword()
    {
        return m_message.getString( "password" );
    }

    /** @param password the session password of a login with a login key */
    public void setPassword( String password )
    {
        m_message.put( "password", password );
    }

    /** @return the session ID, used to resume the session after a lost connection */
    public String getSessionID()
    {
        return m_message.getString( "sessionID" );
    }

    /** @param sessionID the session ID */
    public void setSessionID( String sessionID )
    {
        m_message.put( "sessionID", sessionID );
    }

    /** @return the ID of the server's run; it changes when the server restarts */
    public String getServerID()
    {
        return m_message.getString( "serverID" );
    }

    /** @param serverID the ID of the server's run */
    public void setServerID( String serverID )
    {
        m_message.put( "serverID", serverID );
    }

    /** @return the user's fields */
    public String getMuser()
    {
        return m_message.getString( "muser" );
    }

    /** @param muser the user's fields */
    public void setMuser( String muser )
    {
        m_message.put( "muser", muser );
    }

    /** @return the customer's fields */
    public String getCustomer()
    {
        return m_message.getString( "customer" );
    }

    /** @param customer the customer's fields */
    public void setCustomer( String customer )
    {
        m_message.put( "customer", customer );
    }

    /** @return the fields of each device */
    public List<String> getDevices()
    {
        return getObjects( "devices" );
    }

    /** @param device the fields of one more device */
    public void addDevice( String device )
    {
        m_message.addRecord( "devices", RECORD_TYPE ).put( RECORD_FIELD, device );
    }

    /** @return the fields of each package */
    public List<String> getPackages()
    {
        return getObjects( "packages" );
    }

    /** @param packageInstance the fields of one more package */
    public void addPackage( String packageInstance )
    {
        m_message.addRecord( "packages", RECORD_TYPE ).put( RECORD_FIELD, packageInstance );
    }

    /** @return the fields of each script command */
    public List<String> getScriptCommands()
    {
        return getObjects( "scriptCommands" );
    }

    /** @param scriptCommand the fields of one more script command */
    public void addScriptCommand( String scriptCommand )
    {
        m_message.addRecord( "scriptCommands", RECORD_TYPE ).put( RECORD_FIELD, scriptCommand );
    }

    private List<String> getObjects( String field )
    {
        List<String> objects = new ArrayList<String>();
        for( NetMessage record : m_message.getRecords( field ) )
        {
            objects.add( record.getString( RECORD_FIELD ) );
        }
        return objects;
    }
}
