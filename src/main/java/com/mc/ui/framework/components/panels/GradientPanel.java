/*
 * Paints the whole background with a GradientPaint rebuilt on every paint from two fixed colours,
 * a fixed first point and a second point that setPoint2 may move; the six-argument constructor
 * makes it non-cyclic.
 */
package com.mc.ui.framework.components.panels;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * A panel whose background is a linear gradient from point 1 in colour 1 to point 2 in colour 2,
 * as painted by GradientPaint; a cyclic gradient repeats past point 2.
 */
public class GradientPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final boolean m_cyclic;
    private final Point m_point1;
    private final Color m_color1;
    private Point m_point2;
    private final Color m_color2;

    public GradientPanel( int x1, int y1, Color color1, int x2, int y2, Color color2 )
    {
        this( false, x1, y1, color1, x2, y2, color2 );
    }

    public GradientPanel( boolean cyclic, int x1, int y1, Color color1, int x2, int y2, Color color2 )
    {
        m_cyclic = cyclic;
        m_point1 = new Point( x1, y1 );
        m_color1 = color1;
        m_point2 = new Point( x2, y2 );
        m_color2 = color2;
    }

    public void setPoint2( Point point2 )
    {
        // Copies the point, so later changes to the caller's Point cannot move the gradient
        // without a repaint.
        m_point2 = new Point( point2 );
        repaint();
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        // Works on a copy of the Graphics so the gradient paint does not carry over into border
        // and child painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint( new GradientPaint( m_point1, m_color1, m_point2, m_color2, m_cyclic ) );
        // With points (0,0) and (0,28), rows below y=28 stay colour 2 unless cyclic.
        g2.fillRect( 0, 0, getWidth(), getHeight() );
        g2.dispose();
    }
}
