package com.mc.ui.framework.components.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A transparent panel laid over the other children of a parent container (such as a frame's
 * layered pane). The mouse events it receives are passed on to the component beneath it, so it
 * blocks nothing unless a subclass keeps an event to itself.
 */
public class GlassPanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener
{
    private static final long serialVersionUID = 1L;

    private final Container m_parentContainer;
    protected String m_name;

    public GlassPanel( Container parentContainer, String name )
    {
        m_parentContainer = parentContainer;
        m_name = name;
        setName( name );
        setOpaque( false );
        addMouseListener( this );
        addMouseMotionListener( this );
        addMouseWheelListener( this );
    }

    /**
     * Sends a copy of the event to the component under the point among the parent container's
     * children that lie below this panel (all of them when it is not one of them): the deepest
     * one listening for that kind of event, as Swing itself would pick.
     */
    private void redispatch( MouseEvent e )
    {
        Point p = SwingUtilities.convertPoint( this, e.getPoint(), m_parentContainer );
        Component[] children = m_parentContainer.getComponents();
        int start = 0;
        for( int i = 0; i < children.length; i++ )
        {
            if( children[i] == this )
            {
                start = i + 1;
            }
        }
        for( int i = start; i < children.length; i++ )
        {
            Component child = children[i];
            if( child.isVisible() && child.contains( p.x - child.getX(), p.y - child.getY() ) )
            {
                Component target = SwingUtilities.getDeepestComponentAt( child, p.x - child.getX(), p.y - child.getY() );
                while( target != null && target != child && !listensTo( target, e ) )
                {
                    target = target.getParent();
                }
                if( target != null )
                {
                    target.dispatchEvent( SwingUtilities.convertMouseEvent( this, e, target ) );
                }
                return;
            }
        }
    }

    private static boolean listensTo( Component component, MouseEvent e )
    {
        if( e instanceof MouseWheelEvent )
        {
            return component.getMouseWheelListeners().length > 0;
        }
        if( e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_DRAGGED )
        {
            return component.getMouseMotionListeners().length > 0;
        }
        return component.getMouseListeners().length > 0;
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
        redispatch( e );
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
        redispatch( e );
    }

    @Override
    public void mouseReleased( MouseEvent e )
    {
        redispatch( e );
    }

    @Override
    public void mouseEntered( MouseEvent e )
    {
        redispatch( e );
    }

    @Override
    public void mouseExited( MouseEvent e )
    {
        redispatch( e );
    }

    @Override
    public void mouseDragged( MouseEvent e )
    {
        redispatch( e );
    }

    @Override
    public void mouseMoved( MouseEvent e )
    {
        redispatch( e );
    }

    @Override
    public void mouseWheelMoved( MouseWheelEvent e )
    {
        redispatch( e );
    }
}
