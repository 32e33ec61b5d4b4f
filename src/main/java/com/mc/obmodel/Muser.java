package com.mc.obmodel;

import java.util.Properties;

/**
 * A user of the studio.
 */
public class Muser extends DataObject
{
    /** Prefix of the fields that describe the user's last billing code. */
    private static final String BILLING_CODE_PREFIX = "billingCode.";

    private final BillingCode m_lastCustomerBillingCode;

    public Muser( Properties fields )
    {
        super( fields );
        Properties codeFields = new Properties();
        for( String key : fields.stringPropertyNames() )
        {
            if( key.startsWith( BILLING_CODE_PREFIX ) )
            {
                codeFields.setProperty( key.substring( BILLING_CODE_PREFIX.length() ), fields.getProperty( key ) );
            }
        }
        m_lastCustomerBillingCode = codeFields.isEmpty() ? null : new BillingCode( codeFields );
    }

    /** Returns the user's ID. */
    public int getID()
    {
        return getObjectID();
    }

    /** Returns the ID of the user's customer. */
    public int getCustomerID()
    {
        return getInt( "customerID" );
    }

    /** Returns the user's e-mail, which is the login name. */
    public String getEmail()
    {
        return getString( "email" );
    }

    /** Returns the name to show for the user, or null. */
    public String getDisplayName()
    {
        return getString( "displayName" );
    }

    /** Returns the user's roles. */
    public String[] getRoles()
    {
        return getList( "roles" );
    }

    /** Tells whether the session password is encrypted for the database with the lower-case e-mail. */
    public boolean getIsPwdSaltedLower()
    {
        return getBoolean( "isPwdSaltedLower" );
    }

    /** Tells whether the session password is encrypted for the database with the e-mail as stored. */
    public boolean getIsPwdSalted()
    {
        return getBoolean( "isPwdSalted" );
    }

    /** Tells whether the session password is encrypted without a salt. */
    public boolean getIsPwdEncrypted()
    {
        return getBoolean( "isPwdEncrypted" );
    }

    /** Returns the billing code the user last worked under, or null. */
    public BillingCode getLastCustomerBillingCode()
    {
        return m_lastCustomerBillingCode;
    }
}
