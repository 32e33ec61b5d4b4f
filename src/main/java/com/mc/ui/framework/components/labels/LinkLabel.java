package com.mc.ui.framework.components.labels;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.JLabel;

/**
 * A label that looks and acts like a hyperlink: it is underlined while the mouse is over it and
 * fires an ActionEvent to its listeners when clicked. A disabled link does not fire.
 */
public class LinkLabel extends JLabel
{
    private static final long serialVersionUID = 1L;

    private static final Color s_linkColor = new Color( 0, 0, 204 );

    /**
     * The font set by the caller; the underlined form is derived from it while hovering.
     */
    private Font m_plainFont;

    public LinkLabel()
    {
        setForeground( s_linkColor );
        setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseEntered( MouseEvent e )
            {
                if( isEnabled() )
                {
                    m_plainFont = getFont();
                    LinkLabel.super.setFont( m_plainFont.deriveFont(
                            Collections.singletonMap( TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON ) ) );
                }
            }

            @Override
            public void mouseExited( MouseEvent e )
            {
                if( m_plainFont != null )
                {
                    LinkLabel.super.setFont( m_plainFont );
                    m_plainFont = null;
                }
            }

            @Override
            public void mouseClicked( MouseEvent e )
            {
                if( isEnabled() )
                {
                    fireActionPerformed( new ActionEvent( LinkLabel.this, ActionEvent.ACTION_PERFORMED, getText() ) );
                }
            }
        } );
    }

    /**
     * A font set while the mouse is over the link replaces the one restored on exit.
     */
    @Override
    public void setFont( Font font )
    {
        if( m_plainFont != null )
        {
            m_plainFont = font;
        }
        super.setFont( font );
    }

    public void addActionListener( ActionListener listener )
    {
        listenerList.add( ActionListener.class, listener );
    }

    protected void fireActionPerformed( ActionEvent event )
    {
        for( ActionListener listener : listenerList.getListeners( ActionListener.class ) )
        {
            listener.actionPerformed( event );
        }
    }
}
