package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GradientPaint;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

/**
 * The {@link SidebarRootPanel} class represents the root sidebar panel
 * 
 *
 */
class SidebarRootPanel extends JPanel {

    private static final long        serialVersionUID = 1L;

    private final RootItemPanel      m_rootItemPanel;
    private final SidebarCollapsedPanel m_collapsedPanel;
    private final JScrollPane        m_expandedPanel;

    private boolean                  m_isCollapsed = false;

    /**
     * Construct an instance of {@link SidebarRootPanel}
     * @param rootPanel  the top panel for all sidebar items
     */
    public SidebarRootPanel(RootItemPanel rootPanel, SidebarCollapsedPanel collapsedPanel) {
        m_rootItemPanel = rootPanel;
        m_collapsedPanel = collapsedPanel;

        // The root item panel fills the centre of this wrapper, and the wrapper is the scroll
        // pane's view.
        JPanel rootWrapper = new JPanel(new BorderLayout());
        rootWrapper.add(m_rootItemPanel, BorderLayout.CENTER);

        // create the scroll pane
        m_expandedPanel = new JScrollPane(rootWrapper) {

            /**
             * 
             * @see javax.swing.JScrollPane#createViewport()
             */
            @Override
            protected JViewport createViewport() {
                // The viewport is created with no border, so no frame shows around the sidebar
                // content.
                JViewport viewport = new JViewport();
                viewport.setBorder(null);
                return viewport;
            }
        };

        m_expandedPanel.setBorder(null);
        // Minimum width 230 matches the largest width a parent item panel allows.
        m_expandedPanel.setMinimumSize(new Dimension(230, 50));
        // One scroll unit moves 80 pixels, so a wheel step passes a useful part of the list.
        m_expandedPanel.getVerticalScrollBar().setUnitIncrement(80);
        // The root must be opaque for its gradient background painter to cover the viewport.
        m_rootItemPanel.setOpaque(true);

        setLayout(new BorderLayout());
        add(m_expandedPanel, BorderLayout.CENTER);
    }

    /**
     * Sets whether the sidebar is collapsed or expanded
     * 
     * @param isCollapsed  <code>true</code> if the sidebar is collapsed, <code>false</code> if its expanded
     */
    void setCollapsed(boolean isCollapsed) {
        // Both the collapsed and expanded panels are kept in fields, so switching back reuses the
        // same instances with their state.
        this.removeAll();
        if (isCollapsed) {
            this.add(m_collapsedPanel, BorderLayout.CENTER);
        } else {
            this.add(m_expandedPanel, BorderLayout.CENTER);
        }
        
        m_isCollapsed = isCollapsed;

        // The child set changed, so a layout and repaint are requested through refreshLater.
        UIThreadUtils.refreshLater(this);
    }

    /**
     * Returns whether the sidebar is collapsed or expanded
     * @return <code>true</code> if the sidebar is collapsed, <code>false</code> if its expanded
     */
    boolean isCollapsed() {
        return m_isCollapsed;
    }

    /**
     * Refresh the items in the collapsed panel
     */
    void refreshCollapsedPanel() {
        m_collapsedPanel.refreshItems();
    }

    /**
     * Add a new item to the root panel
     * 
     * @param itemPanel  the new item being added
     */
    void addChild(SidebarItemPanel itemPanel) {
        // RootItemPanel.addChild initializes the child again with gap 0 and clears its selection
        // once more, so gap 0 is what stays.
        itemPanel.initialize(12);
        itemPanel.setSelected(false);
        m_rootItemPanel.addChild(itemPanel);
    }

    /**
     * Removing an item from the root panel is not supported; this does nothing
     * 
     * @param itemPanel  the item being removed
     */
    void removeChild(SidebarItemPanel itemPanel) {
    }

    /**
     * The {@link RootItemPanel} class is a fake item panel that simply acts as a container
     * for root level sidebar items
     */
    static class RootItemPanel extends SidebarItemPanel {

        private static final long serialVersionUID = 1L;

        private static final Painter<?>
            s_backgroundPaint = new MattePainter(new GradientPaint(0, 0, UIDefines.COLOR_SIDEBAR_BACK_1, 220, 0, UIDefines.COLOR_SIDEBAR_BACK_2));

        /**
         * Construct an instance of {@link RootItemPanel}
         * @param parentItem  a fake root parent item
         * @param controller  the item controller
         */
        RootItemPanel(SidebarItem parentItem, SidebarController controller) {
            super(parentItem, controller);
            m_vgap = 8;
            setBackgroundPainter(s_backgroundPaint);
        }

        /**
         * 
         * @see com.mc.studio.views.sidebar.impl.SidebarItemPanel#addChild(com.mc.studio.views.sidebar.impl.SidebarItemPanel)
         */
        @Override
        void addChild(SidebarItemPanel childPanel) {
            if (childPanel == null) {
                throw new IllegalArgumentException("No child panel specified");
            }

            // Root-level items start at gap 0. Deeper levels add 25 each through
            // SidebarParentItemPanel.addChild.
            childPanel.initialize(0);
            childPanel.setSelected(false);
            childPanel.setVisible(m_expanded);
            // MigLayout gap order is left, right, top, bottom: 11 pixels of margin on each side
            // and above each item, none below.
            this.add(childPanel, "dock north, hidemode 2, gap 11 11 11 0");
        }

        /**
         * 
         * @see javax.swing.JComponent#isFocusable()
         */
        @Override
        public boolean isFocusable() {
            // This container never takes keyboard focus, so focus traversal goes to the items
            // inside it.
            return false;
        }
    }
}
