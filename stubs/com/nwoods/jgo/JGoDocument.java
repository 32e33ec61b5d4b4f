// Stand-in for the JGo diagram library's JGoDocument: the model a view shows, i.e. its objects and
// its paper colour.
package com.nwoods.jgo;

import java.awt.Color;
import java.io.Serializable;
import java.util.List;

/**
 * The objects of a view, kept in a single default layer.
 */
public class JGoDocument implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final JGoLayer m_defaultLayer = new JGoLayer();

    private Color m_paperColor = Color.white;

    /**
     * The colour a view fills its background with.
     */
    public void setPaperColor( Color color )
    {
        m_paperColor = color;
    }

    /**
     * Adds an object that is painted after (over) the existing ones.
     */
    public void addObjectAtTail( JGoObject object )
    {
        m_defaultLayer.m_objects.add( object );
    }

    /**
     * @return The position of the last top-level object, or null if there is none.
     */
    public JGoListPosition getLastObjectPos()
    {
        List<JGoObject> objects = m_defaultLayer.m_objects;
        return objects.isEmpty() ? null : new JGoListPosition( objects.get( objects.size() - 1 ) );
    }

    /**
     * @return The top-level object at the position, or null if the position is not one of this
     *         document's.
     */
    public JGoObject getObjectAtPos( JGoListPosition pos )
    {
        return pos != null && m_defaultLayer.m_objects.contains( pos.m_object ) ? pos.m_object : null;
    }

    public JGoLayer getDefaultLayer()
    {
        return m_defaultLayer;
    }

    Color getPaperColor()
    {
        return m_paperColor;
    }

    List<JGoObject> getObjects()
    {
        return m_defaultLayer.m_objects;
    }
}
