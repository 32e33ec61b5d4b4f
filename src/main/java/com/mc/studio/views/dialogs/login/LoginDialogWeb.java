/*
 * Modal dialog that hosts a JavaFX WebView inside Swing and loads a login page from a local
 * server. The constructor validates its arguments, seeds loginCredentials with the profile
 * manager's active credentials, and builds the embedded panel, whose scene is created
 * asynchronously on the JavaFX thread. waitForUserLogin does not show the dialog: it waits up to
 * 100 seconds on waitLoginSemaphore and returns whatever loginCredentials then holds. handleLogin
 * does nothing, so only handleCancel, reached through dispose, clears the credentials and wakes a
 * waiter.
 */
package com.mc.studio.views.dialogs.login;

import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Dimension;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.scene.web.WebView;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Login dialog that shows a web login page in an embedded JavaFX WebView.
 */
public class LoginDialogWeb extends DialogBase {
	private static final long serialVersionUID = 1L;

	private final JFrame parentFrame;
	private final ProfileManager profileManager;
	private final ProxyConfigurationManager proxyConfigurationManager;
	private ProfileManager.LoginCredentials loginCredentials;

	/**
	 * Starts empty, and is released only from handleCancel and only when a thread is waiting.
	 */
	private final Semaphore waitLoginSemaphore;	
	
	private static final Dimension size = new Dimension(600, 600);
	
    
    public LoginDialogWeb(final ProfileManager profileManager,
    		final ProxyConfigurationManager proxyConfigurationManager,
            final JFrame parentFrame) {

    	super(parentFrame, "Login Now", true);

        if (profileManager == null) {
            throw new IllegalArgumentException("No profile manager specified");
        }
        if (proxyConfigurationManager== null) {
        	throw new IllegalArgumentException("No proxy configuration manager specified");
        }
        if (parentFrame == null) {
            throw new IllegalArgumentException("No parent frame specified");
        }

        this.parentFrame = parentFrame;
        this.profileManager = profileManager;
        this.proxyConfigurationManager = proxyConfigurationManager;

        // Initialize UI fields
        this.loginCredentials = profileManager.getActiveCredentials();

        this.waitLoginSemaphore = new Semaphore (0);

		initializeUI();
    }

	private void initializeUI() {
		// A preferred content-pane size of 600x600 lets pack size the window to fit the web view.
		super.getContentPane().setPreferredSize(size);
		
		JPanel panel = new JPanel();
		// Creating the JFXPanel starts the JavaFX runtime, which Platform.runLater below depends
		// on.
		JFXPanel jfxPanel = new JFXPanel();
		panel.setVisible(true);
		panel.add(jfxPanel);

		panel.setSize(size);
		jfxPanel.setSize(size);

		jfxPanel.setVisible(true);
		add(panel);

		// The scene and WebView are built on the JavaFX application thread, asynchronously to this
		// Swing code.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				createScene(jfxPanel);
			}
		});
		setResizable(true);
		pack();

	}
    
	private void createScene(JFXPanel jfxPanel) {

		Group root = new Group();
		Scene scene = new Scene(root, Color.ALICEBLUE);

		WebView webView = new WebView();
		// Equal minimum and maximum sizes fix the web view at 600x600.
		webView.setMinSize(size.getWidth(), size.getHeight());
		webView.setMaxSize(size.getWidth(), size.getHeight());

		webView.getEngine().load("http://localhost:9090/da/access/saml/login");

		root.getChildren().add(webView);

		jfxPanel.setScene(scene);
	}

	
	public void showDialog() {
		UIThreadUtils.runInUIThread (new Runnable() {
			@Override
			public void run() {
	        	centerInParent();
				setVisible (true);
			}
		});
	}

	public void hideDialog() {
		UIThreadUtils.runInUIThread (new Runnable() {
			@Override
			public void run() {
				setVisible (false);
			}
		});
	}

	public ProfileManager.LoginCredentials waitForUserLogin() {
		setEnabled(true);
		try {
			// Returns after a permit or 100 seconds, whichever comes first. The result of
			// tryAcquire and any interrupt are ignored, so a timeout returns the initial active
			// credentials.
			waitLoginSemaphore.tryAcquire(100L, TimeUnit.SECONDS);
		} catch (InterruptedException ex) {

		}

		return loginCredentials;
	}
	
	public void dispose() {
		// Cancel runs before disposal so a caller blocked in waitForUserLogin wakes to null
		// credentials.
		handleCancel();
		super.dispose();
	}

	public void setEnabled(final boolean b) {
		super.setEnabled(b);
	}
	
	public void setProcessingTitle() {
		setTitle(Messages.MSG_COMPONENT_LOGGING_IN);
	}
	
	public void setDefaultTitle() {
		setTitle("Login Now");
	}
	
	public ProfileManager.LoginCredentials getLoginCredentials() {
		return loginCredentials;
	}

	protected void handleLogin(final boolean savePassword) {
    }

	private void handleCancel() {
        loginCredentials = null;

        // Releasing only when a thread is queued leaves no spare permit that would let a later
        // wait return at once.
        if (waitLoginSemaphore.hasQueuedThreads()) {
        	waitLoginSemaphore.release();
        } 
    }

	private void initActions() {
		// Nothing for now
    }
    
}
