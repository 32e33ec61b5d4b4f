package com.mc.studio.views.dialogs.login;

import com.mc.common.ApplicationLifecycleManager;
import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.components.labels.LinkLabel;
import com.mc.ui.framework.utils.TextUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that displays an error dialog when downloading an updated Access Server configuration 
 * fails.  
 */
public class ConfigUpdateErrorDialog extends DialogBase 
{
    private static final long serialVersionUID = 1L;

    /**
     * Reference to the application's frame.
     */
    private final JFrame m_parent;
    
    /**
     * The profile manager.
     */
    private final ProfileManager m_profileManager;
    
    /**
     * The proxy configuration manager.
     */
    private final ProxyConfigurationManager m_proxyConfigurationManager;

    /**
     * The overall application lifecycle manager.  Will exit the application immediate
     * when this dialog is closed.
     */
    private ApplicationLifecycleManager m_lifecycleManager;
    
    /**
     * The panel with advanced configuration and display information that can be hidden or
     * shown.
     */
    private final JPanel m_advancedPanel;
    
    /**
     * Create a new instance of <code>ConfigUpdateErrorDialog</code>.
     * 
     * @param profileManager The profile manager.
     * @param proxyConfigurationManager Proxy configuration required for access to servers.
     * @param errorCode Internal code identifying the type of error that occurred.
     * @param parent The parent for the dialog.
     */
    public ConfigUpdateErrorDialog(ProfileManager profileManager, 
            ProxyConfigurationManager proxyConfigurationManager, String errorCode, JFrame parent)
    {
        // The super call must come first, so the null check follows it.
        super(parent, Messages.MSG_COMPONENT_UNABLE_TO_CONNECT_TO_DEVICEANYWHERE, true);
        
        if (profileManager == null)
        {
            throw new IllegalArgumentException("No profile manager specified");
        }
        
        m_parent = parent;
        m_profileManager = profileManager;
        // Not checked for null, but createAdvancedPanel dereferences it, so it must be supplied.
        m_proxyConfigurationManager = proxyConfigurationManager;
        
        // More than one profile selects the alternate help text; zero or one profile uses the
        // default text.
        boolean haveManyProfiles = profileManager.getProfiles().size() > 1;
        
        /*
         * Initialize the text of the notice shown to the user based on whether or not and how 
         * many profiles are configured.
         */
        String errorMessage = Messages.MSG_COMPONENT_UNABLE_TO_CONNECT_TO_DEVICEANYWHERE_2; 
        // The error code is appended after the message, so it appears at the very end of the help
        // text.
        String helpMessage = (haveManyProfiles ?
                Messages.MSG_COMPONENT_DEVICEANYWHERE_SEEMS_TO_BE_UNREACHABLEBRBRYOU_CAN_TRY_THE_FOLLOWING_TO_TROUBLESHOOT_2
                : Messages.MSG_COMPONENT_DEVICEANYWHERE_SEEMS_TO_BE_UNREACHABLEBRBRYOU_CAN_TRY_THE_FOLLOWING_TO_TROUBLESHOOT) 
                + errorCode;
        
        // Create the main user interface
        JLabel errorLabel = new JLabel();
        errorLabel.setFont(errorLabel.getFont().deriveFont(Font.BOLD));
        // The bold heading is wrapped to 400 pixels, which fits the 450-pixel minimum width with
        // the 20-pixel margins on each side (400 + 2 × 20 = 440).
        errorLabel.setText(TextUtils.wrapLabelText(errorLabel, errorMessage, 400));
        
        JLabel errorHelpLabel = new JLabel();
        // The "<html>" prefix makes the label render the message as HTML, so markup inside it is
        // honoured.
        errorHelpLabel.setText("<html>" + helpMessage);
        
        // Built before the layout is set up; it starts hidden and is revealed by the link.
        m_advancedPanel = createAdvancedPanel();
        
        final LinkLabel showAdvancedLink = new LinkLabel();
        showAdvancedLink.setText(Messages.MSG_COMPONENT_SHOW_ADVANCED);
        showAdvancedLink.setToolTipText(Messages.MSG_COMPONENT_CONFIGURE_PROFILE_AND_PROXY_SERVER);
        showAdvancedLink.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                toggleAdvancedPanel(showAdvancedLink);
            }
        });
        
        JButton exitButton = new JButton(Messages.MSG_COMPONENT_EXIT_DA_STUDIO);
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Exiting needs the lifecycle manager, so setLifecycleManager must be called
                // before the dialog is shown.
                if (m_lifecycleManager == null)
                {
                    throw new RuntimeException("Programming error: no lifecycle manager set");
                }
                
                m_lifecycleManager.exitImmediate();
            }
        });
        
        JPanel buttonPanel = new JPanel(new MigLayout(
                "fill",           //Layout Constraints
                "0[left]push[right]0",        //Column constraints
                "0[]0"));        //Row constraints
        
        buttonPanel.add(showAdvancedLink, "");
        // "tag cancel" lets MigLayout place the button according to the platform's button order.
        buttonPanel.add(exitButton, "tag cancel");        
        
        
        setLayout(new MigLayout(
                "fill",  //Layout Constraints
                "20[fill, left]20", //Column constraints
                "15[]5[]20[]0[]10"));     // Row constraints
        
        // Only the width is binding; pack below grows the height to fit the content.
        setMinimumSize(new Dimension(450, 22));
        
        add(errorLabel, "wrap");
        add(errorHelpLabel, "wrap");
        add(buttonPanel, "align right, wrap");
        // hidemode 2 gives the hidden panel zero size and zero gaps, so the dialog collapses when
        // it is hidden.
        add(m_advancedPanel, "hidemode 2");
        
        // Pressing Enter triggers the exit button.
        getRootPane().setDefaultButton(exitButton);
        pack();
        
        setModal(true);
        setResizable(false);
        // Closing the window goes through dispose, which exits the application.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * Sets the lifecycle manager for the application.  The lifecycle manager will exit the 
     * application immediate when this dialog is closed.
     * 
     * @param lifecycleManager The lifecycle manager to set.
     */
    public void setLifecycleManager(ApplicationLifecycleManager lifecycleManager)
    {
        if (lifecycleManager == null)
        {
            throw new IllegalArgumentException("No lifecycle manager specified");
        }
        
        m_lifecycleManager = lifecycleManager;
    }

    /**
     * Center the dialog in the parent and show it.
     */
    @Override
    public void showDialog()
    {
        centerInParent ();
        this.setVisible (true);
        this.requestFocus ();
    }
    
    @Override
    public void dispose()
    {
        // Every close path ends here. The window is released first and then the application exits.
        // Without a lifecycle manager this throws after the window is already gone.
        super.dispose();
        
        if (m_lifecycleManager == null)
        {
            throw new RuntimeException("Programming error: no lifecycle manager set");
        }
        
        m_lifecycleManager.exitImmediate();
    }
    
    /**
     * Toggle the visibility of the advanced panel and update the state of the label on the toggle 
     * link.
     * 
     * @param toggleLink The label to update with state information when the advanced panel is 
     * shown or hidden.
     */
    private void toggleAdvancedPanel(LinkLabel toggleLink)
    {
        m_advancedPanel.setVisible(!m_advancedPanel.isVisible());
        
        toggleLink.setText(m_advancedPanel.isVisible() ? Messages.MSG_COMPONENT_HIDE_ADVANCED :
            Messages.MSG_COMPONENT_SHOW_ADVANCED);
        
        // The dialog is not resizable, so pack is what grows or shrinks it to match the panel's
        // new visibility.
        pack();
    }
    
    /**
     * Create the panel to which advanced troubleshooting and configuration information is shown
     * or hidden.
     * 
     * @return A new panel that is set up and ready for use.
     */
    private JPanel createAdvancedPanel()
    {
        // Either value may be null, in which case the label shows the "none" text. The labels are
        // filled once, when the panel is built.
        DAProfile activeProfile = m_profileManager.getActiveProfile();
        ProxyConfigurationManager.ProxyConfiguration activeProxy = m_proxyConfigurationManager.getActiveProxyConfiguration();
        
        JLabel profileLabel = new JLabel();
        profileLabel.setText(Messages.MSG_COMPONENT_ACTIVE_PROFILE + " " + 
                (activeProfile != null ? activeProfile.getProfileName() : Messages.MSG_COMPONENT_NONE));
        
        JLabel proxyLabel = new JLabel();
        proxyLabel.setText(Messages.MSG_COMPONENT_PROXY_3 + " " + 
                (activeProxy != null ? activeProxy.getConfigurationString() : Messages.MSG_COMPONENT_NONE));

        JButton profileButton = new JButton(Messages.MSG_COMPONENT_CHANGE);
        profileButton.setToolTipText(Messages.MSG_COMPONENT_CONFIGURE_PROFILES);
        profileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                configureProfiles();
            }
        });
        
        JButton proxyButton = new JButton(Messages.MSG_COMPONENT_CHANGE);
        proxyButton.setToolTipText(Messages.MSG_COMPONENT_CONFIGURE_PROXYSOCKS_SERVER);
        proxyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                configureProxy();
            }
        });
        
        JPanel advancedPanel = new JPanel(new MigLayout(
            "fill",                    //Layout Constraints
            "0[left, fill]push[]0",    //Column constraints
            "0[]10[]10[]0"));          //Row constraints
        
        advancedPanel.setVisible(false);        
        advancedPanel.add(new JSeparator(), "gapy 10, span 2, growx, wrap");
        advancedPanel.add(proxyLabel);
        advancedPanel.add(proxyButton, "wrap");
        advancedPanel.add(profileLabel);
        advancedPanel.add(profileButton, "wrap");
        
        return advancedPanel;
    }
    
    /**
     * Show the profile configuration dialog.
     */
    private void configureProfiles()
    {
        EditProfilesDialog editProfilesDialog = new EditProfilesDialog(m_profileManager, m_parent);
        
        // Passes on whatever manager is set at click time, which is still null if
        // setLifecycleManager has not been called.
        editProfilesDialog.setLifecycleManager(m_lifecycleManager);
        editProfilesDialog.showDialog();
    }
    
    /**
     * Show the proxy configuration dialog.
     */
    private void configureProxy()
    {
        EditProxyDialog editProxyDialog = 
            new EditProxyDialog(m_proxyConfigurationManager, true, m_profileManager.getActiveProfile(), m_parent);
        
        editProxyDialog.setLifecycleManager(m_lifecycleManager);
        editProxyDialog.showDialog();
    }
}
