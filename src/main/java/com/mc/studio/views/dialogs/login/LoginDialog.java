/*
 * Swing login dialog that collects a username and password, lets a caller block until the user
 * submits, and offers an expandable panel for changing the profile and proxy settings. The
 * constructor builds the fields and buttons, then hands them to initCustomizableItems, which
 * subclasses override to change the layout and window behaviour. waitForUserLogin shows the dialog
 * and blocks on m_waitLoginSemaphore. handleLogin, run from the login button, stores
 * m_loginCredentials and releases that semaphore. Cancelling or closing clears the credentials
 * and, once the dialog has been shown, exits the application through the lifecycle manager, which
 * must be set by then.
 */
package com.mc.studio.views.dialogs.login;

import com.mc.common.ApplicationLifecycleManager;
import com.mc.common.Config;
import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.components.labels.LinkLabel;
import com.mc.ui.framework.utils.DialogUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.miginfocom.swing.MigLayout;

public class LoginDialog extends DialogBase implements ILoginDialog {
	private static final long serialVersionUID = 1L;

	private final JFrame m_parent;
	protected final ProfileManager m_profileManager;
	private final ProxyConfigurationManager m_proxyConfigurationManager;
	private final JTextField m_usernameField;
	private final JPasswordField m_passwordField;
	protected final JPanel m_advancedPanel;
	private final JLabel m_profileLabel;
	private final JLabel m_proxyLabel;
	/**
	 * Direct children of the credentials, button and advanced panels, captured once in
	 * initCustomizableItems. setEnabled toggles exactly these, so components added to those panels
	 * later are not included.
	 */
	protected final List<Component> m_childComponents = new ArrayList<Component>();
	/**
	 * Must be set through setLifecycleManager before a cancel reaches the exit branch of
	 * handleCancel, which otherwise throws.
	 */
	protected ApplicationLifecycleManager m_lifecycleManager = null;
	/**
	 * Null until a login is submitted, and reset to null on cancel. waitForUserLogin returns it.
	 */
	protected ProfileManager.LoginCredentials m_loginCredentials= null;

	/**
	 * Set by showDialog and cleared by hideDialog. handleCancel only exits the application while
	 * it is true.
	 */
	private boolean m_dialogShown = false;
	/**
	 * Starts with no permits, so waitForUserLogin blocks until handleLogin releases one.
	 */
	protected Semaphore m_waitLoginSemaphore = new Semaphore (0);
	
	//
    // UI
	//
	protected JButton m_loginButton = null;
	protected JButton m_cancelButton = null;

	/**
	 * Decides both whether the save-password checkbox is shown and which password-field layout the
	 * constructor uses.
	 */
	protected boolean m_showSavePassword = true;
	
	//
	// AutoLogin Properties
	//
	protected boolean m_doAutoLogin = false;
	/**
	 * When true, showDialog skips the automatic login click even if m_doAutoLogin is set.
	 * stopAutoLogin sets it, and nothing here clears it.
	 */
	protected boolean m_stopAutoLogin = false;
	
