package com.mc.studio.features.launcher.tasks;

import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.launcher.file.StudioLaunchFileSupport;
import com.mc.ui.framework.utils.DialogUtils;

import java.util.Properties;

/**
 * Pre-launch step that reads the launch file and checks it. An unreadable, incomplete or expired
 * file gets its message shown, and the start stops there.
 */
public class InitializeStudioLaunchFile implements LauncherTask {
    private final StudioLaunchFileSupport m_studioLaunchFileSupport;

    /**
     * @param properties the launch properties; the launch file support already holds them
     * @param studioLaunchFileSupport reads and checks the launch file they name
     */
    public InitializeStudioLaunchFile(Properties properties, StudioLaunchFileSupport studioLaunchFileSupport) {
        m_studioLaunchFileSupport = studioLaunchFileSupport;
    }

    @Override
    public void run() {
        m_studioLaunchFileSupport.initializeLaunchFile();

        String message = m_studioLaunchFileSupport.validateLaunchFile();
        // A pre-launch failure is only printed by the launcher, so the start is stopped here.
        if (message != null) {
            DialogUtils.showError(message, null);
            System.exit(-1);
        }
    }

    @Override
    public String getTaskName() {
        return "initialize studio launch file";
    }
}
