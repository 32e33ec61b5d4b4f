package com.mc.ui.framework.components.labels;

import com.mc.ui.framework.UIDefines;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label in the framework's title font (bold 14 point) and title colour.
 */
public class TitleLabel extends JLabel
{
    private static final long serialVersionUID = 1L;

    private static final Font s_titleFont = new Font( Font.SANS_SERIF, Font.BOLD, 14 );

    public TitleLabel( String text )
    {
        super( text );
        setFont( s_titleFont );
        setForeground( UIDefines.COLOR_TITLE );
    }
}
