/*
 * Builds the full main window: glass and overlay panes, initialized features and editor, a title
 * panel above the root panel, and a split with the sidebar on the left and the root panel on the
 * right. Window bounds, divider position and the collapsed state of the shortcuts and status bars
 * are restored from the UI state tracker, which is also told to track the window and split. The
 * inherited run calls loadConfig before buildFrameVisual, so the frame bounds are set before the
 * contents are built. First-run visibility defaults are written to the config only when missing.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.common.Config;
import com.mc.common.Stringtable;
import com.mc.studio.MainFrameRegular;
import com.mc.studio.actions.OpenStudioEditor;
import com.mc.studio.actions.ToggleStudioShortcutsBar;
import com.mc.studio.actions.ToggleStudioStatusBar;
import com.mc.studio.features.manager.FeatureException;
import com.mc.studio.views.frame.panes.DCOverlayPane;
import com.mc.studio.views.frame.panes.DCRootPane;
import com.mc.studio.views.frame.panes.GhostGlassPane;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.ui.framework.UIStateTracker;
import com.mc.ui.framework.components.panels.SeamlessSplitPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class BuildUserInterfaceRegular extends BuildUserInterface {
    private final MainFrameRegular m_mainFrameRegular;

    public BuildUserInterfaceRegular(MainFrameRegular mainFrame) {
        super(mainFrame);
        m_mainFrameRegular = mainFrame;
    }

    @Override
    public String getTaskName() {
        return "build regular user interface";
    }
    
    @Override
    protected void buildFrameVisual() throws FeatureException {
        // The glass pane is replaced before anything else is built on the frame.
        m_mainFrameRegular.setGlassPane(new GhostGlassPane());

        PanelParent rootPanel = m_mainFrameRegular.getRootPanel();

        DCOverlayPane overlayPane    = new DCOverlayPane(m_mainFrameRegular, m_mainFrameRegular.getLayeredPane(), "OverlayPane");
        m_mainFrameRegular.setOverlayPane(overlayPane);
        overlayPane.setVisible(true);

        m_mainFrameRegular.getFeatureManager().initialize(m_mainFrameRegular);
        m_mainFrameRegular.getEditorPanel().initialize();
        UIStateTracker stateTracker = m_mainFrameRegular.getUIStateTracker();
        // Title panel in NORTH; buildRootPanel later puts the editor in CENTER of the same panel.
        rootPanel.add(m_mainFrameRegular.getTitlePanel(), BorderLayout.NORTH);

        JComponent leftComponent = m_mainFrameRegular.getSidebar().getComponent();
        // The sidebar gets a gray line on its right and the root panel one on its left, so a line
        // shows on each side of the divider.
        leftComponent.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.gray));

        JComponent rightComponent = rootPanel;
        rightComponent.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.gray));
        
        SeamlessSplitPanel mainSplit = new SeamlessSplitPanel(JSplitPane.HORIZONTAL_SPLIT);
        // Adds a one-pixel gray line along the top of the split.
        mainSplit.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        mainSplit.setLeftComponent(leftComponent);
        mainSplit.setRightComponent(rightComponent);
        // Restores the saved divider position, or 220 the first time. Tracking is registered after
        // this restore.
        mainSplit.setDividerLocation(stateTracker.get("main_split_divider", 220));
        stateTracker.trackSplitPane(mainSplit, "main_split_divider");
        
        m_mainFrameRegular.setMainSplit(mainSplit);
        mainSplit.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent p) {
                // Values above 300 are reset to 300, which fires this listener once more with an
                // allowed value and stops.
                if (p.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)) {
                    int newVal = ((Integer) p.getNewValue()).intValue();

                    // Don't allow the sidepane to get too big!
                    if (newVal > 300)
                        mainSplit.setDividerLocation(300);
                }
            }
        });
        // Placed on the workflow layer of the desktop pane rather than at a BorderLayout position.
        m_mainFrameRegular.getDesktopPane().add(mainSplit, DCRootPane.s_WORKFLOW_LAYER);

        buildRootPanel(rootPanel, m_mainFrameRegular.getEditorPanel());

        // Initialize first use things
        Stringtable config = m_mainFrameRegular.getConfig();
        // Each key is written only when absent, so values already in the config stay as they are.
        if (!config.contains("StatusBarVisible")) {
            config.putBool("StatusBarVisible", true);
        }
        if (!config.contains("ShortcutSidepaneVisible")) {
            config.putBool("ShortcutSidepaneVisible", true);
        }
        if (!config.contains("NavigationBarVisible")) {
            config.putBool("NavigationBarVisible", true);
        }

        // Restore the collapsed state of the shortcuts bar and the status bar.
        boolean shortcutsCollapsedByDefault = Config.get("studio.shortcutsCollapsed", false);
        boolean shortcutsCollapsed = stateTracker.get(ToggleStudioShortcutsBar.KEY_SIDEBAR_COLLAPSED, shortcutsCollapsedByDefault);
        new ToggleStudioShortcutsBar(m_mainFrameRegular, shortcutsCollapsed).actionPerformed(new ActionEvent(this, 0, ""));
        // The status bar defaults to expanded when no state was saved.
        new ToggleStudioStatusBar(m_mainFrameRegular, stateTracker.get(ToggleStudioStatusBar.KEY_STATUS_BAR_COLLAPSED, false)).actionPerformed(new ActionEvent(this, 0, ""));
    }

    @Override
    protected void loadConfig() {
        super.loadConfig();
        UIStateTracker stateTracker = m_mainFrameRegular.getUIStateTracker();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point defaultLocation = new Point(50, 50);
        Dimension defaultSize = new Dimension(screenSize.width - 100, screenSize.height - 100);
        // The same "main_frame" key supplies both location and size. On a 1920x1080 screen the
        // first run gets 1820x980 at (50,50), a 50-pixel margin on every side.
        m_mainFrameRegular.setBounds(new Rectangle(stateTracker.get("main_frame", defaultLocation), stateTracker.get("main_frame", defaultSize)));
        // Tracking is registered only after the restored bounds are applied.
        stateTracker.trackWindow(m_mainFrameRegular, "main_frame");
    }

    @Override
    protected void initializeFrameVisual() throws FeatureException { 
        // Opens the first editor with the same synthetic event as the lite window.
        new OpenStudioEditor(m_mainFrameRegular, m_mainFrameRegular.getEditorPanel().getFirstEditorID())
            .actionPerformed(new ActionEvent(this, 0, ""));
    }
}
