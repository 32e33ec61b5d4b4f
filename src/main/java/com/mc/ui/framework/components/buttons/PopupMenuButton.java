package com.mc.ui.framework.components.buttons;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button that opens a popup menu below itself when pressed. The menu is built anew by
 * {@link #buildPopupMenu()} each time. A small drop-down arrow is drawn at the right unless it
 * is hidden.
 */
public abstract class PopupMenuButton extends JButton
{
    private static final long serialVersionUID = 1L;

    /** Width of the area kept for the arrow. */
    private static final int ARROW_AREA = 10;

    private boolean m_arrowVisible = true;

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
     * Shows or hides the drop-down arrow.
     */
    public void setArrowVisible( boolean visible )
    {
        m_arrowVisible = visible;
        revalidate();
        repaint();
    }

    @Override
    public Insets getInsets()
    {
        Insets insets = super.getInsets();
        if( m_arrowVisible )
        {
            insets = new Insets( insets.top, insets.left, insets.bottom, insets.right + ARROW_AREA );
        }
        return insets;
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        if( m_arrowVisible )
        {
            int x = getWidth() - super.getInsets().right - ARROW_AREA + 2;
            int y = getHeight() / 2 - 2;
            g.setColor( isEnabled() ? getForeground() : getBackground().darker() );
            g.fillPolygon( new int[] { x, x + 7, x + 3 }, new int[] { y, y, y + 4 }, 3 );
        }
    }
}
