/*
 * Template for the startup task that builds the main window. run shows a status message and calls
 * loadConfig, buildFrameVisual and initializeFrameVisual in that order, then sets the frame title.
 * Subclasses supply the two abstract steps and may override the empty loadConfig hook and
 * buildRootPanel.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.common.Config;
import com.mc.common.resource.Messages;
import com.mc.obmodel.DataAccess;
import com.mc.studio.MCDCBuildInfo;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.manager.FeatureException;
import com.mc.studio.views.sidebar.panels.PanelParent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class BuildUserInterface implements LauncherTask {
    protected final MainFrame m_mainFrame;

    public BuildUserInterface(MainFrame mainFrame) {
        m_mainFrame = mainFrame;
    }
    
    @Override
	public String getTaskName() {
    	return "build user interface";
    }

	@Override
	public void run() throws Exception {
		m_mainFrame.setStatusMessage(Messages.MSG_COMPONENT_BUILDING_USER_INTERFACE);
		loadConfig();
        buildFrameVisual();
        initializeFrameVisual();

        // The version defaults to major.minor from the build info when config has none.
        String appName = Config.get("application.name", "Mobile Testing Enterprise Studio");
        String appVersion = Config.get("application.version", MCDCBuildInfo.m_strMajorVersion + "." + MCDCBuildInfo.m_strMinorVersion);

        DataAccess dataAccess = m_mainFrame.getDataAccess();
        String activeBillingCode = "";
        if (dataAccess.getMuser() != null && dataAccess.getMuser().getLastCustomerBillingCode() != null) {
            activeBillingCode = " - " + dataAccess.getMuser().getLastCustomerBillingCode().getName();
        }
        
        // Name "Studio", version "5.2", display name "user1" and billing code "B1" give "Studio
        // 5.2 (user1) - B1". Without a display name the title is "Studio 5.2 - B1".
        if (dataAccess.getUserDisplayName() != null && dataAccess.getUserDisplayName().length() > 0) {
            m_mainFrame.setTitle(appName + " " + appVersion + " (" + dataAccess.getUserDisplayName() + ")" + activeBillingCode);
        }
        else {
            m_mainFrame.setTitle(appName + " " + appVersion + activeBillingCode);
        }
	}

	protected void loadConfig() {}

	protected abstract void buildFrameVisual() throws FeatureException;
	protected abstract void initializeFrameVisual() throws FeatureException;
    
    /**
     * Puts the editor in the center of the root panel and removes its border. An override can add
     * panels around it and then call this.
     */
    protected void buildRootPanel(PanelParent rootPanel, JPanel editorPanel) {
    	rootPanel.add(editorPanel, BorderLayout.CENTER);
        rootPanel.setBorder(null);
    }
}
