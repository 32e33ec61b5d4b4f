package com.mc.ui.framework.components.panels;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JToolBar;

/**
 * A tool bar painted with a linear gradient from (x1, y1) in colour 1 to (x2, y2) in colour 2.
 */
public class GradientToolbar extends JToolBar
{
    private static final long serialVersionUID = 1L;

    private final GradientPaint m_paint;

    public GradientToolbar( int x1, int y1, Color color1, int x2, int y2, Color color2 )
    {
        m_paint = new GradientPaint( x1, y1, color1, x2, y2, color2 );
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint( m_paint );
        g2.fillRect( 0, 0, getWidth(), getHeight() );
        g2.dispose();
    }
}
