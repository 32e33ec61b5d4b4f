/*
 * Variant of the login dialog with a simpler layout: a "remember" checkbox that drives auto-login,
 * the login and cancel buttons, and no advanced panel or save-password option. Its
 * initCustomizableItems runs from the base constructor and replaces the base layout entirely.
 * Closing the window is intercepted and treated as a cancel, which calls the lifecycle manager's
 * exitImmediate or, without one, System.exit. dispose does nothing, and hiding the dialog also
 * removes its content pane from the parent frame's desktop pane.
 */
package com.mc.studio.views.dialogs.login;

import com.mc.common.Log;
import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.studio.MainFrameLite;
import com.mc.ui.framework.components.labels.LinkLabel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Login dialog used for DA Lite
 *
 */
public class LoginDialogLite extends LoginDialog {

	JCheckBox m_autoLoginCheckbox = null;
	
	
	public LoginDialogLite(ProfileManager profileManager,
						   ProxyConfigurationManager proxyConfigurationManager,
						   JFrame parent) {
		// Public construction always hides the save-password option.
		this(profileManager, proxyConfigurationManager, parent, false);
	}
	
	private LoginDialogLite(ProfileManager profileManager,
			   ProxyConfigurationManager proxyConfigurationManager,
			   JFrame parent,
			   boolean showSavePassword) {
		
		super(profileManager, proxyConfigurationManager, parent);
		//override from super.
		m_showSavePassword = showSavePassword;
		// Runs after the base constructor, so the stored auto-login preference is in effect before
		// showDialog can trigger the automatic click.
		m_doAutoLogin = m_profileManager.getActiveCredentials().doAutoLogin();	    	
	}
	
	protected void initCustomizableItems(final JButton loginButton, final JButton cancelButton, final LinkLabel showAdvancedLink,
			final JPanel credentialsPanel) {
		
		m_autoLoginCheckbox = new JCheckBox(new AbstractAction("Remember my login and password") {
		    public void actionPerformed(final ActionEvent event) {
		        // Ticking or clearing the checkbox updates m_doAutoLogin, which handleLogin copies
		        // into the credentials.
		        m_doAutoLogin = ((JCheckBox) event.getSource()).isSelected();
		    }
		});	
		
		m_autoLoginCheckbox.setSelected(m_profileManager.getActiveCredentials().doAutoLogin());
		m_doAutoLogin = m_autoLoginCheckbox.isSelected();
    	
    	// Uses a 50-pixel left inset. The checkbox gets its own row, and the right-aligned login
    	// and cancel buttons follow on the next.
    	final JPanel buttonBar = new JPanel(new MigLayout("fill", "50[left]0", "0[center]0"));
	    buttonBar.add(m_autoLoginCheckbox, "newline, split, alignx left, wrap 2");
    	buttonBar.add(loginButton, "split, alignx right, tag ok");
    	buttonBar.add(cancelButton, "tag cancel");
    	
    	// Only the credentials and button components are tracked. m_advancedPanel is not added to
    	// this layout, and showAdvancedLink goes unused.
    	m_childComponents.addAll(Arrays.asList(credentialsPanel.getComponents()));
    	m_childComponents.addAll(Arrays.asList(buttonBar.getComponents()));
    	
    	setLayout(new MigLayout("fill", "11[fill]11", "11[]11[]0[]11"));
        add(credentialsPanel, "wrap");
        add(buttonBar, "wrap");

        getRootPane().setDefaultButton(loginButton);
       
        initActions();

        setModal(true);
        setResizable(false);
        // The window system's close request is ignored here and routed through windowClosing to
        // handleCancel instead.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        this.addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent windowEvent) {
			}

			@Override
			public void windowClosing(WindowEvent windowEvent) {
				handleCancel();
			}

			@Override
			public void windowClosed(WindowEvent windowEvent) {
			}

			@Override
			public void windowIconified(WindowEvent windowEvent) {
			}

			@Override
			public void windowDeiconified(WindowEvent windowEvent) {
			}

			@Override
			public void windowActivated(WindowEvent windowEvent) {
			}

			@Override
			public void windowDeactivated(WindowEvent windowEvent) {
			}
        });
        
        pack();
	}
	
	/**
	 * Creates an empty, non-opaque panel.
	 */
	protected JPanel createAdvancedPanel() {
		final JPanel advancedPanel = new JPanel();
		advancedPanel.setOpaque(false);
		return advancedPanel;
	}
	
	@Override
	public void dispose() {
		//just override the dispose to avoid dispose this dialog.
	}
	
	@Override
	public void hideDialog() {
		super.hideDialog();
		// The content pane is removed from the lite main frame's desktop pane, so the parent frame
		// must be a MainFrameLite or the cast fails.
		final Container contentPane = this.getContentPane();
		((MainFrameLite)m_parentFrame).getDesktopPane().remove(contentPane);
	}
	
	@Override
	public void showDialog() {
		super.showDialog();
	}
	
	protected void handleCancel() {
        m_loginCredentials = null;

        if (m_waitLoginSemaphore.availablePermits() < 0 ) {
        	m_waitLoginSemaphore.release();
        }
        
        // Unlike the base class, cancelling ends the application even when the dialog was never
        // shown. Without a lifecycle manager, the error is logged and the JVM exits with a
        // non-zero status.
        if(m_lifecycleManager == null) {
        	Log.error("No lifecycle manager specified");
        	System.exit(-599);
        } else {
        	m_lifecycleManager.exitImmediate();
        }
    }

}
