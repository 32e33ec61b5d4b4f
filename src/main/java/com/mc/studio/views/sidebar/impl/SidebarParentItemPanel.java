package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.labels.TitleLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JLabel;
import javax.swing.border.AbstractBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.AbstractAreaPainter;
import org.jdesktop.swingx.painter.Painter;

/**
 * The {@link SidebarParentItemPanel} class represents the panel for 
 * {@link SidebarItem.SidebarItemType#ITEM_PARENT} items.
 *
 */
public class SidebarParentItemPanel extends SidebarItemPanel {

    private static final long        serialVersionUID = 1L;

    private static final int         RADIUS           = 10;

    /**
     * The gradient runs from y 0 to y RADIUS + 20, which is 30, the same height as the header band
     * that doPaint fills.
     */
    private static final Paint       s_topPanelBackground = new GradientPaint(0, 0, UIDefines.COLOR_HEADER_1, 0, RADIUS + 20, UIDefines.COLOR_HEADER_2);
    private static final Font        s_titleFont      = new Font(Font.SANS_SERIF, Font.BOLD, 14);

    private static final Painter<?>
                                   s_backgroundPainter = new ItemParentPainter();

    /**
     * Construct an instance of {@link SidebarParentItemPanel}
     *
     * @param parentItem  the {@link SidebarItem.SidebarItemType#ITEM_PARENT} item
     */
    public SidebarParentItemPanel(SidebarItem parentItem, SidebarController controller) {
        // The rounded painter and border below use RADIUS; the panel is sized between 150x50 and
        // 230x1000.
        super(parentItem, controller);

        setMinimumSize(new Dimension(150, 50));
        setMaximumSize(new Dimension(230, 1000));
        // The panel is non-opaque, so the parent shows through where the rounded corners leave
        // pixels unpainted.
        setOpaque(false);

        setBorder(new ParentItemBorder());
        setBackgroundPainter(s_backgroundPainter);
    }

    /**
     * 
     * @see com.mc.studio.views.sidebar.impl.SidebarItemPanel#initialize(int)
     */
    @Override
    void initialize(int gap) {
        // Clearing all components drops any children added before, so calling initialize again
        // leaves only the top panel at index 0.
        super.initialize(gap);

        // remove all sub panels
        this.removeAll();
        
        // add top panel always
        add(m_topPanel, "dock north, gapbottom 5");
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

        // Each nesting level indents 25 pixels more than its parent. A root child at gap 0 gives
        // its children 25 and their children 50.
        childPanel.initialize(m_gap + 25);
        childPanel.setSelected(false);
        // A new child starts hidden unless this panel is expanded.
        childPanel.setVisible(m_expanded);
        // With hidemode 2, MigLayout gives a hidden child zero size and zero gaps, so collapsed
        // children take no space.
        this.add(childPanel, "dock north, hidemode 2, gap 1 1 2 1");
    }

    /**
     * 
     * @see com.mc.studio.views.sidebar.impl.SidebarItemPanel#setSelected(boolean)
     */
    @Override
    void setSelected(boolean isSelected) {
        super.setSelected(isSelected);

        // if there is a real child panel (i.e., not just m_topPanel)
        if (this.getComponentCount() > 1) {
            // Index 0 is always m_topPanel, added by initialize, so index 1 is the first child.
            // Every later component must be a SidebarItemPanel, or this cast fails.
            SidebarItemPanel firstChild = (SidebarItemPanel) this.getComponent(1);
            firstChild.setSelected(isSelected);
        }
    }

    /**
     * 
     * @see com.mc.studio.views.sidebar.impl.SidebarItemPanel#toggleExpandedState()
     */
    @Override
    protected void toggleExpandedState() {
        // no-op, since parents are always expanded
    }

    /**
     * Creates and returns the panel that shows the item itself, 
     * i.e., title, icon, etc. (this method is intended to be overriden
     * by subclasses)
     * 
     * @param gap  number of pixels to inset to its left
     * @return  an instance of the panel for the item itself
     */
    @Override
    protected TopPanel createTopPanel(int gap) {
        return new ParentTopPanel(gap);
    }

    /**
     * Top panel of a parent item, showing its icon and title
     */
    protected class ParentTopPanel extends TopPanel {

        private static final long serialVersionUID = 1L;

        protected final JLabel m_iconLabel = new JLabel();
        protected final JLabel m_titleLabel;

