/*
 * Root pane for the main window that places extra panes in the layered pane: a status bar, an
 * overlay pane, a drag pane and a modal pane, each on its own layer. Each setter removes the
 * previous pane only if it still sits in that container, adds the new one at its layer, and then
 * validates and repaints. Passing null just removes the old pane. DCRootLayout then sizes all of
 * them on every layout pass, with a menu bar at the top and the status bar at the bottom.
 */
package com.mc.studio.views.frame.panes;

import com.mc.studio.views.statusbar.DCStatusBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;

public class DCRootPane extends JRootPane {

    /**
     * Both layers sit below JLayeredPane.DEFAULT_LAYER (0) and above FRAME_CONTENT_LAYER, so the
     * modal dimming at -50 covers workflow content at -100, while components at the default layer
     * or above paint over it.
     */
    public static final Integer s_WORKFLOW_LAYER = Integer.valueOf( -100 );
    public static final Integer s_MODAL_LAYER = Integer.valueOf( -50 );

    protected Component m_mostRecentFocusOwner;
    protected DCOverlayPane m_overlayPane;
    protected DCModalPane m_modalPane;
    protected Component m_dragPane;
    protected DCStatusBar m_statusBar;
    protected JSplitPane m_mainSplit;

    @Override
    protected LayoutManager createRootLayout() {
        return new DCRootLayout();
    }

    public DCDesktopPane getDesktopPane() {
        // Casts the layered pane, so this throws ClassCastException unless a DCDesktopPane has
        // been installed as the layered pane.
        return ( DCDesktopPane ) layeredPane;
    }

    public Component getDragPane() {
        return m_dragPane;
    }

    public DCOverlayPane getOverlayPane() {
        return m_overlayPane;
    }

    public JSplitPane getMainSplit() {
        return m_mainSplit;
    }

    public DCModalPane getModalPane() {
        return m_modalPane;
    }

    Component getMostRecentFocusOwner() {
        return m_mostRecentFocusOwner;
    }

    public DCStatusBar getStatusBar() {
        return m_statusBar;
    }

    @Override
    public void setGlassPane( Component glass ) {
        // A null glass pane is ignored and the current one is kept, where JRootPane would throw.
        if ( glass != null ) {
            super.setGlassPane( glass );
        }
    }

    void setMostRecentFocusOwner( Component focusOwner ) {
        m_mostRecentFocusOwner = focusOwner;
    }

    /**
     * The modal pane goes into the given desktop pane, not the layered pane; the old one is
     * removed only if it is still a child of that same desktop pane.
     */
    public void setModalPane( DCModalPane modalPane, DCDesktopPane desktopPane ) {
        if ( m_modalPane != null && m_modalPane.getParent() == desktopPane ) {
            desktopPane.remove( m_modalPane );
        }

        m_modalPane = modalPane;

        if ( m_modalPane != null ) {
            desktopPane.add( m_modalPane, s_MODAL_LAYER );
        }

        this.validate();
        this.repaint();
    }

    public void setOverlayPane( DCOverlayPane overlayPane ) {
        if ( m_overlayPane != null && m_overlayPane.getParent() == layeredPane ) {
            layeredPane.remove( m_overlayPane );
        }

        m_overlayPane = overlayPane;

        if ( m_overlayPane != null ) {
            // The palette layer (100) puts overlays above default-layer content but below the drag
            // layer.
            layeredPane.add( m_overlayPane, JLayeredPane.PALETTE_LAYER );
        }

        this.validate();
        this.repaint();
    }

    public void setDragPane( Component dragPane ) {
        if ( m_dragPane != null && m_dragPane.getParent() == layeredPane ) {
            layeredPane.remove( m_dragPane );
        }

        m_dragPane = dragPane;

        if ( m_dragPane != null ) {
            // The drag layer (400) keeps the drag pane above the overlays.
            layeredPane.add( m_dragPane, JLayeredPane.DRAG_LAYER );
        }

        this.validate();
        this.repaint();
    }

    public void setMainSplit( JSplitPane mainSplit ) {
        m_mainSplit = mainSplit;
    }

    public void setStatusBar( DCStatusBar statusBar ) {
        if ( m_statusBar != null && m_statusBar.getParent() == layeredPane ) {
            layeredPane.remove( m_statusBar );
        }

        m_statusBar = statusBar;

        if ( m_statusBar != null ) {
            // FRAME_CONTENT_LAYER (-30000) is the bottom Swing layer, below both custom layers.
            layeredPane.add( m_statusBar, JLayeredPane.FRAME_CONTENT_LAYER );
        }

        this.validate();
        this.repaint();
    }

    protected class DCRootLayout extends JRootPane.RootLayout {

        protected DCRootLayout() {
            super();
        }

        /**
         * Example with no insets, height 800, a 25 px menu bar and a 20 px status bar: the status
         * bar gets y 780, height 20; the content and drag panes get y 25, height 755; the overlay
         * gets y 25, height 775, reaching over the status bar; the modal pane gets y 0, height
         * 780, covering the menu bar but not the status bar.
         */
        @Override
        public void layoutContainer( Container parent ) {
            Rectangle b = parent.getBounds();
            Insets i = getInsets();
            int contentY = 0;
            int statusHeight = 0;
            // Children are placed in layered pane coordinates, so the insets are applied once here
            // and the later bounds start at 0.
            int w = b.width - i.right - i.left;
            int h = b.height - i.top - i.bottom;

            if ( layeredPane != null ) {
                layeredPane.setBounds( i.left, i.top, w, h );
            }

            if ( glassPane != null ) {
                glassPane.setBounds( i.left, i.top, w, h );
            }

            // Note: This is laying out the children in the layeredPane,
            // technically, these are not our children.
            Dimension statusbarDimension = null;

            if ( menuBar != null && menuBar.isVisible() ) {
                Dimension menubarDimension = menuBar.getPreferredSize();
                menuBar.setBounds( 0, 0, w, menubarDimension.height );
                contentY += menubarDimension.height;
            }

            // The status bar takes its preferred height and is pinned to the bottom; statusHeight
            // stays 0 when the bar is absent or hidden, so the panes above reach the bottom.
            if ( m_statusBar != null && m_statusBar.isVisible() ) {
                statusbarDimension = m_statusBar.getPreferredSize();
                statusHeight += statusbarDimension.height;
                m_statusBar.setBounds( 0, h - statusHeight, w, statusHeight );
            }

            if ( m_mainSplit != null ) {
                // The split is placed at y 0 but is also shortened by the menu height, so its
                // bottom edge sits contentY above the status bar.
                m_mainSplit.setBounds( 0, 0, w, h - contentY - statusHeight );
            }

            if ( contentPane != null ) {
                contentPane.setBounds( 0, contentY, w, h - contentY - statusHeight );
            }

            if ( m_overlayPane != null ) {
                m_overlayPane.setBounds( 0, contentY, w, h - contentY );
            }

            if ( m_dragPane != null ) {
                m_dragPane.setBounds( 0, contentY, w, h - contentY - statusHeight );
            }

            if ( m_modalPane != null ) {
                m_modalPane.setBounds( 0, 0, w, h - statusHeight );
            }
        }
    }
}
