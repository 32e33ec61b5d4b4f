package com.mc.studio.features.launcher.tasks;

import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.ImageCacheInitializer;
import com.mc.studio.features.launcher.file.StudioLaunchFile;
import com.mc.studio.features.launcher.file.StudioLaunchFileSupport;

/**
 * Login step that logs in with the launch file's encrypted login key. The file's logout URL is
 * opened when the studio exits.
 */
public class LoginFromFile extends LoginTask {
    private final StudioLaunchFileSupport m_studioLaunchFileSupport;

    public LoginFromFile(StudioLaunchFileSupport studioLaunchFileSupport, MainFrame mainFrame,
            ImageCacheInitializer imageCacheInitializer) {
        super(mainFrame, imageCacheInitializer);
        m_studioLaunchFileSupport = studioLaunchFileSupport;
    }

    @Override
    protected boolean login(DataAccess dataAccess) {
        // InitializeStudioLaunchFile has read and checked the file.
        StudioLaunchFile launchFile = m_studioLaunchFileSupport.getLaunchFile();
        m_mainFrame.setLogoutURL(launchFile.getLogoutURL());
        return dataAccess.loginWithKey(launchFile.getEncryptedLoginKey());
    }

    @Override
    public String getTaskName() {
        return "login from file";
    }
}