        protected ParentTopPanel(int gap) {
            // The layout set up by the superclass is thrown away below and rebuilt without the
            // expand icon.
            super(gap, null);

            // set the icon
            m_iconLabel.setIcon(m_sidebarItem.getIcon());

            // set the title
            m_titleLabel = new TitleLabel(m_sidebarItem.getTitle());

            // remove all previous components
            this.removeAll();

            // setup the layout (without expand icon)
            setLayout(new MigLayout("fillx", "7[]5[]push", "3[]2"));

            // add the icon and title
            add(m_iconLabel, "w 24!, h 24!");
            add(m_titleLabel, "");

            // non-opaque
            this.setOpaque(false);

            // set the default font and color
            m_regularFont = s_titleFont;
            m_regularColor = UIDefines.COLOR_TITLE;
            m_regularBackgroundPainter = null;
            m_selectedBackgroundPainter = null;

            // The superclass version is called directly because this class's override does
            // nothing. This is the only place the regular font and colour get applied.
            super.setSelected(false, false, true);
        }

        /**
         * 
         * @see com.mc.studio.views.sidebar.impl.SidebarItemPanel.TopPanel#setSelected(boolean, boolean, boolean)
         */
        @Override
        public void setSelected(boolean isSelected, boolean isRollover, boolean isEnabled) {
            // parent panels are never selectable, so it never changes appearance
        }
    }

    /**
     * Background painter for item parent
     */
    private static class ItemParentPainter extends AbstractAreaPainter<JXPanel> {

        @Override
        protected Shape provideShape(Graphics2D g, JXPanel object, int width, int height) {
            return new Rectangle(0, 0, width, height);
        }

        /**
         * 
         * @see org.jdesktop.swingx.painter.AbstractAreaPainter#doPaint(java.awt.Graphics2D, java.lang.Object, int, int)
         */
        @Override
        protected void doPaint(Graphics2D g, JXPanel comp, int width, int height) {
            g.setColor(Color.WHITE);
            // Arc diameter is 2 * RADIUS + 2 = 22. The rounded fill rounds all four corners. The
            // plain fill then squares off all but the bottom 20 pixels. At height 100 it covers
            // rows 0 to 79, so only the bottom corners stay round.
            g.fillRoundRect(0, 0, width, height, (RADIUS * 2) + 2, (RADIUS * 2) + 2);
            g.fillRect(0, 0, width, height - (RADIUS * 2));

            // top panel
            g.setPaint(s_topPanelBackground);
            // The 30-pixel header band goes over the white fill, with a light grey line at y 30
            // under it.
            g.fillRect(0, 0, width, 30);
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(0, 30, width, 30);
        }
    }

    /**
     * Border with rounded bottom corners for parent items
     */
    public class ParentItemBorder extends AbstractBorder {

        private static final long serialVersionUID = 1L;

        /**
         * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
         */
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int x1 = x;
            int y1 = y;
            // Subtracting 1 keeps the right and bottom lines on the last pixel inside the
            // component.
            int x2 = x + width - 1;
            int y2 = y + height - 1;

            g2.setColor(Color.LIGHT_GRAY);

            g2.drawLine(x1, y1, x2, y1);
            // The side lines stop RADIUS above the bottom, and the bottom line is shortened by
            // RADIUS at each end. The two quarter arcs join them: 270 plus 90 degrees is
            // bottom-right, 180 plus 90 degrees is bottom-left.
            g2.drawLine(x1, y1, x1, y2 - RADIUS);
            g2.drawLine(x2, y1, x2, y2 - RADIUS);
            g2.drawLine(x1 + RADIUS, y2, x2 - RADIUS, y2);
            g2.drawArc(x2 - (RADIUS * 2), y2 - (RADIUS * 2), RADIUS * 2, RADIUS * 2, 270, 90);
            g2.drawArc(x1, y2 - (RADIUS * 2), RADIUS * 2, RADIUS * 2, 180, 90);
        }

        /**
         * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
         */
        @Override
        public Insets getBorderInsets(Component c) {
            // This overload reserves RADIUS pixels at the bottom only.
            return new Insets(0, 0, RADIUS, 0);
        }

        /**
         * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
         */
        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // Like the other overload, RADIUS pixels at the bottom only, reusing the caller's
            // Insets object.
            insets.set(0, 0, RADIUS, 0);
            return insets;
        }
    }
}
