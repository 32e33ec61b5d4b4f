package com.mc.studio.features.launcher.tasks;

import com.mc.common.config.ProfileManager;
import com.mc.common.crypto.Crypto;
import com.mc.common.resource.Messages;
import com.mc.obmodel.DataAccess;
import com.mc.studio.DAStudioContext;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.ImageCacheInitializer;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.ui.framework.Context;

/**
 * This is the template for the login steps. run creates the data access on the active profile's
 * Access server, with the frame's DialogCommon answering its events, and logs in the subclass's
 * way. After login the frame gets the data access, a new studio context becomes the default one,
 * and the step waits for the image cache.
 */
public abstract class LoginTask implements LauncherTask {
    protected final MainFrame m_mainFrame;
    private final ImageCacheInitializer m_imageCacheInitializer;

    public LoginTask(MainFrame mainFrame, ImageCacheInitializer imageCacheInitializer) {
        m_mainFrame = mainFrame;
        m_imageCacheInitializer = imageCacheInitializer;
    }

    @Override
    public void run() throws Exception {
        m_mainFrame.setStatusMessage(Messages.MSG_COMPONENT_LOGGING_IN);

        // DialogCommon is the session's UI, proxy and status callback: it asks for credentials,
        // and reports every refusal and failure to the user.
        DataAccess dataAccess = new DataAccess(m_mainFrame.getDialogCommon());
        if (!login(dataAccess)) {
            // The user has already been told why the login ended, as DialogCommon does before it
            // ends the studio.
            m_mainFrame.exitImmediate();
            return;
        }

        m_mainFrame.setDataAccess(dataAccess);
        // The context reads the frame's data access, so it is created after setDataAccess.
        Context.setDefaultContext(new DAStudioContext(m_mainFrame));
        m_imageCacheInitializer.waitCacheInitialized();
    }

    /**
     * Logs in with the data access.
     *
     * @return true when logged in
     */
    protected abstract boolean login(DataAccess dataAccess) throws Exception;

    /**
     * Logs in with known credentials. The password is encrypted as for a first login from the
     * login dialog.
     *
     * @return true when logged in
     */
    protected boolean loginWithCredentials(DataAccess dataAccess, ProfileManager.LoginCredentials credentials)
            throws Exception {
        return dataAccess.login(credentials.getUsername(), Crypto.encryptString(credentials.getPassword()));
    }
}
