/*
 * Builds the reduced main window: an overlay pane, feature and editor setup in QTP feature mode,
 * and a horizontal split whose only component is the root panel. The split starts with its divider
 * at position 0 and width 0, so no side area shows. The root panel gets a hidden QTP mode panel
 * above the editor, and once the window is built the first editor is opened.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.common.util.product.StaticCustomerModel;
import com.mc.studio.MainFrameLite;
import com.mc.studio.actions.OpenStudioEditor;
import com.mc.studio.features.manager.FeatureException;
import com.mc.studio.views.frame.panes.DCOverlayPane;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.panels.HidePanelsSplitPane;
import com.mc.ui.framework.components.panels.QTPModePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class BuildUserInterfaceLite extends BuildUserInterface {
    private final MainFrameLite m_mainFrameLite;
    
    public BuildUserInterfaceLite(MainFrameLite mainFrame) {
        super(mainFrame);
        m_mainFrameLite = mainFrame;
    }

    @Override
    public String getTaskName() {
        return "build lite user interface";
    }

    @Override
    protected void buildFrameVisual() throws FeatureException {
        PanelParent rootPanel = m_mainFrameLite.getRootPanel();

        DCOverlayPane overlayPane    = new DCOverlayPane(m_mainFrameLite, m_mainFrameLite.getLayeredPane(), "OverlayPane");
        m_mainFrameLite.setOverlayPane(overlayPane);
        overlayPane.setVisible(true);
        
        // Runs before the feature manager is initialized, so the QTP features are set up first.
        StaticCustomerModel.initializeFeaturesForQTP();
        m_mainFrameLite.getFeatureManager().initialize(m_mainFrameLite);
        m_mainFrameLite.getEditorPanel().initialize();
        
        JComponent rightComponent = rootPanel;
        
        HidePanelsSplitPane mainSplit = new HidePanelsSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        mainSplit.setRightComponent(rightComponent);
        // No left component is set; a divider location and size of 0 leave the whole width to the
        // right side.
        mainSplit.setDividerLocation(0);
        mainSplit.setDividerSize(0);
        
        mainSplit.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent p) {
                // Calling setDividerLocation(300) fires this listener again with 300, which is not
                // above the limit, so the clamp stops after one round.
                if (p.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)) {
                    int newVal = ((Integer) p.getNewValue()).intValue();
                    
                    // Don't allow the sidepane to get too big!
                    if (newVal > 300)
                        mainSplit.setDividerLocation(300);
                }
            }
        });
        
        m_mainFrameLite.setMainSplit(mainSplit);
        m_mainFrameLite.getDesktopPane().add(mainSplit, BorderLayout.CENTER);

        buildRootPanel(rootPanel, m_mainFrameLite.getEditorPanel());
    }

    @Override
    protected void initializeFrameVisual() throws FeatureException { 
        // A synthetic event with id 0 and an empty command runs the action directly, opening the
        // editor panel's first editor.
        new OpenStudioEditor(m_mainFrameLite, m_mainFrameLite.getEditorPanel().getFirstEditorID())
            .actionPerformed(new ActionEvent(this, 0, ""));
    }
    
    @Override
    protected void buildRootPanel(PanelParent rootPanel, JPanel editorPanel) {
        QTPModePanel qtpModePanel = new QTPModePanel(Context.getDefaultContext());
        // Starts hidden and is kept on the frame through setQtpModePanel.
        qtpModePanel.getOuterPanel().setVisible(false);
        
        m_mainFrameLite.setQtpModePanel(qtpModePanel);
        rootPanel.add(qtpModePanel.getOuterPanel(), BorderLayout.NORTH);

        // Called last so the editor lands in CENTER below the mode panel in NORTH.
        super.buildRootPanel(rootPanel, editorPanel);
    }
}
