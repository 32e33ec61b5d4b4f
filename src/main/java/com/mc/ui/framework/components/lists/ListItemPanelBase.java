package com.mc.ui.framework.components.lists;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

/**
 * A list row panel whose background painter, border, font and colour follow its state. Subclasses
 * set the protected painters, borders, fonts and colours; a null painter or border draws none.
 */
public class ListItemPanelBase extends JXPanel
{
    private static final long serialVersionUID = 1L;

    protected Painter m_regularBackgroundPainter;
    protected Painter m_rolloverBackgroundPainter;
    protected Painter m_selectedBackgroundPainter;
    protected Border m_selectedBorder;
    protected Border m_rolloverBorder;
    protected Font m_regularFont;
    private Font m_selectedFont;
    protected Color m_regularColor;
    protected Color m_selectedColor;

    public void setSelectedFont( Font font )
    {
        m_selectedFont = font;
    }

    /**
     * Hands on to the three-argument form, keeping the current enabled state, so that subclass
     * overrides of that form apply here too.
     */
    public void setSelected( boolean isSelected, boolean isRollover )
    {
        setSelected( isSelected, isRollover, isEnabled() );
    }

    /**
     * Background painter and border: selected, else rollover, else regular (no border). Font and
     * colour: selected or regular, falling back to the regular ones and then to the panel's own.
     * They are applied to the panel and to its labels.
     */
    public void setSelected( boolean isSelected, boolean isRollover, boolean isEnabled )
    {
        setBackgroundPainter( isSelected ? m_selectedBackgroundPainter
                : isRollover ? m_rolloverBackgroundPainter : m_regularBackgroundPainter );
        setBorder( isSelected ? m_selectedBorder : isRollover ? m_rolloverBorder : null );

        Font font = isSelected && m_selectedFont != null ? m_selectedFont : m_regularFont;
        Color color = isSelected && m_selectedColor != null ? m_selectedColor : m_regularColor;
        if( font != null )
        {
            setFont( font );
        }
        if( color != null )
        {
            setForeground( color );
        }
        for( Component child : getComponents() )
        {
            if( child instanceof JLabel )
            {
                child.setFont( getFont() );
                child.setForeground( getForeground() );
            }
        }
        setEnabled( isEnabled );
        repaint();
    }
}
