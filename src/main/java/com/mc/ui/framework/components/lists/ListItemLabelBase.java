package com.mc.ui.framework.components.lists;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * An opaque label for list cells, painted in the list selection colours when selected.
 */
public class ListItemLabelBase extends JLabel
{
    private static final long serialVersionUID = 1L;

    public ListItemLabelBase()
    {
        setOpaque( true );
        setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );
        setSelected( false, true );
    }

    /**
     * Applies the list colours for the state and enables or disables the label.
     */
    public void setSelected( boolean isSelected, boolean isEnabled )
    {
        setBackground( UIManager.getColor( isSelected ? "List.selectionBackground" : "List.background" ) );
        setForeground( UIManager.getColor( isSelected ? "List.selectionForeground" : "List.foreground" ) );
        setEnabled( isEnabled );
    }
}
