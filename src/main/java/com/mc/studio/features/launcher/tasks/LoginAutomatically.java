package com.mc.studio.features.launcher.tasks;

import com.mc.common.config.ProfileManager;
import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.ImageCacheInitializer;

/**
 * Login step that logs in with the credentials saved for the active profile, as after a profile
 * switch. A profile with no saved e-mail (one never logged in to) logs in the regular way, through
 * the login dialog.
 */
public class LoginAutomatically extends LoginTask {

    public LoginAutomatically(MainFrame mainFrame, ImageCacheInitializer imageCacheInitializer) {
        super(mainFrame, imageCacheInitializer);
    }

    @Override
    protected boolean login(DataAccess dataAccess) throws Exception {
        ProfileManager.LoginCredentials credentials = new ProfileManager().getActiveCredentials();
        return credentials.getUsername().isEmpty() ? dataAccess.login() : loginWithCredentials(dataAccess, credentials);
    }

    @Override
    public String getTaskName() {
        return "login automatically";
    }
}
