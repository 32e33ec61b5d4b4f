/*
 * readHeap samples the runtime into m_used and m_total, and both painting and the click popup read
 * those fields. The constructor samples once so the first paint has figures. After that, the
 * one-second timer runs only between addNotify and removeNotify, and each tick resamples and
 * repaints on the event thread. The popup reads the maximum fresh at click time, while used and
 * allocated come from the last sample.
 */
package com.mc.studio.utils.ergsoftware;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * EGRHeapView.java
 * <P>
 * A small gauge of the Java heap: the bar shows the used part of the heap taken from the system,
 * with the figures in megabytes, refreshed every second while shown. With showPopup, a click opens
 * a popup with the used, allocated and maximum heap sizes.
 */
public class EGRHeapView extends JComponent implements ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Bytes per megabyte; the integer division truncates, so 1.9 MB of used heap shows as 1.
     */
    private static final long s_MB = 1024L * 1024L;
    private static final Color s_usedColor = new Color( 120, 160, 210 );

    private final Timer m_timer = new Timer( 1000, this );
    private long m_used;
    private long m_total;

    public EGRHeapView( boolean showPopup )
    {
        setFont( UIManager.getFont( "Label.font" ) );
        setPreferredSize( new Dimension( 110, 18 ) );
        readHeap();
        if( showPopup )
        {
            addMouseListener( new MouseAdapter()
            {
                @Override
                public void mousePressed( MouseEvent e )
                {
                    showDetails( e.getX(), e.getY() );
                }
            } );
        }
    }

    private void readHeap()
    {
        Runtime runtime = Runtime.getRuntime();
        m_total = runtime.totalMemory();
        // Used is the allocated heap minus its free part.
        m_used = m_total - runtime.freeMemory();
    }

    private void showDetails( int x, int y )
    {
        JPopupMenu popup = new JPopupMenu();
        popup.add( new JLabel( "<html>Used: " + m_used / s_MB + " MB<br>Allocated: " + m_total / s_MB
                + " MB<br>Maximum: " + Runtime.getRuntime().maxMemory() / s_MB + " MB</html>" ) );
        popup.show( this, x, y );
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        m_timer.start();
    }

    @Override
    public void removeNotify()
    {
        // Stopping on removal keeps a hidden gauge from sampling; addNotify restarts the timer
        // when the gauge is shown again.
        m_timer.stop();
        super.removeNotify();
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        readHeap();
        repaint();
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        g.setColor( Color.white );
        g.fillRect( 0, 0, w, h );
        g.setColor( s_usedColor );
        // The bar width scales by used over total, and Math.max guards against a zero total. With
        // the preferred width, w is 109, so 50 MB used of 200 MB gives 109 * 50 / 200 = 27 pixels.
        g.fillRect( 0, 0, (int) ( w * m_used / Math.max( 1, m_total ) ), h );
        g.setColor( Color.gray );
        g.drawRect( 0, 0, w, h );

        String text = m_used / s_MB + " of " + m_total / s_MB + " MB";
        g.setFont( getFont() );
        g.setColor( Color.black );
        FontMetrics fm = g.getFontMetrics();
        // The text is centred horizontally, and its baseline sits at the top of the vertically
        // centred line box plus the ascent.
        g.drawString( text, ( getWidth() - fm.stringWidth( text ) ) / 2, ( getHeight() - fm.getHeight() ) / 2 + fm.getAscent() );
    }
}
