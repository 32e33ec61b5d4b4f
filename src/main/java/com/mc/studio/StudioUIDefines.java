/*
 * Holds the studio's fixed user-facing message strings as public constants, adding to those
 * inherited from CommonUIDefines. Text with {0} or {1} placeholders expects callers to substitute
 * values before display. The trailing NON-NLS markers exclude these literals from externalization
 * warnings.
 */
package com.mc.studio;

import com.mc.ui.framework.CommonUIDefines;

public class StudioUIDefines extends CommonUIDefines
{
    public static final String MSG_COMPONENT_LOGGING_IN = "Logging in"; //$NON-NLS-1$

    public static final String MSG_COMPONENT_LAUNCH_FILE_NONE = "DeviceAnywhere Studio is not launched from a file"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_LAUNCH_FILE_INVALID = "Unable to read DeviceAnywhere Studio launch file."; //$NON-NLS-1$
    /**
     * {0} is the one value the caller inserts into this message, at the end of its text.
     */
    public static final String MSG_COMPONENT_LAUNCH_FILE_EXPIRED = "DeviceAnywhere Studio launch file has expired {0}."; //$NON-NLS-1$

    /**
     * Both profile-switch messages take the profile name as {0}, one as a title and one as a
     * question.
     */
    public static final String MSG_COMPONENT_TITLE_SWITCH_TO_PROFILE = "Switch to {0}"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_QUESTION_SWITCH_TO_PROFILE = "Would you like to switch to {0}?"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_SWITCH_PROFILE = "Switch Profile"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_RESTART_STUDIO = "Restart Studio"; //$NON-NLS-1$

    public static final String MSG_COMPONENT_INACTIVITY_TIMEOUT = "DeviceAnywhere Studio Inactivity Timeout"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_INACTIVITY_TIMEOUT_NEAR = "DeviceAnywhere Studio Inactivity Timeout is Near."; //$NON-NLS-1$
    /**
     * Takes two values: {0} is the minutes of inactivity so far and {1} is the minutes left before
     * the session ends.
     */
    public static final String MSG_COMPONENT_INACTIVITY_TIMEOUT_NEAR_HELP = "DeviceAnywhere Studio has been inactive for {0} minute(s). Session will be terminated in less than {1} minute(s)"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_INACTIVITY_TIMEOUT_OCCURED = "DeviceAnywhere Studio License Revoked Due to Inactivity"; //$NON-NLS-1$
    /**
     * {0} is the inactivity length in minutes at the point the license was revoked.
     */
    public static final String MSG_COMPONENT_INACTIVITY_TIMEOUT_OCCURED_HELP = "DeviceAnywhere Studio has been inactive for {0} minutes. The license is revoked.."; //$NON-NLS-1$
    public static final String MSG_COMPONENT_EXIT_STUDIO = "Exit Studio"; //$NON-NLS-1$
    
    
    public static final String MSG_COMPONENT_LICENSE_REVOKED = "DeviceAnywhere Studio License Revoked"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_REACQUIRE_LICENSE = "Reacquire License"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_LICENSE_REVOKED_HELP = "Account administrator has revoked your DeviceAnywhere Studio license."; //$NON-NLS-1$
    /**
     * The detailed form appends a message as {0}; the plain form above it has no placeholder.
     */
    public static final String MSG_COMPONENT_LICENSE_REVOKED_HELP_DETAILS = "Account administrator has revoked your DeviceAnywhere Studio license. Message: {0}."; //$NON-NLS-1$
    
    /**
     * Despite its name, this constant holds progress wording for acquiring a license; the next
     * constant holds the failure text.
     */
    public static final String MSG_COMPONENT_UNABLE_TO_REACQUIRING_STUDIO_LICENSE = "Acquiring DeviceAnywhere Studio license"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_UNABLE_TO_REACQUIRE_STUDIO_LICENSE = "Unable to re-acquire DeviceAnywhere Studio license."; //$NON-NLS-1$
    
    public static final String MSG_COMPONENT_CHECKING_LICENSE = "Validating License..."; //$NON-NLS-1$
    public static final String MSG_COMPONENT_LICENSE_ERROR = "License Error"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_NO_LICENSE = "No License"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_CANT_ACQUIRE_LICENSE = "Unable to Acquire License"; //$NON-NLS-1$
    /**
     * Help text for the unable-to-acquire title above; it is plain text with no placeholders.
     */
    public static final String MSG_COMPONENT_CANT_ACQUIRE_LICENSE_HELP = "Unable to acquire DeviceAnywhere Studio license. Try re-acquiring the license.";  //$NON-NLS-1$
    public static final String MSG_COMPONENT_BLUEPRINT_PORTAL = "Enterprise Portal"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_LIVEMONITOR_DASHBOARD = "Dashboard"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_MYKEYNOTE = "MyKeynote"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_KSC = "Keynote Service Center"; //$NON-NLS-1$
    public static final String MSG_COMPONENT_SUPPORT = "Keynote Support Central"; //$NON-NLS-1$
    
}
