package com.mc.studio.views.dialogs.login;

import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.utils.DialogUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Dialog that allows users to create new profiles. 
 */
public class CreateProfileDialog extends DialogBase
{  
    private static final long serialVersionUID = 1L;

    /**
     * Size of various text fields in the dialog. 
     */
    private static final Dimension s_fieldSize = new Dimension(250, 22);
    
    /**
     * The profile manager.
     */
    private final ProfileManager m_profileManager;
    
    /**
     * The label displayed next to the progress spinner which is shown during profile creation.
     */
    private JLabel m_progressLabel;
    
    /**
     * The progress spinner shown when the profile is created.
     */
    private JXBusyLabel m_progressSpinner;
    
    /**
     * The panel that is shown below the button panel. The panel contains a progress spinner 
     * and a label. Used only when disabling the dialog during the create process.
     */
    private JPanel m_progressPanel;
    
    /**
     * The collection of components to disable during profile creation.
     */
    private final Collection<Component> m_componentsToDisable = new ArrayList<Component>();
    
    /**
     * Flag that indicates if the profile is currently being created.
     */
    private boolean m_creatingProfile = false;

    /**
     * Create a new instance of <code>CreateProfileDialog</code>.
     * 
     * @param profileManager The application's manager of profile data.
     * @param parent The parent frame.
     */
    public CreateProfileDialog(final ProfileManager profileManager, JFrame parent)
    {
        super(parent, Messages.MSG_COMPONENT_NEW_PROFILE, true);

        if (profileManager == null)
        {
            throw new IllegalArgumentException("No profile manager specified");
        }
        
        m_profileManager = profileManager;
        JLabel profileNameLabel = new JLabel(Messages.MSG_COMPONENT_PROFILE_NAME);
        final JTextField profileNameField = new JTextField();
        profileNameField.setPreferredSize(s_fieldSize);

        JLabel accessAddressLabel = new JLabel(Messages.MSG_COMPONENT_ACCESS_SERVER_ADDRESS);
        final JTextField accessAddressField = new JTextField();
        accessAddressField.setPreferredSize(s_fieldSize);
        
        final JButton saveButton = new JButton(Messages.MSG_COMPONENT_SAVE);
        saveButton.setToolTipText(
                Messages.MSG_COMPONENT_DISCOVER_ACCESS_SERVER_AND_SAVE_NEW_PROFILE);
        // Disabled until both fields hold text; the caret listeners below re-evaluate it.
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                createProfile(profileNameField.getText(), accessAddressField.getText());
            }
        });
        
        JButton cancelButton = new JButton(Messages.MSG_COMPONENT_CANCEL_17);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Ignored while a profile is being created, because dispose is overridden.
                dispose();
            }
        });
        
        m_progressLabel = new JLabel("", JLabel.LEFT);
        m_progressLabel.setText(Messages.MSG_COMPONENT_INITIALIZING); 
        m_progressLabel.setFont(m_progressLabel.getFont().deriveFont(Font.BOLD));
        
        m_progressSpinner = new JXBusyLabel();
        // The spinner runs from the start; it is only seen once the progress panel is shown.
        m_progressSpinner.setBusy(true);
        
        profileNameField.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e)
            {
                // Caret updates fire on each edit and each cursor move, so the Save state tracks
                // the current text of both fields.
                saveButton.setEnabled(profileDataValid(profileNameField.getText(),
                        accessAddressField.getText()));
            }
        });
        
        accessAddressField.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e)
            {
                saveButton.setEnabled(profileDataValid(profileNameField.getText(),
                        accessAddressField.getText()));
            }
        });
        
        /*
         * Build the enclosed progress panel.
         */
        m_progressPanel = new JPanel();
        // Hidden until creation starts; "hidemode 2" below collapses its space meanwhile.
        m_progressPanel.setVisible(false);
        m_progressPanel.setOpaque(true);
        m_progressPanel.setBackground(Color.white);
        // A 1px dark gray line on the top edge only, separating the panel from the buttons.
        m_progressPanel.setBorder(BorderFactory.createMatteBorder(
                1, 0, 0, 0, Color.darkGray));
        
        m_progressPanel.setLayout(new MigLayout(
                "",                       //Layout Constraints
                "0[]8[fill]0",            //Column constraints
                "0[]11"));                //Row constraints
        
        m_progressPanel.add(m_progressSpinner, "gap 5");
        m_progressPanel.add(m_progressLabel, "");
        
        /*
         * Build the main dialog panel.
         */
        
        JPanel buttonPanel = new JPanel(new MigLayout(
                "fill",                  //Layout Constraints
                "push[fill]11",          //Column constraints
                "0[]11"));               //Row constraints                        
        
        // "split" keeps both buttons in one cell; the tags let MigLayout order them per platform.
        buttonPanel.add(cancelButton, "split, tag cancel");
        buttonPanel.add(saveButton, "tag ok");
        
        // Panel contents
        setLayout(new MigLayout(
                "fill",                 //Layout Constraints
                "0[fill, left]0",       //Column constraints
                "11[]5[]11[]5[]11[]0[]0"));         //Row constraints        
        
        add(profileNameLabel, "gap 11, gapright 11, wrap");
        add(profileNameField, "gap 20, gapright 11, wrap");
        add(accessAddressLabel, "gap 11, gapright 11, wrap");
        add(accessAddressField, "gap 20, gapright 11, wrap");
        add(buttonPanel, "wrap");
        // hidemode 2 gives the hidden progress panel zero size and zero gaps.
        add(m_progressPanel, "hidemode 2");
        
        // Store references to the components that are disabled during profile creation.
        m_componentsToDisable.add(profileNameLabel);
        m_componentsToDisable.add(profileNameField);
        m_componentsToDisable.add(accessAddressLabel);
        m_componentsToDisable.add(accessAddressField);
        m_componentsToDisable.add(cancelButton);
        m_componentsToDisable.add(saveButton);
        
        // Dialog setup
        getRootPane().setDefaultButton(saveButton);
        setModal(true);
        setResizable(false);
        // Closing the window calls dispose, so it is blocked during creation too.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pack();
    }

    /**
     * Center the dialog on the screen and show it.
     */
    @Override
    public void showDialog()
    {
        // A null argument centers the dialog on the screen rather than on the parent.
        setLocationRelativeTo(null);
        setVisible(true);
        
        requestFocus();
    }
    
    /**
     * Every close request, from Cancel or from the window, is ignored while m_creatingProfile is
     * set.
     */
    @Override
    public void dispose()
    {
        // Only dispose if not creating a profile.
        if (!m_creatingProfile)
        {
            super.dispose();
        }
    }
    
    /**
     * Disabling a container does not disable its children, so each stored component is set
     * explicitly.
     */
    @Override
    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        
        // Propagate to all relevant components.
        for (Component component : m_componentsToDisable)
        {
            component.setEnabled(b);
        }
    }
    
    /**
     * Private helper method that validates the entered data to make sure at least some data is
     * present.
     * 
     * @param profileName The profile name.
     * @param accessAddress The access server address.
     * 
     * @return <code>true</code> if the entered data is valid, false if not.
     */
    private boolean profileDataValid(String profileName, String accessAddress)
    {
        // Only checks for at least one character. Spaces count, so a name of "  " passes.
        if (profileName == null || profileName.length() < 1)
        {
            return false;
        }
        else if (accessAddress == null || accessAddress.length() < 1)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Helper method that calls the {@link ProfileManager} to create the new profile.
     * 
     * @param profileName The profile name.
     * @param accessAddress The access server address.
     */
    private void createProfile(final String profileName, final String accessAddress)
    {
        // Guards against a second start, for example Save pressed twice, while one is running.
        if (!m_creatingProfile)
        {
            m_creatingProfile = true;
            
            // Resets any progress text left over from an earlier failed attempt.
            m_progressLabel.setText(Messages.MSG_COMPONENT_INITIALIZING);
            m_progressPanel.setVisible(true);
            // Packing before disabling grows the dialog to fit the newly shown progress panel.
            pack();
            setEnabled(false);
            
            final ProfileManager.ProfileCreationCallback callback = new ProfileManager.ProfileCreationCallback() {

                public void creationFailed(String message)
                {
                    // A failure restores the form, so the user can edit the values and retry.
                    setEnabled(true);
                    m_creatingProfile = false;
                    m_progressPanel.setVisible(false);
                    pack();
                    
                    // The error is shown with no parent window.
                    DialogUtils.showError(message, null);
                }

                public void creationProgress(String message)
                {
                    m_progressLabel.setText(message);
                }

                public void profileCreated(DAProfile newProfile)
                {
                    // Cleared before dispose; otherwise the overridden dispose would ignore the
                    // call.
                    m_creatingProfile = false;
                    
                    dispose();
                }
            };
            
            // createNewProfile runs on its own named thread, so the button handler returns at once
            // and results arrive through the callback.
            Thread thread = new Thread("CreateProfileThread") {
                public void run() {
                    m_profileManager.createNewProfile(profileName, accessAddress, callback);
                }
            };
            
            thread.start();
        }
    }
}
