package com.mc.studio.features.launcher.tasks;

import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.views.splash.SplashScreen;

import javax.swing.SwingUtilities;

/**
 * Launcher step that shows the main frame on the event thread and waits until it is shown. The
 * splash stays until PostInitializeUI hides it.
 */
public class ShowMainFrame implements LauncherTask {
    private final MainFrame m_mainFrame;

    /**
     * @param mainFrame the frame to show
     * @param splashScreen the startup splash; it is left as it is
     */
    public ShowMainFrame(MainFrame mainFrame, SplashScreen splashScreen) {
        m_mainFrame = mainFrame;
    }

    @Override
    public void run() throws Exception {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                m_mainFrame.setVisible(true);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeAndWait(show);
        }
    }

    @Override
    public String getTaskName() {
        return "show main frame";
    }
}
