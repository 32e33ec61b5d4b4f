// Stand-in for the JGo diagram library's JGoNode: a group of child objects that acts as one object
// and carries a tooltip.
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A node whose bounds are the union of its children's bounds.
 */
public class JGoNode extends JGoObject
{
    private static final long serialVersionUID = 1L;

    private final List<JGoObject> m_children = new ArrayList<JGoObject>();

    String m_toolTipText;

    public JGoNode()
    {
    }

    /**
     * Adds a child that is painted after (over) the existing ones.
     */
    public void addObjectAtTail( JGoObject object )
    {
        object.m_parent = this;
        m_children.add( object );
    }

    /**
     * @return The position of the last child, or null if there is none.
     */
    public JGoListPosition getLastObjectPos()
    {
        return m_children.isEmpty() ? null : new JGoListPosition( m_children.get( m_children.size() - 1 ) );
    }

    /**
     * @return The child at the position, or null if the position is not one of this node's.
     */
    public JGoObject getObjectAtPos( JGoListPosition pos )
    {
        return pos != null && m_children.contains( pos.m_object ) ? pos.m_object : null;
    }

    /**
     * The text the view shows as tooltip over this node and its children.
     */
    public void setToolTipText( String text )
    {
        m_toolTipText = text;
    }

    @Override
    public void paint( Graphics2D g, JGoView view )
    {
        for( JGoObject child : m_children )
        {
            child.paint( g, view );
        }
    }

    @Override
    Rectangle getBounds()
    {
        Rectangle bounds = null;
        for( JGoObject child : m_children )
        {
            bounds = bounds == null ? new Rectangle( child.getBounds() ) : bounds.union( child.getBounds() );
        }
        return bounds != null ? bounds : new Rectangle();
    }

    /**
     * The topmost child at the point; the node itself is never picked.
     */
    @Override
    JGoObject pick( Point dc )
    {
        for( int i = m_children.size() - 1; i >= 0; i-- )
        {
            JGoObject hit = m_children.get( i ).pick( dc );
            if( hit != null )
            {
                return hit;
            }
        }
        return null;
    }
}
