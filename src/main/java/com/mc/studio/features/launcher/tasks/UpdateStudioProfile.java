/*
 * Launcher step that loads the active profile and either initializes it, when it has never been
 * initialized, or refreshes the configuration of an existing one. Initialization runs in a retry
 * loop. When launching from a file, the first failure opens the proxy settings dialog and the loop
 * tries again once. A second failure, or any failure when not launching from a file, is thrown out
 * of run to the launcher.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.common.Config;
import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.views.dialogs.login.EditProxyDialog;

public class UpdateStudioProfile implements LauncherTask {
    private final MainFrame m_mainFrame;
    /**
     * Decides whether a failed initialization gets one chance to fix proxy settings through a
     * dialog, or fails at once.
     */
    private boolean isLaunchingFromFile = false;

    public UpdateStudioProfile(MainFrame mainFrame, boolean isLaunchingFromFile) {
        this.m_mainFrame = mainFrame;
        this.isLaunchingFromFile = isLaunchingFromFile;
    }

    @Override
    public void run() throws Exception {
        this.m_mainFrame.setStatusMessage("Loading configuration...");

        // load configuration
        ProfileManager profileManager = new ProfileManager();
        DAProfile activeProfile = profileManager.getActiveProfile();
        if (!activeProfile.isInitialized()) {
            // Limits the loop to a single dialog. The first failure sets this flag and shows the
            // dialog, and the second failure rethrows, so initialization is attempted at most
            // twice.
            boolean alreadyTried = false;
            while (true) {
                try {
                    profileManager.initializeProfile(activeProfile);
                    break;
                } catch (Exception e1) {
                    if (isLaunchingFromFile) {
                        if (alreadyTried) {
                            throw e1;
                        }
                        alreadyTried = true;
                        final ProxyConfigurationManager proxyConfigurationManager = new ProxyConfigurationManager();
                        final EditProxyDialog editProxyDialog = new EditProxyDialog(proxyConfigurationManager,
                                profileManager.getActiveProfile(), null);
                        String title = Config.get("application.name",
                                    "Mobile Testing Enterprise Studio");
                        editProxyDialog.setTitle("Updating " + title + " " + editProxyDialog.getTitle());
                        editProxyDialog.setLocationRelativeTo(null);
                        // When the dialog returns, the loop goes round and calls initializeProfile
                        // again with whatever proxy settings were entered.
                        editProxyDialog.showDialog();
                    } else {
                        throw e1;
                    }
                }
            }
        } else {
            // An already initialized profile gets no retry handling, so any exception here leaves
            // run directly.
            profileManager.updateConfigration(activeProfile);
        }
    }

    @Override
    public String getTaskName() {
        return "update studio profile";
    }
}
