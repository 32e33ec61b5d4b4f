package com.mc.common;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered table of listener callbacks; a callback is registered once.
 */
public class Calltable
{
    private final List<Object> m_callbacks = new ArrayList<Object>();

    /** Registers a callback unless it is already registered. */
    public synchronized void addListener( Object callback )
    {
        if( !m_callbacks.contains( callback ) )
        {
            m_callbacks.add( callback );
        }
    }

    /** Removes a callback. */
    public synchronized void removeListener( Object callback )
    {
        m_callbacks.remove( callback );
    }

    /** Returns the number of callbacks. */
    public synchronized int size()
    {
        return m_callbacks.size();
    }

    /** Returns the callback at the index, or null when out of range. */
    public synchronized Object getCallback( int index )
    {
        return index >= 0 && index < m_callbacks.size() ? m_callbacks.get( index ) : null;
    }
}
