package com.mc.studio.features.launcher.tasks;

import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.ImageCacheInitializer;

/**
 * Login step that asks the user: the data access asks the frame's DialogCommon, which shows the
 * login dialog until the login succeeds or is cancelled.
 */
public class LoginToAccess extends LoginTask {

    public LoginToAccess(MainFrame mainFrame, ImageCacheInitializer imageCacheInitializer) {
        super(mainFrame, imageCacheInitializer);
    }

    @Override
    protected boolean login(DataAccess dataAccess) {
        return dataAccess.login();
    }

    @Override
    public String getTaskName() {
        return "login to access";
    }
}
