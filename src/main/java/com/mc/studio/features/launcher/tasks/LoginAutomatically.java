package com.mc.studio.features.launcher.tasks;

import com.mc.common.config.ProfileManager;
import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.ImageCacheInitializer;

/**
 * Login step that logs in with the credentials saved for the active profile, as after a profile
 * switch.
 */
public class LoginAutomatically extends LoginTask {

    public LoginAutomatically(MainFrame mainFrame, ImageCacheInitializer imageCacheInitializer) {
        super(mainFrame, imageCacheInitializer);
    }

    @Override
    protected boolean login(DataAccess dataAccess) throws Exception {
        return loginWithCredentials(dataAccess, new ProfileManager().getActiveCredentials());
    }

    @Override
    public String getTaskName() {
        return "login automatically";
    }
}
