// Stand-in for the JGo diagram library's JGoObject: the base of everything a view shows. It keeps
// a bounding rectangle and the user flags, paints itself and answers mouse clicks.
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * An object of a {@link JGoDocument}, drawn by a {@link JGoView} within its bounding rectangle.
 */
public abstract class JGoObject implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Rectangle m_bounds = new Rectangle();

    private boolean m_resizable = true;

    private boolean m_draggable = true;

    /**
     * The node holding this object, or null for a top-level object.
     */
    JGoNode m_parent;

    /**
     * Every change of position or size goes through {@link #setBoundingRect(int, int, int, int)},
     * so a subclass overriding it controls where the object sits.
     */
    public void setBoundingRect( int left, int top, int width, int height )
    {
        m_bounds.setBounds( left, top, width, height );
    }

    /**
     * Moves the top-left corner, keeping the size.
     */
    public void setLocation( int x, int y )
    {
        setBoundingRect( x, y, getWidth(), getHeight() );
    }

    public Point getLocation()
    {
        Rectangle bounds = getBounds();
        return new Point( bounds.x, bounds.y );
    }

    public int getWidth()
    {
        return getBounds().width;
    }

    public int getHeight()
    {
        return getBounds().height;
    }

    /**
     * Ignored: a mouse press in the view selects any object.
     */
    public void setSelectable( boolean selectable )
    {
    }

    /**
     * Recorded only: this stand-in's views neither resize nor move objects.
     */
    public void setResizable( boolean resizable )
    {
        m_resizable = resizable;
    }

    /**
     * Recorded only: this stand-in's views neither resize nor move objects.
     */
    public void setDraggable( boolean draggable )
    {
        m_draggable = draggable;
    }

    /**
     * Called by the view for a single click on this object.
     *
     * @return <b>true</b> if the click was handled; otherwise the view offers it to the parent.
     */
    public boolean doMouseClick( int modifiers, Point dc, Point vc, JGoView view )
    {
        return false;
    }

    /**
     * Called by the view for a double click on this object.
     *
     * @return <b>true</b> if the click was handled; otherwise the view offers it to the parent.
     */
    public boolean doMouseDblClick( int modifiers, Point dc, Point vc, JGoView view )
    {
        return false;
    }

    /**
     * Draws the object in document coordinates.
     */
    public abstract void paint( Graphics2D g, JGoView view );

    /**
     * The bounding rectangle (a live reference for plain objects).
     */
    Rectangle getBounds()
    {
        return m_bounds;
    }

    /**
     * The innermost object at the document point, or null.
     */
    JGoObject pick( Point dc )
    {
        return getBounds().contains( dc ) ? this : null;
    }
}
