package com.mc.studio.features.launcher.tasks;

import com.mc.common.Log;
import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.util.StringUtil;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.launcher.file.StudioLaunchFile;
import com.mc.studio.features.launcher.file.StudioLaunchFileReader;
import com.mc.studio.utils.CommandLinePropertiesReader;

import java.util.Properties;

/**
 * Pre-launch step that loads the active profile's settings into Config, before the main frame is
 * built. A launch file makes its own profile the active one; otherwise the profile argument, when
 * given, names the profile to make active.
 */
public class LoadStudioConfiguration implements LauncherTask {
    private final Properties m_properties;

    public LoadStudioConfiguration(Properties properties) {
        m_properties = properties;
    }

    @Override
    public void run() throws Exception {
        ProfileManager profileManager = new ProfileManager();
        DAProfile profile = null;

        String launchFileName = m_properties.getProperty(CommandLinePropertiesReader.KEY_LAUNCH_FILE_NAME);
        String profileName = m_properties.getProperty(CommandLinePropertiesReader.KEY_ARG_PROFILE);
        if (!StringUtil.isBlank(launchFileName)) {
            // InitializeStudioLaunchFile has checked the file and created its profile's file.
            StudioLaunchFile launchFile = new StudioLaunchFileReader().readFile(launchFileName);
            profile = profileManager.getProfileFromFile(launchFile.getConfigFileName());
        } else if (!StringUtil.isBlank(profileName)) {
            for (DAProfile each : profileManager.getProfiles()) {
                if (each.getProfileName().equalsIgnoreCase(profileName)) {
                    profile = each;
                }
            }
            if (profile == null) {
                Log.error("No profile named " + profileName + "; the active profile is used");
            }
        }

        // The other steps read the active profile from their own ProfileManager, so the chosen
        // profile is stored as the active one.
        if (profile != null && !profile.equals(profileManager.getActiveProfile())) {
            profileManager.makeActive(profile);
        }
        profileManager.loadActiveProfile();
    }

    @Override
    public String getTaskName() {
        return "load studio configuration";
    }
}
