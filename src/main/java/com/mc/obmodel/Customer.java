package com.mc.obmodel;

import java.util.Properties;

/**
 * The customer (company account) the logged-in user belongs to.
 */
public class Customer extends DataObject
{
    /** Prefix of the fields that describe the account type. */
    private static final String ACCOUNT_TYPE_PREFIX = "accountType.";

    private final AccountType m_accountType;
    private CustomerScriptCommand[] m_customerScriptCommands = new CustomerScriptCommand[0];

    public Customer( Properties fields )
    {
        super( fields );
        Properties typeFields = new Properties();
        for( String key : fields.stringPropertyNames() )
        {
            if( key.startsWith( ACCOUNT_TYPE_PREFIX ) )
            {
                typeFields.setProperty( key.substring( ACCOUNT_TYPE_PREFIX.length() ), fields.getProperty( key ) );
            }
        }
        m_accountType = typeFields.isEmpty() ? null : new AccountType( typeFields );
    }

    /** Returns the minutes of inactivity after which the studio licence is released; 0 = default. */
    public int getIdleTimeout()
    {
        return getInt( "idleTimeout" );
    }

    /** Tells whether the account has been disabled. */
    public boolean getIsDisabled()
    {
        return getBoolean( "isDisabled" );
    }

    /** Returns why the account was cancelled or disabled, or null. */
    public String getCancelationReason()
    {
        return getString( "cancelationReason" );
    }

    /** Returns the account type, or null when the customer has none. */
    public AccountType getAccountType()
    {
        return m_accountType;
    }

    /** Returns the names of the product features the customer has bought. */
    public String[] getFeatures()
    {
        return getList( "features" );
    }

    /** Tells whether this is a trial account. */
    public boolean getIsTrial()
    {
        return getBoolean( "isTrial" );
    }

    /** Tells whether this is an internal (maker's own) account. */
    public boolean getIsInternal()
    {
        return getBoolean( "isInternal" );
    }

    /**
     * Returns the script commands the customer may use; an empty array means all are allowed.
     *
     * @return never null
     */
    public CustomerScriptCommand[] getCustomerScriptCommands()
    {
        return m_customerScriptCommands;
    }

    /** Returns the IDs of the allowed script commands as the server sent them. */
    String[] getScriptCommandIDs()
    {
        return getList( "scriptCommands" );
    }

    /** Sets the allowed script commands, resolved against the cached ones. */
    void setCustomerScriptCommands( CustomerScriptCommand[] commands )
    {
        m_customerScriptCommands = commands;
    }
}
