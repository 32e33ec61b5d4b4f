package com.mc.studio.views.frame;

import com.mc.ui.framework.deprecated.FlexibleCardLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Card layout of one container: every child is added under a name and fills the container, and
 * only the card shown is visible. The first card added is shown until show picks another. Unlike
 * its base, the preferred size fits the largest card, so switching cards does not resize the
 * container.
 */
public class DCCardLayout extends FlexibleCardLayout
{
    private final Container m_parent;

    public DCCardLayout( Container parent )
    {
        m_parent = parent;
    }

    /**
     * @return the card shown, or null when there is none
     */
    public Component getSelectedComponent()
    {
        return visibleCard( m_parent );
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

    private static Dimension layoutSize( Container parent, boolean preferred )
    {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for( Component comp : parent.getComponents() )
        {
            Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
            width = Math.max( width, d.width );
            height = Math.max( height, d.height );
        }
        return new Dimension( width + insets.left + insets.right, height + insets.top + insets.bottom );
    }
}
