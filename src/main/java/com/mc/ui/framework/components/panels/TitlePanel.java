package com.mc.ui.framework.components.panels;

import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.labels.TitleLabel;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * The header bar above the editors: a title label on the header gradient. Callers may lay out the
 * bar again, adding the title label from getTitleLabel.
 */
public class TitlePanel extends GradientPanel
{
    private static final long serialVersionUID = 1L;

    private final JLabel m_titleLabel = new TitleLabel( " " );

    public TitlePanel()
    {
        super( 0, 0, UIDefines.COLOR_HEADER_1, 0, 28, UIDefines.COLOR_HEADER_2 );
        setLayout( new MigLayout( "fillx", "0[left]push", "0[]0" ) );
        add( m_titleLabel, "gap 5 5 2 2" );
    }

    public JLabel getTitleLabel()
    {
        return m_titleLabel;
    }

    public void setTitle( String title )
    {
        m_titleLabel.setText( title );
    }
}
