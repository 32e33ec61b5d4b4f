package com.mc.studio.features.launcher.tasks;

import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.views.splash.SplashScreen;

/**
 * Launcher step that starts rotating the splash images listed in the configuration. The images
 * change on a thread of their own until the splash is hidden.
 */
public class StartUpdatingSplashImages implements LauncherTask {
    private final SplashScreen m_splashScreen;

    public StartUpdatingSplashImages(SplashScreen splashScreen) {
        m_splashScreen = splashScreen;
    }

    @Override
    public void run() {
        m_splashScreen.startUpdatingImages();
    }

    @Override
    public String getTaskName() {
        return "start updating splash images";
    }
}
