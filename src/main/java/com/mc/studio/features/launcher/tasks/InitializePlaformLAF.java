package com.mc.studio.features.launcher.tasks;

import com.mc.studio.features.launcher.LauncherTask;

import javax.swing.UIManager;

/**
 * Pre-launch step that sets the platform's look and feel, before the main frame is built.
 */
public class InitializePlaformLAF implements LauncherTask {

    @Override
    public void run() throws Exception {
        // The system look and feel check loads GTK, and a process holds one GTK version; JavaFX
        // (the embedded web pages) needs version 3.
        if (System.getProperty("jdk.gtk.version") == null) {
            System.setProperty("jdk.gtk.version", "3");
        }
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }

    @Override
    public String getTaskName() {
        return "initialize platform look and feel";
    }
}
