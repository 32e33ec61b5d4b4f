package com.mc.studio.features.launcher.tasks;

import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.ImageCacheInitializer;
import com.mc.studio.views.dialogs.login.LoginDialogWeb;

/**
 * Login step that logs in through the web login page of LoginDialogWeb, with the credentials the
 * dialog gives back. A cancelled dialog gives none, and the login ends.
 */
public class LoginWithSAML extends LoginTask {

    public LoginWithSAML(MainFrame mainFrame, ImageCacheInitializer imageCacheInitializer) {
        super(mainFrame, imageCacheInitializer);
    }

    @Override
    protected boolean login(DataAccess dataAccess) throws Exception {
        LoginDialogWeb loginDialog = new LoginDialogWeb(new ProfileManager(), new ProxyConfigurationManager(),
                m_mainFrame.getActiveFrame());
        loginDialog.showDialog();
        ProfileManager.LoginCredentials credentials = loginDialog.waitForUserLogin();
        loginDialog.hideDialog();
        return credentials != null && loginWithCredentials(dataAccess, credentials);
    }

    @Override
    public String getTaskName() {
        return "login with SAML";
    }
}
