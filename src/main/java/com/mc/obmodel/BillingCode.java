package com.mc.obmodel;

import java.util.Properties;

/**
 * A customer billing code, under which a user's work is billed.
 */
public class BillingCode extends DataObject
{
    public BillingCode( Properties fields )
    {
        super( fields );
    }

    /** Returns the billing code's name. */
    public String getName()
    {
        return getString( "name" );
    }
}
