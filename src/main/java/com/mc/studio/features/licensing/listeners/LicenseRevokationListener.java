/*
 * Reacts to license state changes in the main frame. On any release except SHUTDOWN, it covers the
 * frame with a "No License" fog glass pane and shows one error dialog whose text depends on the
 * reason. On acquire, it installs a new ghost glass pane, hides the fog and disposes the error
 * dialog. Exit callbacks hear about every release, shutdown included, through a background task.
 * Callbacks may arrive on the timer or network thread, so the fog visibility changes are posted to
 * the Swing event thread.
 */
package com.mc.studio.features.licensing.listeners;

import com.mc.studio.DAStudioExitCallback;
import com.mc.studio.MainFrame;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.licensing.DAStudioLicenseManager.StudioLicenseStateListener;
import com.mc.studio.features.licensing.views.LicenseErrorDialog;
import com.mc.studio.views.frame.panes.GhostGlassPane;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.panels.FogPanel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingUtilities;

import org.eclipse.osgi.util.NLS;

public class LicenseRevokationListener implements StudioLicenseStateListener {
    private final MainFrame m_mainFrame;
    private final DAStudioLicenseManager m_licenseManager;
    private final FogPanel m_fogPanel;
    /**
     * At most one error dialog exists at a time; it is cleared when a license is acquired again.
     */
    private LicenseErrorDialog m_visibleErrorDialog = null;

    public LicenseRevokationListener(MainFrame mainFrame, DAStudioLicenseManager licenseManager) {
        m_mainFrame = mainFrame;
        m_licenseManager = licenseManager;
        m_fogPanel = new FogPanel();
        m_fogPanel.setLabel("No License");
        m_fogPanel.setForeground(Color.white);
        m_fogPanel.setFont(m_fogPanel.getFont().deriveFont(Font.BOLD, 16.0F));
    }

    public void attachListner() {
        m_licenseManager.addListener(this);
    }

    @Override
    public void studioLicenseAcquired() {
        // A new ghost pane replaces the fog pane on every acquisition.
        m_mainFrame.setGlassPane(new GhostGlassPane());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                LicenseRevokationListener.this.m_fogPanel.setVisible(false);
            }
        });
        if (m_visibleErrorDialog != null) {
            m_visibleErrorDialog.dispose();
            m_visibleErrorDialog = null;
        }
    }

    @Override
    public void studioLicenseReleased(StudioLicenseStateListener.ReleaseReason reason, String message) {
        // Exit callbacks are notified before the SHUTDOWN check, so they see every reason.
        fireLicenseRevoked(reason);
        // do nothing for exit
        if (reason == StudioLicenseStateListener.ReleaseReason.SHUTDOWN) {
            return;
        }
        m_mainFrame.setGlassPane(m_fogPanel);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                LicenseRevokationListener.this.m_fogPanel.setVisible(true);
            }
        });
        // If a dialog is still open from an earlier release, a later release reuses it and its
        // text is not updated.
        if (m_visibleErrorDialog == null) {
            m_visibleErrorDialog = new LicenseErrorDialog(m_mainFrame, m_licenseManager);
            if (reason == StudioLicenseStateListener.ReleaseReason.EXTERNAL) {
                m_visibleErrorDialog.setCaptionMessage("DeviceAnywhere Studio License Revoked");
                if (message != null) {
                    m_visibleErrorDialog.setMessage(
                            NLS.bind("Account administrator has revoked your DeviceAnywhere Studio license. Message: {0}.", message));
                } else {
                    m_visibleErrorDialog.setMessage("Account administrator has revoked your DeviceAnywhere Studio license.");
                }
            } else if (reason == StudioLicenseStateListener.ReleaseReason.TIMEOUT) {
                m_visibleErrorDialog.setCaptionMessage("DeviceAnywhere Studio License Revoked Due to Inactivity");
                // Shows the full customer timeout, e.g. 30, rather than the reduced value shown in
                // the warning.
                m_visibleErrorDialog.setMessage(
                        NLS.bind("DeviceAnywhere Studio has been inactive for {0} minutes. The license is revoked..",
                                m_licenseManager.getInactivityTimeoutMinutes()));
            } else {
                m_visibleErrorDialog.setCaptionMessage("DeviceAnywhere Studio License Revoked");
                m_visibleErrorDialog.setMessage("Account administrator has revoked your DeviceAnywhere Studio license.");
            }
            m_visibleErrorDialog.showDialog();
        }
    }

    // notifies exit callbacks in the background
    private void fireLicenseRevoked(final StudioLicenseStateListener.ReleaseReason reason) {
        Context context = Context.getDefaultContext();
        // Runs the callbacks as a background task, off the calling thread, which still holds the
        // license lock.
        context.getBackgroundTaskManager().executeTask("notify license revoked",
                new Runnable() {
                    public void run() {
                        for (DAStudioExitCallback exitCallback : m_mainFrame.getExitCallbacks()) {
                            exitCallback.studioLicenseRevoked(reason);
                        }
                    }
                });
    }
}
