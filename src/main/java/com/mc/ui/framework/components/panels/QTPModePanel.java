package com.mc.ui.framework.components.panels;

import com.mc.ui.framework.Context;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.labels.TitleLabel;
import com.mc.ui.framework.utils.UIThreadUtils;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * The QTP mode bar above the editors of the lite studio. Its outer panel is shown while the
 * context's QTP recording is on and hidden while it is off.
 */
public class QTPModePanel
{
    private final Context m_context;
    private final GradientPanel m_outerPanel;

    public QTPModePanel( Context context )
    {
        m_context = context;
        m_outerPanel = new GradientPanel( 0, 0, UIDefines.COLOR_HEADER_1, 0, 28, UIDefines.COLOR_HEADER_2 );
        m_outerPanel.setLayout( new MigLayout( "fillx", "0[left]push", "0[]0" ) );
        m_outerPanel.add( new TitleLabel( "QTP Recording" ), "gap 5 5 2 2" );
        // Recording events arrive on the thread that fires them.
        m_context.addQTPRecordingListener( e -> UIThreadUtils.runInUIThread(
                () -> m_outerPanel.setVisible( m_context.isQTPRecordingOn() ) ) );
    }

    public JComponent getOuterPanel()
    {
        return m_outerPanel;
    }
}
