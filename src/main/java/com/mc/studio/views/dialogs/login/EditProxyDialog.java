package com.mc.studio.views.dialogs.login;

import com.mc.common.ApplicationLifecycleManager;
import com.mc.common.config.AccessServerDiscoverer;
import com.mc.common.config.AccessServerDiscoverer.DiscoveryResult;
import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.common.config.ProxyConfigurationManager.ProxyConfiguration;
import com.mc.common.config.ProxyConfigurationManager.ProxyType;
import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.components.text_inputs.IntegerTextField;
import com.mc.ui.framework.ui_messages.RegularMessagesHome;
import com.mc.ui.framework.ui_messages.impl.RegularMessage;
import com.mc.ui.framework.utils.DialogUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Dialog allowing the user to edit the proxy settings.
 * 
 */
public class EditProxyDialog extends DialogBase
{
    private static final long serialVersionUID = 1L;

    private static final Dimension s_addressFieldSize = new Dimension(200, 22);
    private static final Dimension s_portFieldSize = new Dimension(30, 22);
    private static final Dimension s_otherFieldSize = new Dimension(200, 22);

    private final ProxyConfigurationManager m_proxyConfigurationManager;
    private ApplicationLifecycleManager m_lifecycleManager;

    private final RegularMessagesHome m_messagesHome;
    private final JRadioButton m_buttonNone;
    private final JRadioButton m_buttonRegular;
    private final JRadioButton m_buttonSocks;
    private final RegularProxyPanel m_regularProxyPanel;
    private final SocksProxyPanel m_socksProxyPanel;
    private final JPanel m_progressPanel;
    
    private final List<Component> m_childButtons = new ArrayList<Component>();

    private boolean m_hideSslProxy;

    /**
     * Instantiates a new edit proxy dialog.
     *
     * @param proxyConfigurationManager the proxy configuration manager
     * @param daProfile the profile object
     * @param parent the parent
     */
    public EditProxyDialog(ProxyConfigurationManager proxyConfigurationManager, DAProfile daProfile, JFrame parent)
    {
        // Without a restart flag, a successful save only closes the dialog.
        this(proxyConfigurationManager, false, daProfile, parent);
    }