    public LoginDialog(final ProfileManager profileManager,
    		final ProxyConfigurationManager proxyConfigurationManager,
            final JFrame parent) {

    	// The caption is computed before the null checks below, so createCaption repeats the
    	// profile-manager check to fail with the same message instead of a NullPointerException.
    	super(parent, createCaption(profileManager), false);

        if (profileManager == null) {
            throw new IllegalArgumentException("No profile manager specified");
        }
        if (proxyConfigurationManager== null) {
        	throw new IllegalArgumentException("No proxy configuration manager specified");
        }
        if (parent == null) {
            throw new IllegalArgumentException("No parent frame specified");
        }

        m_parent = parent;
        m_profileManager = profileManager;
        m_proxyConfigurationManager = proxyConfigurationManager;

        // Initialize UI fields
        final ProfileManager.LoginCredentials loginCredentials = m_profileManager.getActiveCredentials();
        m_profileLabel = new JLabel();
        m_proxyLabel = new JLabel();
        // The labels are created and filled before createAdvancedPanel runs, because that panel
        // lays them out.
        updateConfigurationLabels();
        
        // Instances of LoginDialogLite never show the save-password option, whatever the profile
        // manager reports.
        m_showSavePassword = !(this instanceof LoginDialogLite) && m_profileManager.isShowSavePassword();
        
        m_usernameField = new JTextField(loginCredentials.getUsername());
        m_usernameField.setPreferredSize(new Dimension(280, 22));
        m_passwordField = new JPasswordField(loginCredentials.getPassword());
        m_advancedPanel = createAdvancedPanel();

        final JCheckBox savePassword = new JCheckBox(Messages.MSG_COMPONENT_SAVE_PASSWORD);
        
        // A shown checkbox starts from the stored preference. When it is hidden, the value passed
        // to handleLogin is forced: true for the lite dialog or auto-login, false otherwise.
        if(m_showSavePassword) {
        	savePassword.setSelected(loginCredentials.doSavePassword());
        }else if ((this instanceof LoginDialogLite) || m_doAutoLogin) {
        	savePassword.setSelected(true);
        } else {
        	savePassword.setSelected(false);
        }
        
        m_loginButton = new JButton(Messages.MSG_COMPONENT_LOGIN);
        // The listener reads the checkbox at click time, so the hidden-checkbox defaults above
        // still reach handleLogin.
        m_loginButton.addActionListener(
        	new ActionListener() {
	            public void actionPerformed(final ActionEvent e) {
	                handleLogin(savePassword.isSelected());
	            }
	        });
        
        m_cancelButton = new JButton(Messages.MSG_COMPONENT_CANCEL_18);
        m_cancelButton.addActionListener(new ActionListener() {
        	public void actionPerformed(final ActionEvent e) {
                handleCancel();
        	}
        });

        final LinkLabel showAdvancedLink = new LinkLabel();
        showAdvancedLink.setText(Messages.MSG_COMPONENT_SHOW_ADVANCED);
        showAdvancedLink.setToolTipText(Messages.MSG_COMPONENT_CONFIGURE_PROFILE_AND_PROXY_SERVER);
        showAdvancedLink.addActionListener(new ActionListener() {
        	public void actionPerformed(final ActionEvent e) {
        		toggleAdvancedPanel(showAdvancedLink);
        	}
        });
        
        // Login is enabled only while the raw username text is non-empty. A username of three
        // spaces still enables the button, and handleLogin then rejects it after trimming.
        m_usernameField.addCaretListener(new CaretListener() {
			
			@Override
			public void caretUpdate(final CaretEvent e) {
				m_loginButton.setEnabled(m_usernameField.getText() != null && m_usernameField.getText().length() > 0);
			}
		});
        //
        // Layout the UI
        //
        final JPanel credentialsPanel = new JPanel(new MigLayout("fill", "0[right]5[left, fill]7[left]0", "0[]7[]0"));
        
        final JLabel userNameLabel = new JLabel(Messages.MSG_COMPONENT_EMAIL);
        // Config key userLoginHandler defaults to DB, and only the exact value LDAP relabels the
        // username field.
        final String loginHandler = Config.get("userLoginHandler", "DB");
        if(loginHandler.equals("LDAP")) {
        	userNameLabel.setText("User ID:");
        }
        credentialsPanel.add(userNameLabel);
        credentialsPanel.add(m_usernameField, "wrap, span 2");

        credentialsPanel.add(new JLabel(Messages.MSG_COMPONENT_PASSWORD_2));
        // With the checkbox, the password field is held between 200 and 300 pixels wide and the
        // checkbox takes the third column. Without it, the field spans both remaining columns.
        if(m_showSavePassword) {
        	credentialsPanel.add(m_passwordField, "growx, wmin 200, wmax 300");	
        	credentialsPanel.add(savePassword);
        } else {
        	credentialsPanel.add(m_passwordField, "growx, span 2");	
        }
        
        
        // This runs from the constructor, so a subclass override executes before that subclass's
        // own constructor body and field initializers.
        initCustomizableItems(m_loginButton, m_cancelButton, showAdvancedLink, credentialsPanel);
    }

