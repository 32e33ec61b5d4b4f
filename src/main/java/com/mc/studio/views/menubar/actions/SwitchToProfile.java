/*
 * Menu action that asks the user to confirm switching to a given profile. If the user confirms, it
 * makes that profile active, turns on auto-login and restarts the studio through RestartStudio.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.actions.BackgroundActionBase;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;

import java.awt.event.ActionEvent;

import org.eclipse.osgi.util.NLS;

public class SwitchToProfile extends BackgroundActionBase
{
    private static final long serialVersionUID = 1l;

    private final DAProfile m_profile;

    public SwitchToProfile(DAProfile profile, Context context)
    {
        super(profile.getProfileName() + "...", context);
        m_profile = profile;
    }

    protected void execute(ActionEvent e) throws Exception
    {
        String title = NLS.bind("Switch to {0}", m_profile.getProfileName());
        AskConfirmationDialog askConfirmationDialog = new AskConfirmationDialog(title, m_context.getMainFrame());
        askConfirmationDialog.setQuestion(NLS.bind("Would you like to switch to {0}?", m_profile.getProfileName()));
        askConfirmationDialog.setOKCaption("Switch Profile");
        askConfirmationDialog.showDialog();

        // Blocks until the dialog is closed, and only a true answer goes on to the switch.
        boolean shouldSwitch = askConfirmationDialog.waitUntilDisposeRequested();

        if (shouldSwitch)
        {
            switchToProfile();
        }
    }

    private void switchToProfile()
    {
        // The profile is made active and auto-login enabled before the restart, so both are in
        // place when the studio comes back up.
        ProfileManager profileManager = new ProfileManager();
        profileManager.makeActive(m_profile);
        profileManager.enableAutoLogin();

        // Passing false tells exit callbacks not to prompt, since the user has just confirmed the
        // switch.
        RestartStudio restartStudio = new RestartStudio(false, m_context);
        // Pass in a dummy action event for the exit event
        restartStudio.actionPerformed(new ActionEvent(this, 0, "exit"));
    }
}
