package com.mc.obmodel;

import java.util.Properties;

/**
 * A set of scripts: a script with its sub-scripts, or a test suite.
 */
public class Scriptset extends DataObject
{
    public Scriptset( Properties fields )
    {
        super( fields );
    }

    /** Tells whether the set is a test suite. */
    public boolean getIsTestsuite()
    {
        return getBoolean( "isTestsuite" );
    }
}