    public void setFocus() {
    	// Selecting the whole password lets a typed value replace a prefilled one.
    	m_passwordField.requestFocus(true);
    	final int length = m_passwordField.getPassword().length;
    	m_passwordField.moveCaretPosition(length);
    	m_passwordField.selectAll();
    }
    
    /**
     * 
     * @param loginButton - login button to use
     * @param cancelButton - cancel button
     * @param showAdvancedLink - advanced setting "show more" link
     * @param credentialsPanel - a panel to display credentials 
     */
    protected void initCustomizableItems(final JButton loginButton, final JButton cancelButton, final LinkLabel showAdvancedLink,
			final JPanel credentialsPanel) {
    	
    	// The advanced link sits at the left and login and cancel are pushed to the right. The ok
    	// and cancel tags let MigLayout order these buttons as a button bar.
    	final JPanel buttonBar = new JPanel(new MigLayout("fill", "0[left]push[right]0", "0[center]0"));
    	buttonBar.add(showAdvancedLink, "alignx left");
    	buttonBar.add(loginButton, "split, alignx right, tag ok");
    	buttonBar.add(cancelButton, "tag cancel");
    	
    	// Only the direct components of each panel are recorded, not the panels themselves.
    	m_childComponents.addAll(Arrays.asList(credentialsPanel.getComponents()));
    	m_childComponents.addAll(Arrays.asList(buttonBar.getComponents()));
    	m_childComponents.addAll(Arrays.asList(m_advancedPanel.getComponents()));
    	
    	setLayout(new MigLayout("fill", "11[fill]11", "11[]11[]0[]11"));
        add(credentialsPanel, "wrap");
        add(buttonBar, "wrap");
        // hidemode 2 gives the hidden advanced panel zero size and zero gaps, so toggling it and
        // repacking grows or shrinks the dialog.
        add(m_advancedPanel, "wrap, hidemode 2");

        // Pressing Enter in a field triggers the login button.
        getRootPane().setDefaultButton(loginButton);
       
        initActions();

        setModal(true);
        setResizable(false);
        // Closing the window calls dispose, which this class overrides to run handleCancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
	}

	public void setLifecycleManager(final ApplicationLifecycleManager lifecycleManager) {
        if (lifecycleManager == null) {
            throw new IllegalArgumentException("No lifecycle manager specified");
        }
        m_lifecycleManager = lifecycleManager;
    }

	/**
	 * Sets flag to ignore auto-login behavior.
	 */
	public void stopAutoLogin() {
		m_stopAutoLogin = true;
	}
	
	/* (non-Javadoc)
	 * @see com.mc.studio.views.dialogs.login.ILoginDialog#showDialog()
	 */
	@Override
	public void showDialog() {
		// The flag is set before the visibility change is requested, so a cancel from then on
		// takes the exit path.
		m_dialogShown = true;
		
		UIThreadUtils.runInUIThread (new Runnable() {
			@Override
			public void run() {
	        	centerInParent();
				setVisible (true);
			}
		});

		SwingUtilities.invokeLater(new Runnable() { 
			   public void run() {
				   getRootPane().requestFocus();
			       // The automatic click goes through the button, so it follows the same
			       // handleLogin path and checkbox value as a manual login.
			       if (m_doAutoLogin && !m_stopAutoLogin) { 
			    	   m_loginButton.doClick(); 
			       }
			    } 
		});
	}

