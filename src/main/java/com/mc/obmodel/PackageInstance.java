package com.mc.obmodel;

import java.util.Properties;

/**
 * A device package the customer subscribes to.
 */
public class PackageInstance extends DataObject
{
    public PackageInstance( Properties fields )
    {
        super( fields );
    }

    /** Returns the package's ID. */
    public int getID()
    {
        return getObjectID();
    }

    /** Returns the package's name. */
    public String getName()
    {
        return getString( "name" );
    }
}