    /**
     * Instantiates a new edit proxy dialog.
     *
     * @param proxyConfigurationManager the proxy configuration manager
     * @param restart the restart
     * @param daProfile the daprofile object
     * @param parent the parent
     */
    public EditProxyDialog(ProxyConfigurationManager proxyConfigurationManager, final boolean restart,
            DAProfile daProfile, JFrame parent)
    {
        // The restart flag sets the save button label and whether a successful save restarts the
        // application instead of closing the dialog.
        super(parent, Messages.MSG_COMPONENT_CHANGE_PROXY_SETTINGS, true);

        if (proxyConfigurationManager == null)
        {
            throw new IllegalArgumentException("No proxy configuration manager specified");
        }

        m_proxyConfigurationManager = proxyConfigurationManager;
        m_messagesHome = new RegularMessagesHome();
        m_messagesHome.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));
    	
    	// Both the active configuration and daProfile are dereferenced without null checks, so
    	// neither may be null.
    	ProxyConfiguration proxyConfig = m_proxyConfigurationManager.getActiveProxyConfiguration();
    	// An initialized, active profile with a positive SSL port needs a secure connection, and
    	// that is not offered over SOCKS, so the SOCKS choice is locked below.
    	m_hideSslProxy = daProfile.isInitialized() && daProfile.isActive() && daProfile.getSslPort() > 0;

        // Initialize button for no proxy settings
        m_buttonNone = new JRadioButton(Messages.MSG_COMPONENT_NONE_2);
        m_buttonNone.setSelected(proxyConfig.getType() == ProxyType.NONE);
        m_buttonNone.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                handleRadioButtonUpdate();
            }
        });

        // Initialize button for regular proxy settings
        m_buttonRegular = new JRadioButton(Messages.MSG_COMPONENT_REGULAR_PROXY);
        m_buttonRegular.setSelected(proxyConfig.getType() == ProxyType.REGULAR);
        m_buttonRegular.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                handleRadioButtonUpdate();
            }
        });

        // Initialize button for SOCKS settings
        m_buttonSocks = new JRadioButton(Messages.MSG_COMPONENT_SOCKS_PROXY);
        m_buttonSocks.setSelected(proxyConfig.getType() == ProxyType.SOCKS);
        m_buttonSocks.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                handleRadioButtonUpdate();
            }
        });
        // The button stays selected if SOCKS was the active type, so the user sees it but cannot
        // pick it again once another choice is made.
        m_buttonSocks.setEnabled(!m_hideSslProxy);

        // Initialize the panel for regular proxy
        m_regularProxyPanel = new RegularProxyPanel(proxyConfig);

        // Initialize the panel for socks proxy
        m_socksProxyPanel = new SocksProxyPanel(proxyConfig);

        // Initialize the progress panel
        m_progressPanel = createProgressPanel();

        // Initialize the buttons
        JButton saveButton = new JButton(restart ? Messages.MSG_COMPONENT_SAVE_AND_RESTART : Messages.MSG_COMPONENT_SAVE);
        saveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                saveChanges(restart);
            }
        });
        JButton cancelButton = new JButton(Messages.MSG_COMPONENT_CANCEL_17);
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        // Kept in a list so setEnabled can lock save and cancel while validation runs.
        m_childButtons.addAll(Arrays.asList(saveButton, cancelButton));

        // Initialize misc components between buttons and form fields
        JLabel titleLabel = new JLabel(Messages.MSG_COMPONENT_SELECT_PROXY_SETTINGS);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        // Group the radio buttons together
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_buttonNone);
        buttonGroup.add(m_buttonRegular);
        buttonGroup.add(m_buttonSocks);

        // Create the layout with all components and buttons on it
        JPanel buttonPanel = new JPanel(new MigLayout("fillx", "push[fill]0", "0[]0"));
        buttonPanel.add(cancelButton, "split, tag cancel");
        buttonPanel.add(saveButton, "tag ok");

        setLayout(new MigLayout("fill", "0[left, fill]0", "0[]10[]7[]5[]0[]5[]0[]10[]8[]0"));
        add(m_messagesHome, "wrap");
        add(titleLabel, "wrap, gap 11, gapright 11");
        add(m_buttonNone, "wrap, gap 20, gapright 11");
        add(m_buttonRegular, "wrap, gap 20, gapright 11");
        add(m_regularProxyPanel, "wrap, gap 38, gapright 11");
        add(m_buttonSocks, "wrap, gap 20, gapright 11");
        add(m_socksProxyPanel, "wrap, gap 38, gapright 11");
        add(buttonPanel, "wrap, gap 20, gapright 11");
        // With hidemode 1 the hidden progress panel takes no size, so toggling it and packing
        // changes the dialog height.
        add(m_progressPanel, "hidemode 1");
        // Enter triggers save.
        getRootPane().setDefaultButton(saveButton);

        // Set dialog properties
        setModal(true);
        setResizable(false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Warns only when the stored configuration is SOCKS but SOCKS is now locked by the SSL
        // rule.
        if (m_hideSslProxy && m_buttonSocks.isSelected() && !m_buttonSocks.isEnabled())
        {
            RegularMessage message = new RegularMessage(
                    "Secure connection to the server is not supported over SOCKS proxy.",
                    RegularMessage.Type.WARNING);
            // Added before pack so the message is part of the initial size.
            m_messagesHome.addMessage(message);
        }

        // Finalize size and position
        pack();

        // Update dialog based on the radio button selection
        handleRadioButtonUpdate();
    }

    /**
     * Sets the lifecycle manager.
     *
     * @param lifecycleManager the new lifecycle manager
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
     * Shows the dialog and position it in the center of the main frame.
     */
    @Override
    public void showDialog()
    {
        // Centering must come first because a modal setVisible(true) blocks until the dialog is
        // closed.
        centerInParent();
        setVisible(true);
        requestFocus();
    }

    /**
     * Cascades to both panels, the save and cancel buttons and all radio buttons, and sets them
     * all to the same state.
     */
    @Override
    public void setEnabled(boolean b)
    {
        super.setEnabled(b);

        m_regularProxyPanel.setEnabled(b);
        m_socksProxyPanel.setEnabled(b);
        
        for (Component button : m_childButtons)
        {
            button.setEnabled(b);
        }
        m_buttonNone.setEnabled(b);
        m_buttonRegular.setEnabled(b);
        m_buttonSocks.setEnabled(b);
    }

    /**
     * React to radio button update by displaying the corresponding fields
     * and pack the dialog again.
     */
    private void handleRadioButtonUpdate()
    {
        // Only the selected type's fields are editable. SOCKS fields stay disabled while the SSL
        // rule applies. If no button is selected, the panels keep their current state.
        if (m_buttonNone.isSelected())
        {
            m_regularProxyPanel.setEnabled(false);
            m_socksProxyPanel.setEnabled(false);
        }
        else if (m_buttonRegular.isSelected())
        {
            m_regularProxyPanel.setEnabled(true);
            m_socksProxyPanel.setEnabled(false);
        }
        else if (m_buttonSocks.isSelected())
        {
            m_regularProxyPanel.setEnabled(false);
            m_socksProxyPanel.setEnabled(!m_hideSslProxy);
        }
        pack();
    }

    /**
     * Validate and save proxy configuration.
     *
     * @param restart the restart
     */
    private void saveChanges(final boolean restart)
    {
        // Null means a port field did not parse as a number, which is reported the same way as an
        // invalid configuration.
        final ProxyConfiguration proxyConfiguration =  getSelectedConfiguration();

        if (proxyConfiguration != null && proxyConfiguration.isValid())
        {
            // Proxy settings are checked by contacting the server, so the form is locked and the
            // spinner shown until the check ends.
            if (proxyConfiguration.getType() != ProxyType.NONE)
            {
                setEnabled(false);
                setProgressPanelState(true); 
                
                // Initialize and start proxy settings validation
                Thread validationThread = new Thread("ProxyValidationThread")
                {
                    @Override
                    public void run()
                    {
                        if (validateProxyConfiguration(proxyConfiguration))
                        {
                            // Successful - store new proxy configuration and close
                            m_proxyConfigurationManager.saveProxyConfiguration(proxyConfiguration);
                            UIThreadUtils.runInUIThread(new Runnable()
                            {
                                public void run()
                                {
                                    closeDialog(restart);
                                }
                            });
                        }
                        else
                        {
                            // Failed - update dialog to allow user to retry
                            UIThreadUtils.runInUIThread(new Runnable()
                            {
                                public void run()
                                {
                                    setProgressPanelState(false); 
                                    setEnabled(true);
                                    // setEnabled enables every choice, so the SSL lock and the
                                    // selected panel are applied again.
                                    m_buttonSocks.setEnabled(!m_hideSslProxy);
                                    handleRadioButtonUpdate();
                                    DialogUtils.showError(Messages.MSG_COMPONENT_UNABLE_TO_CONNECT_TO_DEVICEANYWHERE_USING_SPECIFIED_PROXY_SETTINGS, EditProxyDialog.this);
                                }
                            });
                        }
                    }
                };
                validationThread.start();
                return;
            }

            // No proxy selected - save settings directly without validation
            m_proxyConfigurationManager.saveProxyConfiguration(proxyConfiguration);
            closeDialog(restart);
        }
        else
        {
            // Show error message and allow user to continue
            DialogUtils.showError(Messages.MSG_COMPONENT_PROXY_CONFIGURATION_NOT_VALID, this);
        }
    }

    /**
     * Retrieves the selected proxy configuration from the dialog
     * based on the selected radio button.
     *
     * @return selected proxy configuration, or null in case of error
     */
    private ProxyConfiguration getSelectedConfiguration()
    {
        ProxyType proxyType;
        if (m_buttonRegular.isSelected())
        {
            proxyType = ProxyType.REGULAR;
        }
        else if (m_buttonSocks.isSelected())
        {
            proxyType = ProxyType.SOCKS;
        }
        else
        {
            proxyType = ProxyType.NONE;
        }

        // Retrieve the configuration settings
        try
        {
            String proxyAddress;
            int proxyPort;
            boolean isSecure;
            String username;
            String password;
            if (proxyType == ProxyType.REGULAR)
            {
                proxyAddress = m_regularProxyPanel.m_address.getText();
                // May throw NumberFormatException, which is caught below and turned into a null
                // result.
                proxyPort = m_regularProxyPanel.m_port.intValue();
                isSecure = m_regularProxyPanel.m_isSecure.isSelected();
                username = m_regularProxyPanel.m_username.getText();
                // The password is trimmed but the username is not.
                password = new String(m_regularProxyPanel.m_password.getPassword()).trim();
            }
            else if (proxyType == ProxyType.SOCKS)
            {
                proxyAddress = m_socksProxyPanel.m_address.getText();
                proxyPort = m_socksProxyPanel.m_port.intValue();
                // SOCKS settings never carry credentials or the secure flag.
                isSecure = false;
                username = "";
                password = "";
            }
            else
            {
                // NONE carries an empty address and port 0.
                proxyAddress = "";
                proxyPort = 0;
                isSecure = false;
                username = "";
                password = "";
            }
            return new ProxyConfiguration(proxyType, proxyAddress, proxyPort, isSecure, username, password);
        }
        catch (NumberFormatException e)
        {
            // We are here if a number text field contains a string
            // which is not properly formatted as a number.
            return null;
        }
    }

    /**
     * Close dialog. If the restart parameter is set then the
     * application is restarted instead.
     *
     * @param restart the restart
     */
    private void closeDialog(boolean restart)
    {
        // With restart set the dialog is not disposed here; if no lifecycle manager was set,
        // nothing happens and the dialog stays open.
        if (restart) restartDA();
        else dispose();
    }

    /**
     * Verifies that the specified proxy configuration settings
     * allow the application to access the server.
     *
     * @param proxyConfiguration the proxy configuration
     * @return true, if successful
     */
    private boolean validateProxyConfiguration(ProxyConfiguration proxyConfiguration)
    {   
        // store new settings
        ProxyConfiguration oldProxyConfiguration = m_proxyConfigurationManager.getActiveProxyConfiguration();
        // The candidate settings are made active for the duration of the discovery so that the
        // discovery goes through them, then the previous settings are restored.
        m_proxyConfigurationManager.saveProxyConfiguration(proxyConfiguration);  
        // do discovery
        AccessServerDiscoverer discoverer = new AccessServerDiscoverer();
        // Runs on the validation thread and may block until discovery ends.
        DiscoveryResult result = discoverer.discoverAccessServer(retrieveActiveAccessHostname());
        // restore previous settings
        m_proxyConfigurationManager.saveProxyConfiguration(oldProxyConfiguration);
        
        // success if discovered correctly
        return (result != null);
    }

    /**
     * Set the progress panel state to visible/invisible and pack the
     * dialog again.
     *
     * @param isVisible if true, panel is visible, otherwise is invisible
     */
    private void setProgressPanelState(boolean isVisible)
    {
        m_progressPanel.setVisible(isVisible);
        pack();
    }

    /**
     * Restarts the application.
     */
    private void restartDA()
    {
        // setLifecycleManager must be called before a restart save, or restarting does nothing.
        if (m_lifecycleManager != null)
        {
            // Restart runs on its own thread so the calling thread, possibly the UI thread, is not
            // held by it.
            Thread shutdownThread = new Thread("ShutdownRestart")
            {
                @Override
                public void run()
                {
                    m_lifecycleManager.restart();
                }
            };
            shutdownThread.start();
        }
    }

    /**
     * Creates the progress panel which is subsequently visualized in order
     * to inform the user that the new proxy configuration is being validated.
     *
     * @return the progress panel
     */
    private JPanel createProgressPanel()
    {
        // Create the progress label
        JLabel progressLabel = new JLabel(Messages.MSG_COMPONENT_VALIDATING_PROXY_SETTINGS);
        progressLabel.setFont(progressLabel.getFont().deriveFont(Font.BOLD));

        // Create the progress spinner
        JXBusyLabel spinner = new JXBusyLabel();
        spinner.setBusy(true);

        // Create the progress panel
        JPanel progressPanel = new JPanel();
        // Starts hidden; setProgressPanelState shows it only during validation.
        progressPanel.setVisible(false);
        progressPanel.setOpaque(true);
        progressPanel.setBackground(Color.white);
        progressPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.darkGray));
        progressPanel.setLayout(new MigLayout("fill", "0[]8[fill]push", "5[]5"));
        progressPanel.add(spinner, "gap 5");
        progressPanel.add(progressLabel, "");

        return progressPanel;
    }

    /**
     * Retrieve active hostname:port from Profile Object.
     *
     * @return the accesshost:port
     */
    private String retrieveActiveAccessHostname()
    {
        ProfileManager profileManager = new ProfileManager();
        DAProfile activeProfile = profileManager.getActiveProfile();
        String hostName = activeProfile.getHostname();

        if (activeProfile.isInitialized())
        {
            int port = 0;
            if (activeProfile.getSslPort() > 0)
            {
                port = activeProfile.getSslPort();
            }
            else if (activeProfile.getPort() > 0)
            {
                port = activeProfile.getPort();
            }

            if (port > 0)
            {
                hostName += ":" + port;
            }
        }

        return hostName;
    }
    
    /**
     * Panel component for editing regular proxy settings.
     */
    private class RegularProxyPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final JTextField m_address;
        private final IntegerTextField m_port;
        private final JCheckBox m_isSecure;
        private final JTextField m_username;
        private final JPasswordField m_password;

        private RegularProxyPanel(ProxyConfiguration proxyConfig)
        {
            // Fields are prefilled only when the stored configuration is a regular proxy;
            // otherwise they start empty.
            boolean ourConfig = (proxyConfig.getType() == ProxyType.REGULAR);

            m_address = new JTextField();
            m_address.setText(ourConfig ? proxyConfig.getAddress() : "");
            m_address.setPreferredSize(s_addressFieldSize);
            m_port = new IntegerTextField();
            // Gives the stored port as text, such as "8080", or an empty field when not prefilled.
            m_port.setText("" + (ourConfig ? proxyConfig.getPort() : ""));
            m_port.setPreferredSize(s_portFieldSize);
            m_isSecure = new JCheckBox();
            m_isSecure.setSelected(ourConfig ? proxyConfig.isSecure() : false);
            m_username = new JTextField();
            m_username.setText(ourConfig ? proxyConfig.getUsername() : "");
            m_username.setPreferredSize(s_otherFieldSize);
            m_password = new JPasswordField();
            m_password.setText(ourConfig ? proxyConfig.getPassword() : "");
            m_password.setPreferredSize(s_otherFieldSize);

            setLayout(new MigLayout("fill", "10[left, fill]8[center]8[center]10", "3[]3[]5[]3[]5[]3[]5"));
            add(new JLabel(Messages.MSG_COMPONENT_ADDRESS), "");
            add(new JLabel(Messages.MSG_COMPONENT_PORT), "");
            add(new JLabel(Messages.MSG_COMPONENT_SECURE), "wrap");
            add(m_address, "gap 5");
            add(m_port, "");
            add(m_isSecure, "wrap");
            add(new JLabel(Messages.MSG_COMPONENT_USERNAME_2), "span 3, wrap");
            add(m_username, "gap 5, span 3, wrap");
            add(new JLabel(Messages.MSG_COMPONENT_PASSWORD_3), "span 3, wrap");
            add(m_password, "gap 5, span 3, wrap");
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            // Every child, labels included, follows the panel state.
            super.setEnabled(enabled);

            for (Component component : getComponents())
            {
                component.setEnabled(enabled);
            }
        }
    }

    /**
     * Panel component for editing SOCKS proxy settings.
     */
    private class SocksProxyPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final JTextField m_address;
        private final IntegerTextField m_port;

        private SocksProxyPanel(ProxyConfiguration proxyConfig)
        {
            // Prefilled only when the stored configuration is SOCKS.
            boolean ourConfig = (proxyConfig.getType() == ProxyType.SOCKS);

            m_address = new JTextField();
            m_address.setText(ourConfig ? proxyConfig.getAddress() : "");
            m_address.setPreferredSize(s_addressFieldSize);
            m_port = new IntegerTextField();
            m_port.setText("" + (ourConfig ? proxyConfig.getPort() : ""));
            m_port.setPreferredSize(s_portFieldSize);

            setLayout(new MigLayout("fill", "10[left, fill]8[center]10", "3[]3[]5"));
            add(new JLabel(Messages.MSG_COMPONENT_ADDRESS), "");
            add(new JLabel(Messages.MSG_COMPONENT_PORT), "wrap");
            add(m_address, "gap 5");
            add(m_port, "");
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            // Every child, labels included, follows the panel state.
            super.setEnabled(enabled);

            for (Component component : getComponents())
            {
                component.setEnabled(enabled);
            }
        }
    }
}
