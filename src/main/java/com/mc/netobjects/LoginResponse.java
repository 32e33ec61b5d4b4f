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

    /** Password form: {@code Crypto.encryptStringForDb(password, lower-case e-mail, true)}. */
    public static final String PASSWORD_SALTED_LOWER = "saltedLower";

    private static final String RECORD_FIELD = "data";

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

    /** @return the result's detail: host, reason or address */
    public String getMessage()
    {
        return m_message.getString( "message" );
    }

    /** @return the licence failure code (1 none loaded, 3 none free, 4 effective date invalid) */
    public int getLicenseCode()
    {
        return m_message.getInt( "licenseCode" );
    }

    /** @return the form the matching password was sent in */
    public String getPasswordForm()
    {
        return m_message.getString( "passwordForm" );
    }

    /** @return the e-mail of the user the login was for, when the server found the user */
    public String getUsername()
    {
        return m_message.getString( "username" );
    }

    /** @return for a login with a login key: the session password in the form {@code Crypto.encryptString(password)} */
    public String getPassword()
    {
        return m_message.getString( "password" );
    }

    /** @return the session ID, used to resume the session after a lost connection */
    public String getSessionID()
    {
        return m_message.getString( "sessionID" );
    }

    /** @return the ID of the server's run; it changes when the server restarts */
    public String getServerID()
    {
        return m_message.getString( "serverID" );
    }

    /** @return the user's fields */
    public String getMuser()
    {
        return m_message.getString( "muser" );
    }

    /** @return the customer's fields */
    public String getCustomer()
    {
        return m_message.getString( "customer" );
    }

    /** @return the fields of each device */
    public List<String> getDevices()
    {
        return getObjects( "devices" );
    }

    /** @return the fields of each package */
    public List<String> getPackages()
    {
        return getObjects( "packages" );
    }

    /** @return the fields of each script command */
    public List<String> getScriptCommands()
    {
        return getObjects( "scriptCommands" );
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
