package com.mc.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A synchronized table of string values by string key, kept in insertion order.
 */
public class Stringtable
{
    private final Map<String, String> m_values = new LinkedHashMap<String, String>();

    /** Returns the value of the key, or null. */
    public synchronized String get( String key )
    {
        return m_values.get( key );
    }

    /** Sets the value of the key; a null value removes it. */
    public synchronized void put( String key, String value )
    {
        if( value == null )
        {
            m_values.remove( key );
        }
        else
        {
            m_values.put( key, value );
        }
    }

    /** Sets a boolean value ("true"/"false"). */
    public void putBool( String key, boolean value )
    {
        put( key, String.valueOf( value ) );
    }

    /** Tells whether the key has a value. */
    public synchronized boolean contains( String key )
    {
        return m_values.containsKey( key );
    }

    /** Returns a copy of the keys in insertion order. */
    public synchronized String[] keys()
    {
        return m_values.keySet().toArray( new String[0] );
    }
}
