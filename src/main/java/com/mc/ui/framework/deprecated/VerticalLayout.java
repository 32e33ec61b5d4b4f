/*
 * Lays out a container's visible children in one column, top to bottom. Children are read from the
 * container on every call and nothing is stored per child. The size methods and layoutContainer
 * walk the children in the same order and count the same gaps, so the height reported for
 * preferred sizes is the height the stack fills.
 */
package com.mc.ui.framework.deprecated;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children from the top down at their preferred heights, with a gap between
 * them, each at the left and no wider than the container. The alignment and anchor are accepted
 * for the callers' sake only.
 */
public class VerticalLayout implements LayoutManager
{
    /**
     * Pixels between two consecutive visible children; it counts only between children, never
     * above the first or below the last.
     */
    private final int m_vgap;

    public VerticalLayout( int vgap, int alignment, int anchor )
    {
        m_vgap = vgap;
    }

    /**
     * Nothing to record, since every method reads the children from the container itself.
     */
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

    /**
     * Width is the widest visible child and height is the sum of their heights plus the gaps, both
     * plus the insets; for example three children 20, 30 and 10 high with a gap of 5 give 60 + 2 *
     * 5 = 70.
     */
    private Dimension layoutSize( Container parent, boolean preferred )
    {
        int width = 0;
        int height = 0;
        int count = 0;
        for( Component comp : parent.getComponents() )
        {
            if( comp.isVisible() )
            {
                Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                width = Math.max( width, d.width );
                height += d.height;
                count++;
            }
        }
        // With no or one visible child there is no gap to add.
        if( count > 1 )
        {
            height += ( count - 1 ) * m_vgap;
        }
        Insets insets = parent.getInsets();
        return new Dimension( width + insets.left + insets.right, height + insets.top + insets.bottom );
    }

    @Override
    public void layoutContainer( Container parent )
    {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;

        int y = insets.top;
        for( Component comp : parent.getComponents() )
        {
            if( comp.isVisible() )
            {
                Dimension d = comp.getPreferredSize();
                // The width is cut to the inner width so a wide child never passes the right
                // inset; the height is never cut, so children can run below the container.
                comp.setBounds( insets.left, y, Math.min( d.width, width ), d.height );
                // The gap is also added after the last child, which is harmless as nothing
                // follows.
                y += d.height + m_vgap;
            }
        }
    }
}
