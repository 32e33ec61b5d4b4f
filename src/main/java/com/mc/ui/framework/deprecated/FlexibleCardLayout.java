package com.mc.ui.framework.deprecated;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A card layout that shows one named child at a time over the whole container. Unlike CardLayout
 * its preferred and minimum sizes are those of the card shown, not of the largest card. The first
 * card added is shown until show picks another.
 */
public class FlexibleCardLayout implements LayoutManager2
{
    private final Map<String, Component> m_cards = new LinkedHashMap<>();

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

    protected Component visibleCard( Container parent )
    {
        for( Component comp : parent.getComponents() )
        {
            if( comp.isVisible() )
            {
                return comp;
            }
        }
        return null;
    }

    @Override
    public Dimension preferredLayoutSize( Container parent )
    {
        Component card = visibleCard( parent );
        return withInsets( parent, card == null ? new Dimension() : card.getPreferredSize() );
    }

    @Override
    public Dimension minimumLayoutSize( Container parent )
    {
        Component card = visibleCard( parent );
        return withInsets( parent, card == null ? new Dimension() : card.getMinimumSize() );
    }

    private static Dimension withInsets( Container parent, Dimension size )
    {
        Insets insets = parent.getInsets();
        return new Dimension( size.width + insets.left + insets.right, size.height + insets.top + insets.bottom );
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
