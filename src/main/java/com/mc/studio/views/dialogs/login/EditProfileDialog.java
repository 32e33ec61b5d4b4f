package com.mc.studio.views.dialogs.login;

import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.dialogs.DialogBase;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that renames an existing profile. The access server address is shown but cannot be
 * edited.
 */
public class EditProfileDialog extends DialogBase
{
    private static final long serialVersionUID = 1L;

    /**
     * Size of various text fields in the dialog. 
     */
    private static final Dimension s_fieldSize = new Dimension(250, 22);
    
    /**
     * The profile being edited.
     */
    private final DAProfile m_profile;
    
    /**
     * The application's manager of profile data.
     */
    private final ProfileManager m_profileManager;
    
    /**
     * Create a new instance of <code>EditProfileDialog</code>.
     * 
     * @param profile The profile being edited.
     * @param profileManager The application's manager of profile data.
     * @param parent The parent frame.
     */
    public EditProfileDialog(DAProfile profile, ProfileManager profileManager, JFrame parent)
    {
        // The super call must come first, so the null checks follow it. Both arguments are
        // required.
        super(parent, Messages.MSG_COMPONENT_EDIT_PROFILE, true);
        
        if (profile == null)
        {
            throw new IllegalArgumentException("No profile specified");
        }
        if (profileManager == null)
        {
            throw new IllegalArgumentException("No profile manager specified");
        }
        
        m_profile = profile;
        m_profileManager = profileManager;
        
        JLabel profileNameLabel = new JLabel(Messages.MSG_COMPONENT_PROFILE_NAME);
        final JTextField profileNameField = new JTextField();
        profileNameField.setText(profile.getProfileName());
        profileNameField.setPreferredSize(s_fieldSize);

        JLabel accessAddressLabel = new JLabel(Messages.MSG_COMPONENT_ACCESS_SERVER_ADDRESS);
        JTextField accessAddressField = new JTextField();
        // Read-only: only the profile name can change in this dialog.
        accessAddressField.setEditable(false);
        accessAddressField.setText(profile.getConfigurationString());
        accessAddressField.setPreferredSize(s_fieldSize);
        
        final JButton saveButton = new JButton(Messages.MSG_COMPONENT_SAVE);
        saveButton.setToolTipText(Messages.MSG_COMPONENT_SAVE_PROFILE);
        // Starts disabled even though the name is prefilled. It becomes enabled once the caret
        // moves while the field is non-empty.
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                updateProfileName(profileNameField.getText());
            }
        });
        
        JButton cancelButton = new JButton(Messages.MSG_COMPONENT_CANCEL_17);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        
        profileNameField.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e)
            {
                saveButton.setEnabled(profileNameValid(profileNameField.getText()));
            }
        });        
        
        /*
         * Build the panel.
         */
        
        JPanel buttonPanel = new JPanel(new MigLayout(
                "fill",                  //Layout Constraints
                "push[]0",               //Column constraints
                "0[]0"));                //Row constraints                
        
        // "split" keeps both buttons in one cell; the tags let MigLayout order them per platform.
        buttonPanel.add(cancelButton, "split, tag cancel");
        buttonPanel.add(saveButton, "tag ok");
        
        // Panel contents
        setLayout(new MigLayout(
                "fill",                 //Layout Constraints
                "11[fill, left]11",     //Column constraints
                "11[]5[]11[]5[]11[]11"));         //Row constraints        
        
        add(profileNameLabel, "wrap");
        // The 9px gap indents each field under its label.
        add(profileNameField, "gap 9, wrap");
        add(accessAddressLabel, "wrap");
        add(accessAddressField, "gap 9, wrap");
        add(buttonPanel, "wrap");
        
        // Dialog setup
        getRootPane().setDefaultButton(saveButton);
        setModal(true);
        setResizable(false);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pack();
        
    }

    /**
     * Center the dialog on the screen and show it.
     */
    @Override
    public void showDialog()
    {
        setLocationRelativeTo(null);
        setVisible(true);
        
        requestFocus();
    }

    /**
     * Helper method to update the selected profile name.
     * 
     * @param text The new profile name.
     */
    private void updateProfileName(String text)
    {
        // The name is passed unchanged, surrounding whitespace included, and the dialog then
        // closes.
        m_profileManager.updateProfileName(m_profile, text);
        dispose();
    }
    
    /**
     * Private helper method that validates the entered profile name
     * 
     * @param profileName The profile name.
     * 
     * @return <code>true</code> if the entered data is valid, false if not.
     */
    private boolean profileNameValid(String profileName)
    {
        // Only checks for at least one character. Spaces count, so a name of "  " passes.
        if (profileName == null || profileName.length() < 1)
        {
            return false;
        }
        
        return true;
    }
}
