/*
 * Dims the main window with a translucent layer that leaves holes over a chosen set of components,
 * so only those stay reachable. The constructors register the pane as a resize listener on the
 * main frame and on each hole component. A resize clears the cached dim area, and the next paint
 * rebuilds it from the current component bounds. Painting and hit testing share that one area:
 * contains is true only inside it, so events over the holes reach the components beneath, while a
 * click on the dimmed part flashes the modal internal frame. removeModalPane undoes the listener
 * registration and asks the main frame to clear its modal pane.
 */
package com.mc.studio.views.frame.panes;

import com.mc.common.event.callback.IRepeatEvent;
import com.mc.common.util.RepeatThread;
import com.mc.studio.MainFrame;
import com.mc.ui.framework.components.panels.GlassPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class DCModalPane extends GlassPanel implements ComponentListener, MouseListener {

    /**
     * Black at alpha 60 of 255, so content beneath stays visible but darkened.
     */
    private static final Color s_COLOR = new Color( 0, 0, 0, 60 );
    MainFrame m_mainFrame;
    JInternalFrame m_modalFrame;
    List<Component> m_components = new ArrayList<>();
    RepeatThread m_repeatThread;
    /**
     * Cached dimmed region in this pane's coordinates; null means stale, and it is rebuilt on the
     * next paint.
     */
    Area m_modalArea;

    public DCModalPane( MainFrame mainFrame, JInternalFrame modalFrame ) {
        super( mainFrame.getLayeredPane(), "DCModalPane" );
        m_mainFrame = mainFrame;
        m_modalFrame = modalFrame;
        init();
    }

    public DCModalPane( MainFrame mainFrame, JInternalFrame modalFrame, Component... components ) {
        super( mainFrame.getLayeredPane(), "DCModalPane" );
        m_mainFrame = mainFrame;
        m_modalFrame = modalFrame;

        // Each component becomes a hole in the dim area, and listening to it lets a resize of the
        // component redraw the hole.
        for ( Component comp : components ) {
            m_components.add( comp );
            comp.addComponentListener( this );
        }
        init();
    }

    /**
     * Until the first paint has built the area, this returns false everywhere.
     */
    @Override
    public boolean contains( int x, int y ) {
        // only the dimmed area is hit, so clicks in the holes pass on to what lies beneath
        return isModalArea( new Point( x, y ) );
    }

    /**
     * Starts from the whole pane and cuts out each component's rectangle, converted to desktop
     * pane coordinates; the holes line up only while this pane's origin matches the desktop pane's
     * origin, which is where DCRootLayout places it at (0, 0).
     */
    private void calculateModalArea() {
        m_modalArea = new Area( new Rectangle( 0, 0, getWidth(), getHeight() ) );

        for ( Component comp : m_components ) {
            Point point = SwingUtilities.convertPoint(comp, 0, 0, m_mainFrame.getDesktopPane());
            m_modalArea.subtract(new Area(new Rectangle( point.x, point.y, comp.getWidth(), comp.getHeight())));
        }
    }

    private void init() {
        this.setLayout( null );
        this.setOpaque( false );
        this.addMouseListener( this );

        m_mainFrame.addComponentListener( this );
    }

    private boolean isModalArea( Point p ) {
        return m_modalArea != null && m_modalArea.contains( p.x, p.y );
    }

    public void flashInternalFrame() {
        // The null check keeps a second click from starting a parallel flash while one runs; with
        // no modal frame nothing happens.
        if ( m_repeatThread == null && m_modalFrame != null ) {
            m_repeatThread = new RepeatThread( new IRepeatEvent() {

                // Counts callbacks; even values select the frame and odd ones deselect it, which
                // gives the blink.
                int cntr;
                
                @Override
                public boolean eventRepeat( int num ) {
                    try {
                        // setSelected can refuse with an exception (a veto); a failed toggle just
                        // skips that blink step.
                        m_modalFrame.setSelected( cntr % 2 == 0 );
                    } catch ( Exception ex ) {
                        // ignore
                    }
                    
                    // Trace: the first ten callbacks see cntr 0 to 9 and set selected true, false,
                    // ..., false; on the tenth, cntr reaches 10, the frame is left selected, and
                    // the field is cleared so a later click can flash again.
                    if ( ++cntr > 9 ) {
                        try {
                            m_modalFrame.setSelected( true );
                        } catch ( Exception ex ) {
                            // ignore
                        }
                        
                        m_repeatThread = null;
                        return false;
                    }

                    return true;
                }
            }, 100, 0 );
        }
    }

    public MainFrame getMainFrame() {
        return m_mainFrame;
    }

    @Override
    public void paintComponent( Graphics g ) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setColor( s_COLOR );

        if ( m_modalArea == null ) {
            calculateModalArea();
        }

        g2.fill( m_modalArea );
    }

    public void removeModalPane() {
        m_mainFrame.removeComponentListener( this );
        for ( Component comp : m_components ) {
            comp.removeComponentListener( this );
        }
        // Detaching the pane from its layer happens through the main frame's setModalPane, not
        // here.
        m_mainFrame.setModalPane( null );
    }

    @Override
    public void componentShown( ComponentEvent event ) {
        // NOOP
    }

    @Override
    public void componentMoved( ComponentEvent event ) {
        // NOOP
    }

    @Override
    public void componentHidden( ComponentEvent event ) {
        // NOOP
    }

    /**
     * Fires for the main frame and for every hole component, but only resizes rebuild the area; a
     * hole component that moves without resizing keeps its old hole until something else clears
     * the cache.
     */
    @Override
    public void componentResized( ComponentEvent event ) {
        m_modalArea = null;
        repaint( 0 );
    }

    @Override
    public void mouseDragged( MouseEvent e ) {
        // Events inside the dimmed area stop here; only those outside it reach the GlassPanel
        // handling.
        if ( !isModalArea( e.getPoint() ) && e.getSource() != null ) {
            super.mouseDragged( e );
        } 
    }

    @Override
    public void mouseMoved( MouseEvent e ) {
        if ( !isModalArea( e.getPoint() ) && e.getSource() != null ) {
            super.mouseMoved( e );
        }
    }

    @Override
    public void mouseClicked( MouseEvent e ) {
        // Clicks on the dimmed part do not pass on and instead draw attention to the modal frame.
        if ( !isModalArea( e.getPoint() ) && e.getSource() != null ) {
            super.mouseClicked( e );
        } else {
            flashInternalFrame();
        }
    }

    @Override
    public void mouseEntered( MouseEvent e ) {
        if ( !isModalArea( e.getPoint() ) && e.getSource() != null ) {
            super.mouseEntered( e );
        }
    }

    @Override
    public void mouseExited( MouseEvent e ) {
        if ( !isModalArea( e.getPoint() ) && e.getSource() != null ) {
            super.mouseExited( e );
        }
    }

    @Override
    public void mousePressed( MouseEvent e ) {
        if ( !isModalArea( e.getPoint() ) && e.getSource() != null ) {
            super.mousePressed( e );
        }
    }

    @Override
    public void mouseReleased( MouseEvent e ) {
        if ( !isModalArea( e.getPoint() ) && e.getSource() != null ) {
            super.mouseReleased( e );
        }
    }

    @Override
    public void mouseWheelMoved( MouseWheelEvent e ) {
        if ( !isModalArea( e.getPoint() ) && e.getSource() != null ) {
            super.mouseWheelMoved( e );
        }
    }

}
