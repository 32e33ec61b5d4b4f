package com.mc.ui.framework.components.panels;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A translucent cover, used as a glass pane, that greys out what lies beneath and shows a label
 * in its centre in the panel's font and foreground. While visible it takes the mouse events, so
 * the covered components cannot be used.
 */
public class FogPanel extends JComponent
{
    private static final long serialVersionUID = 1L;

    private static final Color s_fogColor = new Color( 0, 0, 0, 128 );

    private String m_label;

    public FogPanel()
    {
        setOpaque( false );
        setFont( UIManager.getFont( "Label.font" ) );
        MouseAdapter eater = new MouseAdapter()
        {
        };
        addMouseListener( eater );
        addMouseMotionListener( eater );
        addMouseWheelListener( eater );
    }

    public void setLabel( String label )
    {
        m_label = label;
        repaint();
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor( s_fogColor );
        g2.fillRect( 0, 0, getWidth(), getHeight() );
        if( m_label != null )
        {
            g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
            g2.setFont( getFont() );
            g2.setColor( getForeground() );
            FontMetrics fm = g2.getFontMetrics();
            int x = ( getWidth() - fm.stringWidth( m_label ) ) / 2;
            int y = ( getHeight() - fm.getHeight() ) / 2 + fm.getAscent();
            g2.drawString( m_label, x, y );
        }
        g2.dispose();
    }
}
