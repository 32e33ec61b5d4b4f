package com.mc.studio.features.launcher.tasks;

import com.mc.bootstrap.BootstrapTask;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.ui.framework.Context;

/**
 * Last launcher step: hides the splash and, when the patch step connected to the Access server,
 * starts the background patch download. The frame is the default context's, set at login.
 */
public class PostInitializeUI implements LauncherTask {

    @Override
    public void run() {
        MainFrame mainFrame = (MainFrame) Context.getDefaultContext().getMainFrame();
        mainFrame.getSplashScreen().hideSplashScreen();

        // BootstrapStudio keeps the bootstrap on the frame only when it connected.
        if (mainFrame.getBootstrapDownload() != null) {
            // The task schedules itself on its own timer.
            new BootstrapTask();
        }
    }

    @Override
    public String getTaskName() {
        return "post initialize UI";
    }
}
