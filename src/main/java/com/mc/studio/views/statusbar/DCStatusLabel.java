/*
 * Wraps a transparent JLabel in a panel that paints a vertical two-colour gradient behind it, with
 * a 2-pixel strut to the left of the text. Text set here goes to the inner label, and
 * setDefaultMessage restores the text given at construction. The preferred size comes from a width
 * stored by the caller and the height of the current font.
 */
package com.mc.studio.views.statusbar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DCStatusLabel extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Left transparent so the gradient painted by this panel shows through behind the text.
     */
    JLabel m_label;
    String m_defaultMessage;

    Color m_background1;
    Color m_background2;
    int m_height;
    GradientPaint m_gradientPaint;

    // used for storing the preferred width.
    int m_preferredWidth;

    public DCStatusLabel(Color background1, Color background2)
    {
        // The default message is empty, so setDefaultMessage clears the label.
        this("", background1, background2);
    }

    public DCStatusLabel(String text, Color background1, Color background2)
    {
        super();

        m_background1 = background1;
        m_background2 = background2;

        m_defaultMessage = text;

        m_label = new JLabel();

        m_label.setOpaque(false);

        this.setLayout(new BorderLayout());

        this.add(Box.createHorizontalStrut(2), BorderLayout.WEST);
        this.add(m_label, BorderLayout.CENTER);
    }

    /**
     * This sets the preferred width of the label.
     */
    public void setPreferredWidth(int width)
    {
        // Only stored; getPreferredSize reads it the next time layout runs.
        m_preferredWidth = width;
    }

    public int getPreferredWidth()
    {
        return m_preferredWidth;
    }

    private FontMetrics getFontMetrics()
    {
        return Toolkit.getDefaultToolkit().getFontMetrics(this.getFont());
    }

    public Dimension getPreferredSize()
    {
        // don't include the space between this label and the label inside it.
        return new Dimension(getPreferredWidth() + this.getInsets().left + this.getInsets().right,
            getFontMetrics().getHeight() + this.getInsets().top + this.getInsets().bottom + 4); // add 4 for the spacing in the panel
    }

    public void setDefaultMessage()
    {
        m_label.setText(m_defaultMessage);
    }

    public void setText(String text)
    {
        m_label.setText(text);
    }

    public void paintComponent(Graphics g)
    {
        // Swing paints child components after paintComponent, so the label's text ends up on top
        // of this gradient fill.
        super.paintComponent(g);

        int height = this.getHeight();

        // m_height starts at 0, so the first paint at a non-zero height builds the gradient, which
        // spans from this panel's top edge to its bottom edge.
        if (m_height != height)
        {
            // go ahead and make another gradient
            m_gradientPaint =
                new GradientPaint(0.0f, 0.0f, m_background1, 0.0f, this.getHeight(), m_background2);
        }

        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(m_gradientPaint);
        g2.fillRect(0, 0, this.getWidth(), height);
    }
}
