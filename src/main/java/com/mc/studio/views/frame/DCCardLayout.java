package com.mc.studio.views.frame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Card layout of one container: every child is added under a name and fills the container, and
 * only the card shown is visible. The first card added is shown until show picks another. The
 * preferred size fits the largest card, so switching cards does not resize the container.
 */
public class DCCardLayout implements LayoutManager2
{
    private final Container m_parent;
    private final Map<String, Component> m_cards = new LinkedHashMap<>();

    public DCCardLayout( Container parent )
    {
        m_parent = parent;
    }

    /**
     * Shows the card added under the name and hides the others; an unknown name changes nothing.
     */
    public void show( Container parent, String name )
    {
        Component card = m_cards.get( name );
        if( card == null )
        {
            return;
        }
        for( Component comp : parent.getComponents() )
        {
            comp.setVisible( comp == card );
        }
        parent.revalidate();
        parent.repaint();
    }

    /**
     * @return the card shown, or null when there is none
     */
    public Component getSelectedComponent()
    {
        for( Component comp : m_parent.getComponents() )
        {
            if( comp.isVisible() )
            {
                return comp;
            }
        }
        return null;
    }

    @Override
    public void addLayoutComponent( Component comp, Object constraints )
    {
        addLayoutComponent( (String) constraints, comp );
    }

    /**
     * A name added again replaces its earlier card.
     */
    @Override
    public void addLayoutComponent( String name, Component comp )
    {
        comp.setVisible( m_cards.isEmpty() );
        m_cards.values().remove( comp );
        m_cards.put( name, comp );
    }

    /**
     * When the card shown is removed, the first remaining card is shown.
     */
    @Override
    public void removeLayoutComponent( Component comp )
    {
        m_cards.values().remove( comp );
        if( comp.isVisible() && !m_cards.isEmpty() )
        {
            m_cards.values().iterator().next().setVisible( true );
        }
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

    @Override
    public Dimension maximumLayoutSize( Container target )
    {
        return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
    }

    @Override
    public void layoutContainer( Container parent )
    {
        Insets insets = parent.getInsets();
        for( Component comp : parent.getComponents() )
        {
            comp.setBounds( insets.left, insets.top, parent.getWidth() - insets.left - insets.right,
                    parent.getHeight() - insets.top - insets.bottom );
        }
    }

    @Override
    public float getLayoutAlignmentX( Container target )
    {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY( Container target )
    {
        return 0.5f;
    }

    @Override
    public void invalidateLayout( Container target )
    {
    }
}
