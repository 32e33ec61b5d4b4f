package com.mc.studio.features.launcher.tasks;

import com.mc.studio.features.launcher.LauncherTask;

/**
 * Launcher step for entering license keys. The studio has no source of license keys: none is
 * read from the command line, the launch file or the configuration. So the step enters none and
 * talks to no server, and the license is still checked by ValidateStudioLicense.
 */
public class EnterLicenseKeys implements LauncherTask {

    @Override
    public void run() {
        // No license keys to enter.
    }

    @Override
    public String getTaskName() {
        return "enter license keys";
    }
}
