/*
 * Keeps the splash screen given at construction and shows it when the step runs; getTaskName gives
 * the step's fixed name.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.views.splash.SplashScreen;

/**
 * Pre-launch step that shows the startup splash screen.
 */
public class ShowStartupScreen implements LauncherTask {
    private final SplashScreen m_splashScreen;

    public ShowStartupScreen(SplashScreen splashScreen) {
        m_splashScreen = splashScreen;
    }

    @Override
    public void run() {
        m_splashScreen.showSplashScreen();
    }

    @Override
    public String getTaskName() {
        return "show startup screen";
    }
}
