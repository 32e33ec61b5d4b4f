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
 * Stacks components at their preferred heights with a gap around and between them. With
 * horizontal fill every component gets the column's full width; with vertical fill the last one
 * takes the height left over.
 */
public class VerticalFlowLayout implements LayoutManager, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The column starts at the top of the container.
     */
    public static final int TOP = 0;

    private final int m_align;

    private final int m_hgap;

    private final int m_vgap;

    private final boolean m_hfill;

    private final boolean m_vfill;

    /**
     * A layout with 5-pixel gaps, horizontal fill and no vertical fill.
     */
    public VerticalFlowLayout( int align )
    {
        this( align, 5, 5, true, false );
    }

    /**
     * @param align TOP, or 1 to centre the column vertically, 2 to push it to the bottom.
     * @param hgap Gap left and right of the column.
     * @param vgap Gap above, below and between the components.
     * @param hfill Stretch every component to the column's width.
     * @param vfill Stretch the last component down to the bottom gap.
     */
    public VerticalFlowLayout( int align, int hgap, int vgap, boolean hfill, boolean vfill )
    {
        m_align = align;
        m_hgap = hgap;
        m_vgap = vgap;
        m_hfill = hfill;
        m_vfill = vfill;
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
            int bottom = parent.getHeight() - insets.bottom - m_vgap;
            Component last = null;
            int used = m_vgap;
            for( Component c : parent.getComponents() )
            {
                if( c.isVisible() )
                {
                    used += c.getPreferredSize().height + m_vgap;
                    last = c;
                }
            }
            int spare = Math.max( 0, parent.getHeight() - insets.top - insets.bottom - used );
            int y = insets.top + m_vgap + ( m_vfill ? 0 : spare * Math.min( Math.max( m_align, 0 ), 2 ) / 2 );
            for( Component c : parent.getComponents() )
            {
                if( c.isVisible() )
                {
                    Dimension size = c.getPreferredSize();
                    int w = m_hfill ? width : Math.min( size.width, width );
                    int h = m_vfill && c == last ? Math.max( size.height, bottom - y ) : size.height;
                    c.setBounds( insets.left + m_hgap, y, w, h );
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
