// Stand-in for the JBCL layout library's VerticalFlowLayout: a layout manager that stacks the
// visible components of a container in one column, top to bottom.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Stacks components from the top at their preferred heights with a gap around and between them;
 * every component gets the column's full width.
 */
public class VerticalFlowLayout implements LayoutManager, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The column starts at the top of the container.
     */
    public static final int TOP = 0;

    private final int m_hgap;

    private final int m_vgap;

    /**
     * A layout with 5-pixel gaps.
     */
    public VerticalFlowLayout( int align )
    {
        this( align, 5, 5, true, false );
    }

    /**
     * @param align Accepted for the callers' sake; the column always starts at the top.
     * @param hgap Gap left and right of the column.
     * @param vgap Gap above, below and between the components.
     * @param hfill Accepted for the callers' sake; every component is stretched to the column's width.
     * @param vfill Accepted for the callers' sake; no component is stretched down.
     */
    public VerticalFlowLayout( int align, int hgap, int vgap, boolean hfill, boolean vfill )
    {
        m_hgap = hgap;
        m_vgap = vgap;
    }

    @Override
    public void addLayoutComponent( String name, Component comp )
    {
    }

    @Override
    public void removeLayoutComponent( Component comp )
    {
    }

    @Override
    public Dimension preferredLayoutSize( Container parent )
    {
        return layoutSize( parent, true );
    }

    @Override
    public Dimension minimumLayoutSize( Container parent )
    {
        return layoutSize( parent, false );
    }

    @Override
    public void layoutContainer( Container parent )
    {
        synchronized( parent.getTreeLock() )
        {
            Insets insets = parent.getInsets();
            int width = parent.getWidth() - insets.left - insets.right - 2 * m_hgap;
            int y = insets.top + m_vgap;
            for( Component c : parent.getComponents() )
            {
                if( c.isVisible() )
                {
                    int h = c.getPreferredSize().height;
                    c.setBounds( insets.left + m_hgap, y, width, h );
                    y += h + m_vgap;
                }
            }
        }
    }

    private Dimension layoutSize( Container parent, boolean preferred )
    {
        synchronized( parent.getTreeLock() )
        {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = m_vgap;
            for( Component c : parent.getComponents() )
            {
                if( c.isVisible() )
                {
                    Dimension size = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    width = Math.max( width, size.width );
                    height += size.height + m_vgap;
                }
            }
            return new Dimension( width + 2 * m_hgap + insets.left + insets.right, height + insets.top + insets.bottom );
        }
    }
}
