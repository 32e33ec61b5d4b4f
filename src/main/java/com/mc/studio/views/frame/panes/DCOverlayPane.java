/*
 * Keeps floating panels above the main content, some of them marked temporary. Panels are tracked
 * in two lists: every panel on the pane, and the temporary subset. The add and remove methods keep
 * both lists in step with the container's children. Fades run as tasks on one timer owned by the
 * pane, with delay and period taken from each task. The pane hit-tests only over its visible
 * children, so empty space passes mouse events through, and any resize of the main frame discards
 * all temporary panels.
 */
package com.mc.studio.views.frame.panes;

import com.mc.common.controls.timers.MCTimerTask;
import com.mc.studio.views.frame.DCFrame;
import com.mc.studio.views.frame.overlays.OverlayJPanel;
import com.mc.studio.views.frame.overlays.SpringJPanel;
import com.mc.ui.framework.components.panels.GlassPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import javax.swing.JPanel;

public class DCOverlayPane extends GlassPanel implements ComponentListener {

    protected DCFrame m_mainFrame;
    /**
     * One daemon thread runs every fade task, so it does not keep the JVM alive.
     */
    protected Timer m_timer;
    // a reference to the JPanels currently on this pane
    protected ArrayList<JPanel> m_overlayPanels;
    // a reference to the transient (or temporary) JPanels currently on this pane
    protected ArrayList<JPanel> m_transientOverlayPanels;

    public DCOverlayPane( DCFrame mainFrame, Container parentContainer, String name ) {
        super( parentContainer, name );
        m_mainFrame = mainFrame;
        m_overlayPanels = new ArrayList<JPanel>();
        m_transientOverlayPanels = new ArrayList<JPanel>();
        m_timer = new Timer( "Timer" + m_name, true );

        this.setLayout( null );
        this.setOpaque( false );

        m_mainFrame.addComponentListener( this );
    }

    public DCFrame getMainFrame() {
        return m_mainFrame;
    }

    public int getOverlayPanelsCount() {
        return m_overlayPanels.size();
    }

    public int getTransientOverlayPanelsCount() {
        return m_transientOverlayPanels.size();
    }

    public void fadeInOnOverlayPane( OverlayJPanel overlayJPanel, MCTimerTask fadeInTimerTask ) {
        fadeInOnOverlayPane( overlayJPanel, fadeInTimerTask, false );
    }

    public void fadeInOnOverlayPane( OverlayJPanel overlayJPanel, MCTimerTask fadeInTimerTask, boolean temporary ) {
        // A panel already present is not added again, and the temporary flag is then ignored; the
        // fade task is still scheduled either way.
        if ( !m_overlayPanels.contains( overlayJPanel ) ) {
            m_overlayPanels.add( overlayJPanel );

            if ( temporary ) {
                m_transientOverlayPanels.add( overlayJPanel );
            }

            add( overlayJPanel ); // add panel on screen
        }

        this.validate();
        this.repaint();
        // java.util.Timer accepts a task instance only once, so each call needs a fresh task or
        // schedule throws IllegalStateException.
        m_timer.schedule( fadeInTimerTask, fadeInTimerTask.getStartDelay(), fadeInTimerTask.getPeriod() );
    }

    public void fadeOutOnOverlayPane( OverlayJPanel overlayJPanel, MCTimerTask fadeOutTimerTask ) {
        // Only tracked panels are faded; this method removes nothing itself, so the panel stays on
        // the pane and in both lists until a remove method runs.
        if ( m_overlayPanels.contains( overlayJPanel ) ) {
            m_timer.schedule( fadeOutTimerTask, fadeOutTimerTask.getStartDelay(), fadeOutTimerTask.getPeriod() );
            this.repaint();
        }
    }

    public void removeAllPanels() {
        // Removing through the iterator avoids ConcurrentModificationException while emptying the
        // list.
        Iterator<JPanel> iter = m_overlayPanels.iterator();
        while ( iter.hasNext() ) {
            remove( iter.next() );
            iter.remove();
        }

        m_transientOverlayPanels.clear();
        this.validate();
        this.repaint();
    }

    public void removeTransientPanels() {
        // iterate through all transient panels
        Iterator<JPanel> iter = m_transientOverlayPanels.iterator();
        while ( iter.hasNext() ) {
            JPanel overlayJPanel = iter.next();
            remove( overlayJPanel ); // remove panel from screen
            m_overlayPanels.remove( overlayJPanel ); // remove panel from bookkeeping
            iter.remove(); // remove panel from transient panel list
        }

        this.validate();
        this.repaint();
    }

    /**
     * Takes the panel off screen only if it is tracked, drops it from the transient list
     * regardless, and returns whether it was in the main list.
     */
    public boolean removeFromOverlayPane( JPanel overlayJPanel ) {
        if ( m_overlayPanels.contains( overlayJPanel ) ) {
            remove( overlayJPanel );
        }

        m_transientOverlayPanels.remove( overlayJPanel );
        this.validate();
        this.repaint();
        return m_overlayPanels.remove( overlayJPanel );
    }

    public void showOnOverlayPane( JPanel overlayJPanel ) {
        showOnOverlayPane( overlayJPanel, false );
    }

    public void showOnOverlayPane( JPanel overlayJPanel, boolean temporary ) {
        if ( !m_overlayPanels.contains( overlayJPanel ) ) {
            m_overlayPanels.add( overlayJPanel );

            if ( temporary ) {
                m_transientOverlayPanels.add( overlayJPanel );
            }

            add( overlayJPanel ); // add panel on screen
        }

        this.validate();
        this.repaint();
    }

    /**
     * A SpringJPanel passed as that static type lands here and is always treated as temporary, so
     * a main frame resize removes it.
     */
    public void showOnOverlayPane( SpringJPanel springJPanel ) {
        if ( !m_overlayPanels.contains( springJPanel ) ) {
            m_overlayPanels.add( springJPanel );
            m_transientOverlayPanels.add( springJPanel );
            add( springJPanel ); // add panel on screen
        }

        this.validate();
        this.repaint();
    }

    /**
     * Child bounds share this pane's coordinates, so a point counts only when it falls on a
     * visible child; everything else falls through to the layers beneath.
     */
    @Override
    public boolean contains( int x, int y ) {
        Component[] children = getComponents();

        for ( Component childComponent : children ) {
            if ( childComponent.isVisible() && childComponent.getBounds().contains( x, y ) ) {
                return true;
            }
        }
        
        return false;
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
     * Fires for the main frame, since the constructor registers this pane there.
     */
    @Override
    public void componentResized( ComponentEvent event ) {
        removeTransientPanels();
    }
}
