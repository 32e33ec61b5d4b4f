package com.mc.ui.framework.components.panels;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane whose divider is a plain strip with no border, grip or arrows, so the two sides
 * meet without a visible seam (the sides draw their own edge lines if they want them). The
 * layout follows the divider while it is dragged.
 */
public class SeamlessSplitPanel extends JSplitPane
{
    private static final long serialVersionUID = 1L;

    public SeamlessSplitPanel( int orientation )
    {
        super( orientation );
        setContinuousLayout( true );
    }

    /**
     * Keeps the plain divider whatever the look and feel.
     */
    @Override
    public void updateUI()
    {
        BasicSplitPaneUI ui = new BasicSplitPaneUI();
        setUI( ui );
        ui.getDivider().setBorder( null );
        revalidate();
    }
}
