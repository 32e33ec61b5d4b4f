package com.mc.studio.features.launcher.tasks;

import com.mc.common.Config;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.views.dialogs.OffendingProcessDialog;

import java.io.File;
import java.util.Optional;

/**
 * Launcher step that warns about running programs known to disturb the studio. They are configured
 * as offendingProcesses.process[n] with n = 1, 2, ... (up to the first missing name): its name
 * (the program's file name), its warningMessage and whether its warning is shown
 * (shouldShowWarning, true when not set). The dialog stores the user's "don't warn me again".
 */
public class CheckOffendingProcesses implements LauncherTask {
    private final MainFrame m_mainFrame;

    public CheckOffendingProcesses(MainFrame mainFrame) {
        m_mainFrame = mainFrame;
    }

    @Override
    public void run() {
        int number = 1;
        String name = Config.get(processKey(number, "name"));
        while (name != null) {
            boolean shouldShowWarning = Config.get(processKey(number, "shouldShowWarning"), true);
            if (shouldShowWarning && isRunning(name)) {
                String message = Config.get(processKey(number, "warningMessage"), name);
                // The dialog is modal and shows itself, so this waits until the user presses OK.
                new OffendingProcessDialog(m_mainFrame.getActiveFrame(), message, shouldShowWarning, number);
            }
            number++;
            name = Config.get(processKey(number, "name"));
        }
    }

    @Override
    public String getTaskName() {
        return "check offending processes";
    }

    /**
     * For example, 3 and "name" give "offendingProcesses.process[3].name".
     */
    private static String processKey(int number, String field) {
        return "offendingProcesses.process[" + number + "]." + field;
    }

    /**
     * A process matches when its program's file name equals the name, ignoring case.
     */
    private static boolean isRunning(final String name) {
        return ProcessHandle.allProcesses().anyMatch(process -> {
            Optional<String> command = process.info().command();
            if (!command.isPresent()) {
                return false;
            }
            return new File(command.get()).getName().equalsIgnoreCase(name);
        });
    }
}
