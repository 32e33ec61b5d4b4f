package com.mc.obmodel;

import java.util.Properties;

/**
 * A device the user can reach.
 */
public class Device extends DataObject
{
    public Device( Properties fields )
    {
        super( fields );
    }

    /** Returns the device's name. */
    public String getName()
    {
        return getString( "name" );
    }
}
