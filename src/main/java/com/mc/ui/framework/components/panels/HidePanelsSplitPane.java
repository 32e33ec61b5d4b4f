package com.mc.ui.framework.components.panels;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane that hides a side whose component is missing or invisible: the divider is hidden
 * too and the other side fills the pane.
 */
public class HidePanelsSplitPane extends JSplitPane
{
    private static final long serialVersionUID = 1L;

    public HidePanelsSplitPane( int orientation )
    {
        super( orientation );
    }

    @Override
    public void doLayout()
    {
        super.doLayout();
        Component left = getLeftComponent();
        Component right = getRightComponent();
        boolean leftShown = left != null && left.isVisible();
        boolean rightShown = right != null && right.isVisible();
        if( getUI() instanceof BasicSplitPaneUI )
        {
            ( (BasicSplitPaneUI) getUI() ).getDivider().setVisible( leftShown && rightShown );
        }
        if( leftShown != rightShown )
        {
            Insets insets = getInsets();
            ( leftShown ? left : right ).setBounds( insets.left, insets.top,
                    getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom );
        }
    }
}
