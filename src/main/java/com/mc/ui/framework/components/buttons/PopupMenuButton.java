package com.mc.ui.framework.components.buttons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button that opens a popup menu below itself when pressed. The menu is built anew by
 * {@link #buildPopupMenu()} each time.
 */
public abstract class PopupMenuButton extends JButton
{
    private static final long serialVersionUID = 1L;

    public PopupMenuButton()
    {
        addMouseListener( new MouseAdapter()
        {
            @Override
            public void mousePressed( MouseEvent e )
            {
                if( isEnabled() )
                {
                    JPopupMenu popup = buildPopupMenu();
                    if( popup != null )
                    {
                        popup.show( PopupMenuButton.this, 0, getHeight() );
                    }
                }
            }
        } );
    }

    /**
     * @return the menu to show, or null for none
     */
    protected abstract JPopupMenu buildPopupMenu();

    /**
     * Accepted for the callers' sake: no drop-down arrow is drawn.
     */
    public void setArrowVisible( boolean visible )
    {
    }
}
