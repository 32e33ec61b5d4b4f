package com.mc.ui.framework.deprecated;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children top to bottom at their preferred heights, with a gap between them.
 * The alignment places each child across the width: 0 centre, 1 right, 2 left, 3 stretched to
 * the full width. The anchor places the stack: 0 centre, 1 top, 2 bottom.
 */
public class VerticalLayout implements LayoutManager
{
    private static final int s_CENTER = 0;
    private static final int s_RIGHT = 1;
    private static final int s_BOTH = 3;
    private static final int s_TOP = 1;
    private static final int s_BOTTOM = 2;

    private final int m_vgap;
    private final int m_alignment;
    private final int m_anchor;

    public VerticalLayout( int vgap, int alignment, int anchor )
    {
        m_vgap = vgap;
        m_alignment = alignment;
        m_anchor = anchor;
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
        int height = parent.getHeight() - insets.top - insets.bottom;
        int stackHeight = preferredLayoutSize( parent ).height - insets.top - insets.bottom;

        int y = insets.top;
        if( m_anchor == s_BOTTOM )
        {
            y += height - stackHeight;
        }
        else if( m_anchor != s_TOP )
        {
            y += ( height - stackHeight ) / 2;
        }

        for( Component comp : parent.getComponents() )
        {
            if( comp.isVisible() )
            {
                Dimension d = comp.getPreferredSize();
                int w = m_alignment == s_BOTH ? width : Math.min( d.width, width );
                int x = insets.left;
                if( m_alignment == s_RIGHT )
                {
                    x += width - w;
                }
                else if( m_alignment == s_CENTER )
                {
                    x += ( width - w ) / 2;
                }
                comp.setBounds( x, y, w, d.height );
                y += d.height + m_vgap;
            }
        }
    }
}
