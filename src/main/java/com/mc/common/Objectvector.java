package com.mc.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A synchronized, ordered list of objects.
 */
public class Objectvector
{
    private final List<Object> m_elements = new ArrayList<Object>();

    /** Appends an element. */
    public synchronized void addElement( Object element )
    {
        m_elements.add( element );
    }

    /** Returns the element at the index. */
    public synchronized Object elementAt( int index )
    {
        return m_elements.get( index );
    }

    /** Returns the number of elements. */
    public synchronized int size()
    {
        return m_elements.size();
    }

    /** Returns a copy of the elements in order. */
    public synchronized Object[] values()
    {
        return m_elements.toArray();
    }
}
