/*
 * Launcher step that hands the frame's data access to the shared license manager and acquires the
 * Studio license. It attaches the inactivity timer and the revocation listener only once a license
 * is held. If acquiring fails, it logs the error and shows an error dialog, which is given the
 * manager, and then blocks until that dialog asks to be disposed. After that the license must be
 * held, or the launch is aborted with an exception.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.common.Log;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.licensing.listeners.DAStudioInactivityTimeoutListener;
import com.mc.studio.features.licensing.listeners.LicenseRevokationListener;
import com.mc.studio.features.licensing.views.LicenseErrorDialog;

public class ValidateStudioLicense implements LauncherTask {
    private final MainFrame m_mainFrame;

    public ValidateStudioLicense(MainFrame mainFrame) {
        m_mainFrame = mainFrame;
    }

    @Override
    public void run() throws Exception {
        m_mainFrame.setStatusMessage("Validating License...");

        final DAStudioLicenseManager licenseManager = DAStudioLicenseManager.getInstance();
        // The manager is a process-wide singleton that throws when initialized twice, so this task
        // can succeed only once per process.
        licenseManager.initialize(m_mainFrame.getDataAccess());
        // get studio license; on failure show the error dialog and wait until it is closed
        try {
            licenseManager.acquireLicense();
        } catch (Exception e1) {
            Log.error("Unable to acquire DA Studio license", e1);
            m_mainFrame.setStatusMessage("License Error");
            LicenseErrorDialog errorDialog = new LicenseErrorDialog(m_mainFrame, licenseManager);
            errorDialog.setCaptionMessage("Unable to Acquire License");
            errorDialog.setMessage("Unable to acquire DeviceAnywhere Studio license. Try re-acquiring the license.");
            errorDialog.showDialog();
            // Blocks this launcher thread until the dialog is closed, so the check below runs only
            // after the user has dealt with the error.
            errorDialog.waitUntilDisposeRequested();
        }
        // Reached either after a successful acquire or after the error dialog closed; if neither
        // left a license in place, run throws.
        if (!licenseManager.isLicenseAcquired()) {
            throw new IllegalStateException("Programming error: DA Studio license is not acquired");
        }
        // The inactivity listener reads the customer timeout in its constructor, so it is built
        // only after the manager is initialized and a license is held.
        final DAStudioInactivityTimeoutListener inactivityListener = new DAStudioInactivityTimeoutListener(
                m_mainFrame, licenseManager);
        inactivityListener.attachListener();

        final LicenseRevokationListener revokationListener = new LicenseRevokationListener(
                m_mainFrame, licenseManager);
        revokationListener.attachListner();
    }

    @Override
    public String getTaskName() {
        return "validate studio license";
    }
}
