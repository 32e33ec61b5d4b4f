// Stand-in for the JGo diagram library's JGoView: a Swing component that shows the objects of a
// JGoDocument, lets the user select them, passes clicks to them and shows their tooltips.
package com.nwoods.jgo;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.ToolTipManager;

/**
 * Paints the paper colour and the document's objects, in that order; it draws no grid. Document
 * and view coordinates are the same: this stand-in neither scrolls nor zooms, and it never moves,
 * resizes or deletes objects.
 */
public class JGoView extends JComponent
{
    private static final long serialVersionUID = 1L;

    private final JGoDocument m_document = new JGoDocument();

    private boolean m_dragsRealtime;

    private boolean m_dragEnabled;

    private boolean m_dropEnabled;

    private int m_snapMove;

    private boolean m_hidingDisabledScrollbars;

    private JScrollBar m_horizontalScrollBar;

    private JScrollBar m_verticalScrollBar;

    /**
     * The selected object, or null.
     */
    private JGoObject m_selection;

    public JGoView()
    {
        setOpaque( true );
        ToolTipManager.sharedInstance().registerComponent( this );
        MouseAdapter mouseHandler = new MouseAdapter()
        {
            @Override
            public void mousePressed( MouseEvent e )
            {
                select( e.getPoint() );
            }

            @Override
            public void mouseClicked( MouseEvent e )
            {
                click( e );
            }
        };
        addMouseListener( mouseHandler );
    }

    public JGoDocument getDocument()
    {
        return m_document;
    }

    /**
     * Ignored: this stand-in draws no grid.
     */
    public void setGridWidth( int width )
    {
    }

    /**
     * Ignored: this stand-in draws no grid.
     */
    public void setGridHeight( int height )
    {
    }

    /**
     * Ignored: this stand-in draws no grid.
     */
    public void setGridOrigin( Point origin )
    {
    }

    /**
     * Ignored: this stand-in draws no grid.
     */
    public void setGridStyle( int style )
    {
    }

    /**
     * Ignored: the view always reacts to the mouse (selection, clicks).
     */
    public void setMouseEnabled( boolean enabled )
    {
    }

    /**
     * Recorded only: this stand-in never moves objects.
     */
    public void setDragsRealtime( boolean realtime )
    {
        m_dragsRealtime = realtime;
    }

    /**
     * Recorded only: this stand-in starts no drag and drop.
     */
    public void setDragEnabled( boolean enabled )
    {
        m_dragEnabled = enabled;
    }

    /**
     * Recorded only: this stand-in accepts no drops.
     */
    public void setDropEnabled( boolean enabled )
    {
        m_dropEnabled = enabled;
    }

    /**
     * Recorded only: this stand-in never moves objects, so there is nothing to snap.
     */
    public void setSnapMove( int snap )
    {
        m_snapMove = snap;
    }

    /**
     * Recorded only: this stand-in's view has no scroll bars of its own.
     */
    public void setHorizontalScrollBar( JScrollBar bar )
    {
        m_horizontalScrollBar = bar;
    }

    /**
     * Recorded only: this stand-in's view has no scroll bars of its own.
     */
    public void setVerticalScrollBar( JScrollBar bar )
    {
        m_verticalScrollBar = bar;
    }

    /**
     * Recorded only: this stand-in's view has no scroll bars of its own.
     */
    public void setHidingDisabledScrollbars( boolean hiding )
    {
        m_hidingDisabledScrollbars = hiding;
    }

    /**
     * The tooltip of the innermost node under the mouse.
     */
    @Override
    public String getToolTipText( MouseEvent e )
    {
        for( JGoObject o = pick( e.getPoint() ); o != null; o = o.m_parent )
        {
            if( o instanceof JGoNode && ( (JGoNode)o ).m_toolTipText != null )
            {
                return ( (JGoNode)o ).m_toolTipText;
            }
        }
        return null;
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        Graphics2D g2 = (Graphics2D)g.create();
        try
        {
            Rectangle clipRect = g2.getClipBounds();
            paintView( g2, clipRect != null ? clipRect : new Rectangle( 0, 0, getWidth(), getHeight() ) );
        }
        finally
        {
            g2.dispose();
        }
    }

    /**
     * Paints the paper, the background decoration and the objects.
     */
    protected void paintView( Graphics2D g2, Rectangle clipRect )
    {
        paintPaperColor( g2, clipRect );
        paintBackgroundDecoration( g2, clipRect );
        paintDocumentObjects( g2, clipRect );
    }

    /**
     * Fills the area with the document's paper colour.
     */
    protected void paintPaperColor( Graphics2D g2, Rectangle clipRect )
    {
        g2.setColor( m_document.getPaperColor() );
        g2.fill( clipRect );
    }

    /**
     * Draws nothing: this stand-in has no grid.
     */
    protected void paintBackgroundDecoration( Graphics2D g2, Rectangle clipRect )
    {
    }

    /**
     * Paints every object in document order, then a frame around the selected one.
     */
    protected void paintDocumentObjects( Graphics2D g2, Rectangle clipRect )
    {
        for( JGoObject object : m_document.getObjects() )
        {
            object.paint( g2, this );
        }
        if( m_selection != null )
        {
            Rectangle bounds = m_selection.getBounds();
            g2.setColor( SystemColor.textHighlight );
            g2.drawRect( bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1 );
        }
    }

    /**
     * The innermost object at the point, or null.
     */
    private JGoObject pick( Point dc )
    {
        List<JGoObject> objects = m_document.getObjects();
        for( int i = objects.size() - 1; i >= 0; i-- )
        {
            JGoObject hit = objects.get( i ).pick( dc );
            if( hit != null )
            {
                return hit;
            }
        }
        return null;
    }

    /**
     * Selects the innermost object at the point; a press on empty paper clears the selection.
     */
    private void select( Point dc )
    {
        JGoObject o = pick( dc );
        if( o != m_selection )
        {
            m_selection = o;
            repaint();
        }
    }

    /**
     * Offers a single or double click to the object under the mouse, then to its parents until one
     * handles it, and repaints, since a handler may change how objects look.
     */
    private void click( MouseEvent e )
    {
        int count = e.getClickCount();
        if( count > 2 )
        {
            return;
        }
        Point vc = e.getPoint();
        for( JGoObject o = pick( vc ); o != null; o = o.m_parent )
        {
            boolean handled = count == 2
                ? o.doMouseDblClick( e.getModifiersEx(), new Point( vc ), new Point( vc ), this )
                : o.doMouseClick( e.getModifiersEx(), new Point( vc ), new Point( vc ), this );
            if( handled )
            {
                break;
            }
        }
        repaint();
    }
}
