/*
 * Coordinates launching from a file named by the "LaunchFile" property. initializeLaunchFile reads
 * the file once and, if none exists yet, creates a config file for its access host under the
 * installation's config folder, remembering that it did. validateLaunchFile then returns null or a
 * message saying why the file cannot be used. Until initializeLaunchFile succeeds, the file field
 * is null, so getLaunchFile returns null and validation reports that the studio is not launched
 * from a file.
 */
package com.mc.studio.features.launcher.file;

import com.mc.common.ConfigPathFinder;
import com.mc.common.FileUtil;
import com.mc.common.util.DateUtils;
import com.mc.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;
import org.apache.commons.lang.StringEscapeUtils;

import org.eclipse.osgi.util.NLS;

public class StudioLaunchFileSupport {

    private final Properties m_launchProperties;
    private boolean m_launchFileLoaded = false;
    private StudioLaunchFile m_launchFile = null;
    /**
     * Set as soon as a new config file is started, and stays true even if writing its contents
     * fails.
     */
    private boolean createdProfileFile = false;
    
    
    public StudioLaunchFileSupport(Properties launchProperties) {
        m_launchProperties = launchProperties;
    }

    public boolean isLaunchingFromFile() {
        String launchFileName = m_launchProperties.getProperty("LaunchFile");
        return !StringUtil.isBlank(launchFileName);
    }

    public StudioLaunchFile getLaunchFile() {
        return m_launchFile;
    }

    /**
     * Returns null only when the file is complete and its expiration lies strictly after the
     * current time. An expiration equal to now counts as expired.
     */
    public String validateLaunchFile() {
        if (m_launchFile == null) {
            return "Example Studio is not launched from a file";
        }

        if (m_launchFile.isValid()) {
            Date expirationDate = m_launchFile.getExparationDate();
            Date today = new Date();
            if (expirationDate.after(today)) {
                return null;
            }

            return NLS.bind("Example Studio launch file has expired {0}.", DateUtils.getDate(expirationDate));
        }

        return "Unable to read Example Studio launch file.";
    }
    
    public void initializeLaunchFile() {
        // The loaded flag is set only on success, so after a read or create failure a later call
        // tries again.
        if (!m_launchFileLoaded) {
            String launchFileName = m_launchProperties.getProperty("LaunchFile");
            // Only a null name skips loading. A blank name still goes to the reader, while
            // isLaunchingFromFile treats it as absent.
            if (launchFileName != null) {
                StudioLaunchFileReader reader = new StudioLaunchFileReader();
                try {
                    m_launchFile = reader.readFile(launchFileName);
                    ensureConfigFileCreated(m_launchFile);
                    m_launchFileLoaded = true;
                } catch (IOException e) {
                    System.err.println("Unable to load Example Studio configuration file");
                    e.printStackTrace(System.err);
                    // Cleared so that a file which read correctly, but whose config file could not
                    // be created, is not used.
                    m_launchFile = null;
                }
            }
        }
    }

    public boolean createdNewProfile() {
    	return createdProfileFile;
    }

    private void ensureConfigFileCreated(StudioLaunchFile launchFile) throws IOException {
        // The config file lives in the "config" folder under the installation path and is named
        // after the access host.
        File configFolder = new File(ConfigPathFinder.findInstallationPath(), "config");
        File profileFile = new File(configFolder, launchFile.getConfigFileName());
        if (!profileFile.exists()) {
            createdProfileFile = true;
            profileFile.createNewFile();
            // m_launchFile is the same object as launchFile here, because the caller assigns it
            // before this call.
            String emptyConfigXml = createEmptyConfigFile(m_launchFile.getAccessHostname(), launchFile.getProfileName());
            if (!FileUtil.writeFile(profileFile.getAbsolutePath(), emptyConfigXml)) {
                // An empty file would be skipped by later runs, so it is not left behind.
                profileFile.delete();
            }
        }
    }

    /**
     * The arguments are XML-escaped before MessageFormat inserts them. MessageFormat would treat
     * any single quote in the pattern as quoting.
     */
    private String createEmptyConfigFile(String accessHostname, String profileName) {
        return MessageFormat.format("<config>" +
                "    <initialized>false</initialized>" +
                "    <access>" +
                "            <ip>{0}</ip>" +
                "            <profile>{1}</profile>" +
                "    </access>" +
                "</config>", StringEscapeUtils.escapeXml(accessHostname), StringEscapeUtils.escapeXml(profileName));
    }
    
}