	/* (non-Javadoc)
	 * @see com.mc.studio.views.dialogs.login.ILoginDialog#hideDialog()
	 */
	@Override
	public void hideDialog() {
		m_dialogShown = false;
		
		UIThreadUtils.runInUIThread (new Runnable() {
			@Override
			public void run() {
				setVisible (false);
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.mc.ui.framework.components.dialogs.DialogBase#dispose()
	 */
	@Override
	public void dispose() {
		// The window's resources are not released here: closing or disposing acts as a cancel.
		handleCancel();
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(final boolean b) {
		super.setEnabled(b);
		// Propagate control access change to children components
		for(final Component component : m_childComponents) {
			component.setEnabled(b);
		}
	}

	/* (non-Javadoc)
	 * @see com.mc.studio.views.dialogs.login.ILoginDialog#waitForUserLogin()
	 */
	@Override
	public ProfileManager.LoginCredentials waitForUserLogin() {
		showDialog();
		setEnabled(true);
		// Blocks the calling thread until a permit is released. The login button releases it from
		// the Swing event thread, so the caller must be another thread. Interrupts do not end the
		// wait.
		m_waitLoginSemaphore.acquireUninterruptibly();
		
		// Non-null after a successful login, and null if handleCancel ran before the return.
		return m_loginCredentials;
	}
	
	public void setProcessingTitle() {
		setTitle(Messages.MSG_COMPONENT_LOGGING_IN);
	}
	
	public void setDefaultTitle() {
		setTitle(createCaption(m_profileManager));
	}
	
	public ProfileManager.LoginCredentials getLoginCredentials() {
		return m_loginCredentials;
	}

	protected void handleLogin(final boolean savePassword) {
    	// Both values are trimmed. A username that is empty after trimming shows an error and
    	// leaves the semaphore untouched, so the waiting caller keeps waiting.
    	final String username = m_usernameField.getText().trim();
    	final String password = new String(m_passwordField.getPassword()).trim();
        if (username.length() < 1) {
            DialogUtils.showError(Messages.MSG_COMPONENT_UNABLE_TO_LOGIN_NO_EMAIL_SPECIFIED, m_parent);
            return;
        }

        // The auto-login flag comes from the current m_doAutoLogin, which the lite dialog's
        // checkbox updates.
        m_loginCredentials = new ProfileManager.LoginCredentials(username, password, savePassword, m_doAutoLogin);
        
        // Credentials are stored before the release so the woken caller reads them.
        m_waitLoginSemaphore.release();
    }

    public boolean isAutoLogin() {
		return m_doAutoLogin;
	}

	protected void handleCancel() {
        m_loginCredentials = null;

        // Releases only when the permit count is negative. Otherwise, while the dialog is shown,
        // cancelling ends the application, and a missing lifecycle manager is reported as a
        // RuntimeException.
        if (m_waitLoginSemaphore.availablePermits() < 0 ) {
        	m_waitLoginSemaphore.release();
        } else if (m_dialogShown) {
        	if (m_lifecycleManager == null) {
        		throw new RuntimeException("Programming error: no lifecycle manager set");
        	}
            m_lifecycleManager.exitImmediate();
        }
    }
    
    
    //
    // UI
    //
    
    private void toggleAdvancedPanel(final LinkLabel toggleLink) {
    	// Flips visibility, sets the link text to match the new state, then repacks so the window
    	// size follows.
    	m_advancedPanel.setVisible(!m_advancedPanel.isVisible());
    	toggleLink.setText(m_advancedPanel.isVisible() ? 
    			Messages.MSG_COMPONENT_HIDE_ADVANCED :
    			Messages.MSG_COMPONENT_SHOW_ADVANCED);
    	pack();
    }

    private JPanel createAdvancedPanel() {
        final JButton profileButton = new JButton(Messages.MSG_COMPONENT_CHANGE);
        profileButton.setToolTipText(Messages.MSG_COMPONENT_CONFIGURE_PROFILES);
        profileButton.addActionListener(
        	new ActionListener() {
	            public void actionPerformed(final ActionEvent e) {
	                configureProfiles();
	            }
	        });
        
        final JButton proxyButton = new JButton(Messages.MSG_COMPONENT_CHANGE);
        proxyButton.setToolTipText(Messages.MSG_COMPONENT_CONFIGURE_PROXYSOCKS_SERVER);
        proxyButton.addActionListener(
        	new ActionListener() {
        		public void actionPerformed(final ActionEvent e) {
        			configureProxy();
        		}
        	});

        //
        // Layout the UI
        //
        final JPanel advancedPanel = new JPanel(new MigLayout("fill", "0[left, fill]push[]0", "0[]11[]11[]0"));
        advancedPanel.setVisible(false);
        
        // The separator spans both columns with a 10-pixel gap above it, setting the advanced
        // section apart from the buttons.
        advancedPanel.add(new JSeparator(), "gapy 10, span 2, growx, wrap");
        
        advancedPanel.add(m_proxyLabel);
        advancedPanel.add(proxyButton, "wrap");
        advancedPanel.add(m_profileLabel);
        advancedPanel.add(profileButton, "wrap");
        
        return advancedPanel;
    }

    private void configureProfiles() {
    	final EditProfilesDialog editProfilesDialog = new EditProfilesDialog(m_profileManager, m_parent);
    	editProfilesDialog.setLifecycleManager(m_lifecycleManager);
        editProfilesDialog.showDialog();
        // The labels are refreshed once showDialog returns, picking up any change to the active
        // profile.
        updateConfigurationLabels();
    }

    private void configureProxy() {
    	// The proxy editor receives the profile that is active at the time of the click.
    	final EditProxyDialog editProxyDialog = new EditProxyDialog(m_proxyConfigurationManager, m_profileManager.getActiveProfile(), m_parent);
    	editProxyDialog.setLifecycleManager(m_lifecycleManager);
        editProxyDialog.showDialog();
        updateConfigurationLabels();
    }

    private void updateConfigurationLabels() {
        final DAProfile activeProfile = m_profileManager.getActiveProfile();
        final ProxyConfigurationManager.ProxyConfiguration activeProxyConfig = m_proxyConfigurationManager.getActiveProxyConfiguration();
        // A missing active profile or proxy configuration shows the "none" message rather than a
        // blank.
        m_profileLabel.setText(Messages.MSG_COMPONENT_ACTIVE_PROFILE + " " + (activeProfile != null ? activeProfile.getProfileName() : Messages.MSG_COMPONENT_NONE));
        m_proxyLabel.setText(Messages.MSG_COMPONENT_PROXY_3 + " " + (activeProxyConfig != null ? activeProxyConfig.getConfigurationString() : Messages.MSG_COMPONENT_NONE));
    }

    protected void initActions() {
		final Action configureProfilesAction = new AbstractAction() {
            public void actionPerformed(final ActionEvent event) {
                configureProfiles();
            }
        };
        // Ctrl+A opens the profile editor and Ctrl+P the proxy editor. Both are bound in the root
        // pane's focused input map, and showDialog requests focus on the root pane. Each action's
        // toString links its input-map entry to its action-map entry.
        getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ctrl A"), configureProfilesAction.toString());
        getRootPane().getActionMap().put(configureProfilesAction.toString(), configureProfilesAction);

        final Action configureProxyAction = new AbstractAction() {
            public void actionPerformed(final ActionEvent event) {
                configureProxy();
            }
        };

        getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ctrl P"), configureProxyAction.toString());
        getRootPane().getActionMap().put(configureProxyAction.toString(), configureProxyAction);
    }
    
    //
    // Helpers
    //
    
    private static String createCaption(final ProfileManager profileManager) {
        if (profileManager == null) {
            throw new IllegalArgumentException("No profile manager specified");
        }

        // The caption is the application.name config value or a default message. It is followed by
        // " [profile]" only when more than one profile exists and one is active, so with two
        // profiles and active profile Work it ends in " [Work]".
        final StringBuffer result = new StringBuffer(Config.get("application.name", Messages.MSG_COMPONENT_LOGIN_TO_DEVICEANYWHERE_STUDIO));
        final boolean hasManyProfiles = profileManager.countProfiles() > 1;
        if (hasManyProfiles) {
            final DAProfile activeProfile = profileManager.getActiveProfile();
            if (activeProfile != null) {
                result.append(" [").append(activeProfile.getProfileName()).append("]");
            }
        }
        return result.toString();
    }

}
