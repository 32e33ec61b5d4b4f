/*
 * Startup task that points the bootstrap download at the access server named in config and, when
 * enabled and reachable, downloads the files it needs. A failed download ends the process with
 * exit code -1. A disabled bootstrap or a failed connection lets startup continue without it.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.bootstrap.BootstrapDownload;
import com.mc.common.Config;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;

public class BootstrapStudio implements LauncherTask {
    private final MainFrame m_mainFrame;

    public BootstrapStudio(MainFrame mainFrame) {
        m_mainFrame = mainFrame;
    }
    
    @Override
    public void run() {
        String accessIP   = Config.get("access.ip",   "");
        int    accessPort = Config.get("access.port", 0);
        int    accessSSLPort = Config.get("access.sslPort", 0);
        
        // A positive plain port wins; otherwise the SSL port is used with SSL on. For example,
        // port 0 and SSL port 8443 give 8443 over SSL, and both zero still take the SSL route with
        // port 0.
        if (accessPort > 0) {
            BootstrapDownload.setConnectionInfo(accessIP, accessPort, false, m_mainFrame);
        } else {
            BootstrapDownload.setConnectionInfo(accessIP, accessSSLPort, true, m_mainFrame);
        }
        
        BootstrapDownload bootstrapDownload = new BootstrapDownload();

        if (bootstrapDownload.getIsDisabled()) {
            return;
        }
        
        boolean bootstrapConnected = bootstrapDownload.connectToAccess();

        if (bootstrapConnected) {
            // The frame keeps the download object only when the connection succeeded.
            m_mainFrame.setBootstrapDownload(bootstrapDownload);
            if (!bootstrapDownload.downloadFilesIfNecessary(true, false)) {
                System.exit(-1);
            }
        }
    }

    @Override
    public String getTaskName() {
        return "update studio patches";
    }
}
