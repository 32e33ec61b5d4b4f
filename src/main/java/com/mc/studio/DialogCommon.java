/*
 * Implements the network layer's UI, proxy and status callbacks by showing Swing dialogs over the
 * main frame, and shuts the application down for fatal conditions. Login works across three calls.
 * accessAuthRequired blocks on a reusable login dialog and fills the LoginRequest with the
 * username, the encrypted password and a key. accessAuthFailed sets a flag, so the next request
 * shows an error first, and accessAuthSuccess hides the dialog. The download and reconnect
 * progress monitors are shared between status callbacks and runnables handed to UIThreadUtils.
 * Most fatal handlers end in appShutdown, which calls appExitNoChoice and then exitImmediate.
 */
package com.mc.studio;

import com.mc.common.ApplicationLifecycleManager;
import com.mc.common.Log;
import com.mc.common.NetException;
import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.common.crypto.Crypto;
import com.mc.common.resource.Messages;
import com.mc.common.util.BrowserControl;
import com.mc.common.util.CommonUtils;
import com.mc.net.NetClient;
import com.mc.net.NetMessage;
import com.mc.net.callback.INetProxyEvent;
import com.mc.net.callback.INetStatusEvent;
import com.mc.netobjects.LoginKey;
import com.mc.netobjects.LoginRequest;
import com.mc.obmodel.DataNetwork;
import com.mc.obmodel.PackageInstance;
import com.mc.obmodel.callback.INetUIEvent;
import com.mc.studio.views.dialogs.AddPackageAlertDialog;
import com.mc.studio.views.dialogs.MCProgressMonitor;
import com.mc.studio.views.dialogs.OptionsDialog;
import com.mc.studio.views.dialogs.PalmConfidentialAgreementDialog;
import com.mc.studio.views.dialogs.changepassword.ChangePasswordDialog;
import com.mc.studio.views.dialogs.login.ConfigUpdateErrorDialog;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.components.dialogs.ViewMessageDialog;
import com.mc.ui.framework.utils.DialogUtils;
import com.mc.ui.framework.utils.TextUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;

/**
 * This class contains implementations for the UI event interfaces
 * and provides a common class for high severity application dialogs
 *
 * UI event interfaces are display methods for the interfaces that
 * callback to the DataNetwork class
 *
 * Typical examples requiring a dialog follow:
 *	Login / Login Retry
 *	Logout
 *  Session Timeout
 *  Transaction Failures
 *  Errors of all types
 */
public class DialogCommon implements INetUIEvent, INetProxyEvent, INetStatusEvent {
	/**
	 * Marker substring: serverTimeoutEvent silently drops any message that contains it.
	 */
	private static final String s_STR_RESOURCE_BUNDLE = "ResourceBundle";

	/**
	 * Owning frame. It is the parent for the option panes, the lifecycle manager given to the
	 * login and config dialogs, and the target of exit and exitImmediate.
	 */
	protected MainFrame m_parentFrame;
	/**
	 * Download progress monitor. createProgressMonitor creates it lazily on the first status
	 * event, and it is set back to null when a transfer ends or is cancelled. It is written only
	 * from runnables handed to UIThreadUtils.runInUIThread.
	 */
	private MCProgressMonitor m_progressMonitor = null;
	/**
	 * Last progress value on the 0..10000 scale, computed by netStatusEvent; netStatusCancelCheck
	 * applies it to the monitor again.
	 */
	private int m_progressPosition = 0;
	/**
	 * Reconnect progress, created when the user picks Retry. While it is non-null, further retry
	 * callbacks update it instead of prompting; a cancelled retry run sets it back to null.
	 */
	private ProgressMonitor m_reconnectProgress;
	/**
	 * Created on the first login request and reused for every later attempt.
	 */
	private LoginDialog m_loginDialog;
	protected final ProfileManager m_profileManager;
	protected final ProxyConfigurationManager m_proxyConfigurationManager;

	/**
	 * Login attempt counter. encryptPassword uses encryptString only while this is 0. It is raised
	 * after each accessAuthRequired, when the dialog is first created with a failure already
	 * flagged, and whenever the override-login question is answered.
	 */
	protected int m_loginRetryNo=0;
	/**
	 * Set by accessAuthFailed and consumed by the next accessAuthRequired, which shows the
	 * incorrect-credentials error before waiting and then clears it.
	 */
	protected boolean m_showErrorMessage=false;

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	public DialogCommon (MainFrame parentFrame) {
		// Both managers created below are handed to every login and config-error dialog this
		// instance builds, so those dialogs work on the same profile and proxy state.
		m_parentFrame = parentFrame;

	    // Create managers
	    m_profileManager = new ProfileManager();
	    m_proxyConfigurationManager = new ProxyConfigurationManager();
	}

	//-------------------------------------------------------------------------
	// INetUIEvent Methods
	//-------------------------------------------------------------------------
	@Override
	public boolean accessAuthRequired(LoginRequest loginRequest) {
		// Delegates to the two-argument form with the main frame.
		return accessAuthRequired(loginRequest, m_parentFrame);
	}

	public LoginDialog getLoginDialog(){
		return m_loginDialog;
	}

	/**
	 * Blocks the calling thread until the user submits or abandons the login dialog. It returns
	 * true when the request has been filled with credentials. It returns false after
	 * m_parentFrame.exit() has been called because no credentials came back.
	 */
	public boolean accessAuthRequired(LoginRequest loginRequest, JFrame parentFrame) {
		// If the dialog is first created while a failure is already flagged, the counter is raised
		// here as well, so encryptPassword will pick encryptStringForDb.
		if(m_loginDialog==null){
			m_loginDialog = createLoginDialog();
			m_loginDialog.setLifecycleManager(
					m_parentFrame);
			if (m_showErrorMessage==true){
				m_loginRetryNo ++;
			}

		}

		// The error is shown through invokeAndWait, so the user has seen it before the dialog
		// waits for new input. stopAutoLogin then keeps the stored credentials from being
		// resubmitted automatically. If invokeAndWait throws, the exception is logged and
		// stopAutoLogin is skipped.
		if (m_showErrorMessage==true){
			Runnable operation = new Runnable() {
				@Override
				public void run() {

				DialogUtils.showError(Messages.MSG_COMPONENT_THE_EMAIL_OR_PASSWORD_YOU_HAVE_ENTERED_IS_INCORRECT,
						m_loginDialog);
				}
			};

			try {
				SwingUtilities.invokeAndWait(operation);
				// If there's a login error, we should not auto login
				m_loginDialog.stopAutoLogin();
			} catch (Exception e1) {
				Log.error(e1);
			}

		}

		m_loginDialog.setDefaultTitle();
		m_loginDialog.setFocus();
		// A null result is treated as the user abandoning login, which leads to the exit branch
		// below.
		ProfileManager.LoginCredentials loginCredentials = m_loginDialog.waitForUserLogin();
		m_showErrorMessage = false ;

		// The dialog is disabled and retitled while the server checks the credentials; it stays
		// shown until accessAuthSuccess hides it.
		m_loginDialog.setEnabled(false);
		m_loginDialog.setProcessingTitle();
		if (loginCredentials != null) {
			// The password is encrypted here, before the counter is raised below. Example: the
			// first call with no earlier failure sees 0 and uses encryptString. The counter then
			// becomes 1, so the next call uses encryptStringForDb. The login key is derived from
			// the request's own message after the credentials are set.
			m_profileManager.saveActiveCredentials(loginCredentials);
			loginRequest.setUsername(loginCredentials.getUsername());
			loginRequest.setPassword(encryptPassword(loginCredentials));
			loginRequest.setLoginKey(new LoginKey(loginRequest.getMessage()));
		}
		else{
			// exit the application if we got no login credentials
			m_parentFrame.exit();


		}
		// Raised on both branches, so the next encryption choice depends only on whether any
		// attempt has already happened.
		m_loginRetryNo++;

		return (loginCredentials != null);
	}

	/**
	 * Override to provide a custom login dialog.
	 */
	protected LoginDialog createLoginDialog() {
		return new LoginDialog(m_profileManager, m_proxyConfigurationManager, m_parentFrame.getSplashScreen());
	}

	@Override
	public boolean accessAuthFailed(DataNetwork netAccess, boolean duringReconnect) {
		// Only records the failure. The error appears when the network layer next calls
		// accessAuthRequired. The method returns true unconditionally.
		m_showErrorMessage = true ;
		return true;
	}

	@Override
	public void accessAuthSuccess() {
		hideLoginDialog();
	}

	@Override
	public void accessConfigUpdateError(String message) {
		// A new error dialog is built on each call with the shared managers. The frame becomes its
		// lifecycle manager before it is shown, so the dialog can act on the application.
		ConfigUpdateErrorDialog configUpdateErrorDialog = new ConfigUpdateErrorDialog(m_profileManager,
				m_proxyConfigurationManager, message, m_parentFrame.getSplashScreen());

		configUpdateErrorDialog.setLifecycleManager(m_parentFrame);

		configUpdateErrorDialog.showDialog();
	}

	@Override
	public boolean accessLoginAlreadyLoggedIn(DataNetwork netAccess, String username, String hostname, boolean duringReconnect) {
		// The literal text "null" is replaced as well as a real null, which covers a null that has
		// been converted to a string.
		if (hostname == null || hostname.equals("null")) {
			hostname = "another computer";
		}

		AskConfirmationDialog dialog = new AskConfirmationDialog(
				Messages.MSG_COMPONENT_OVERRIDE_PREVIOUS_LOGIN, m_parentFrame);
		dialog.setCaptionMessage("Would you like to override previous login?");
		dialog.setHelp(NLS.bind("User \"{0}\" is already logged in from \"{1}\". Overriding login will terminate remote session.", username, hostname));
		dialog.setOKCaption("Override Login");
		dialog.showDialog();

		try {
			m_loginRetryNo++;
			// The counter is raised before waiting, so any later encryptPassword call uses
			// encryptStringForDb whatever the answer is.
			boolean overrideLogin = dialog.waitUntilDisposeRequested();
			// Declining while the login dialog is auto-logging in shows a notice and then calls
			// closeStudio. In an interactive login the false answer is simply returned.
			if(overrideLogin!=true &&m_loginDialog!=null&& m_loginDialog.isAutoLogin()){
				JOptionPane.showMessageDialog(
						m_parentFrame,
						"Exiting Example Mobile Testing Plug In. Please Restart UFT");
				closeStudio();
			}
			return overrideLogin;
		} catch (InterruptedException e) {
			// An interrupted wait counts as declining the override.
			return false;
		}
	}

	@Override
	public boolean userChangePassword(DataNetwork netAccess, String uname, String currentPassword, StringBuffer newPassword) {

		ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(Messages.MSG_COMPONENT_CHANGE_PASSWORD,
				m_parentFrame, currentPassword, newPassword);

		changePasswordDialog.showDialog();
		try {
			// Returns the dialog's own result; an interrupted wait gives false.
			return changePasswordDialog.waitUntilDisposeRequested();
		} catch (InterruptedException e) {
			return false;
		}
	}


	/**
	 * Shows the same incorrect-credentials error as a failed login, parented to the login dialog,
	 * which is still null before the first login request.
	 */
	public void changePasswordErrorMessage(){

		//Show Pop Up Dialog for Login changed password
		DialogUtils.showError(Messages.MSG_COMPONENT_THE_EMAIL_OR_PASSWORD_YOU_HAVE_ENTERED_IS_INCORRECT, m_loginDialog);

	}

	@Override
	public void closeStudio() {
		// The main frame serves as the lifecycle manager. If the instance was built with a null
		// frame, this throws instead of exiting.
		ApplicationLifecycleManager lifecycleManager = m_parentFrame;
		if (lifecycleManager == null) {
			throw new RuntimeException("Programming error: no lifecycle manager set"); //$NON-NLS-1$
		}

		lifecycleManager.exitImmediate();
	}

	@Override
	public void accessConnFailedDuringInit() {
		// Two dialogs appear in sequence: this error with the application name bound in, then the
		// shutdown notice from appShutdown.
		errorMessage(Messages.MSG_COMPONENT_CONNECTION_FAILED,
				Messages.bind(Messages.MSG_COMPONENT_CONNECTION_TO_ACCESSSERVER_WAS_LOST_BEFORE_LOGIN_PROCESS_WAS_COMPLETED_THIS_REQUIRES_THE_,
						new String[] { OptionsDialog.getApplicationName() }));
		appShutdown();
	}

	@Override
	public boolean accessLoginTimeout(DataNetwork netAccess, boolean duringReconnect) {
		// Shows an error and then always returns true, with no shutdown.
		DialogUtils.showError(Messages.MSG_COMPONENT_UNABLE_TO_LOGIN_SERVICE_IS_TEMPORARY_DOWN_PLEASE_TRY_AGAIN_LATER, null);

		return true; // retry
	}

	@Override
	public void accessTransactionFailure(DataNetwork netAccess, String xactMessage) {
		JOptionPane.showMessageDialog(m_parentFrame, Messages.MSG_COMPONENT_TRANSACTION_FAILED + xactMessage
				+ Messages.MSG_COMPONENT__PLEASE_REDO_YOUR_CHANGES, Messages.MSG_COMPONENT_TRANSACTION_FAILURE, JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public boolean accessTransactionTimeout(DataNetwork netAccess) {
		int ret = JOptionPane
				.showConfirmDialog(
						m_parentFrame,
						Messages.bind(Messages.MSG_COMPONENT_TRANSACTION_DATA_SENT_TO_THE_ACCESSSERVER_TIMED_OUT_WAITING_FOR_A_COMMIT_CONFIRMATION_SEL,
								new String[] { OptionsDialog.getApplicationName() }),
						Messages.MSG_COMPONENT_TRANSACTION_FAILURE_2, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

		// No, or closing the box, shuts the application down and returns false.
		if (ret == JOptionPane.YES_OPTION) {
			return true;
		}
		appShutdown();
		return false;
	}

	@Override
	public void accessOldVersion() {
		// Version mismatch. A modal, unowned dialog explains the upgrade steps. Whether the user
		// clicks Upgrade or closes the window, the method then ends the JVM.
		String explanation = Messages.MSG_COMPONENT_YOU_ARE_RUNNING_AN_OUTDATED_VERSION_OF_DEVICEANYWHERE_STUDIO
				+ Messages.MSG_COMPONENT_PLEASE_LOG_INTO_MYDEVICEANYWHERE_AND_DOWNLOAD_THE_NEW_VERSION;
		String directions = "<html><ol>" + Messages.MSG_COMPONENT_LICLICK_UPGRADE_BUTTONLI
				+ Messages.MSG_COMPONENT_LICLICK_ON_HOME_TABLI + Messages.MSG_COMPONENT_LICLICK_ON_THE_INSTALL_BUTTONLI
				+ "</ol></html>";
		// Because the dialog is modal, setVisible below blocks until it is disposed by the Upgrade
		// button or closed by the user. setLocationRelativeTo(null) centres it on the screen.
		final JDialog errorDialog = new JDialog((Frame) null, true);
		errorDialog.setTitle(Messages.MSG_COMPONENT_INCOMPATIBLE_VERSION);

		// Create the components to display.
		final JLabel explanationLabel = new JLabel();
		explanationLabel.setFont(explanationLabel.getFont().deriveFont(Font.BOLD));
		// The bold explanation is wrapped at 300 pixels so the dialog keeps a fixed width.
		explanationLabel.setText(TextUtils.wrapLabelText(explanationLabel, explanation, 300));

		JLabel directionsLabel = new JLabel();
		directionsLabel.setText(directions);

		JButton updateButton = new JButton(Messages.MSG_COMPONENT_UPGRADE);
		updateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the page built from the frame's data access in the browser, then disposes
				// the dialog. Disposing releases setVisible, so execution reaches System.exit.
				String daHomeURL = BrowserControl.buildDeviceanywhereURL(m_parentFrame.getDataAccess(), "daHome", "main");
				BrowserControl.displayURL(daHomeURL);
				errorDialog.dispose();
			}
		});

		// MigLayout constraints: one centred column with 15 px side gaps, 10 px above the first
		// row, 6 px between rows and 8 px below the last row.
		errorDialog.getContentPane().setLayout(new MigLayout("fill", "15[center]15", "10[]6[]6[]8"));
		errorDialog.setResizable(false);

		errorDialog.getContentPane().add(explanationLabel, "wrap");
		errorDialog.getContentPane().add(directionsLabel, "wrap, align left");
		errorDialog.getContentPane().add(updateButton, "wrap");

		errorDialog.pack();
		errorDialog.setLocationRelativeTo(null);

		errorDialog.setVisible(true);

		// Reached on every path out of the dialog, with exit status -1.
		System.exit(-1);
	}

	@Override
	public void accessNoValidPackage(String username, String password) {
		boolean secure = "https://".equals(CommonUtils.getDAHttpProtocolSpecifier());
		JOptionPane
				.showMessageDialog(
						m_parentFrame,
						createHtmlMessageComponent(
								Messages.bind(
										Messages.MSG_COMPONENT_ALL_YOUR_PACKAGES_ARE_INACTIVE_PLEASE_ACTIVATE_ONE_OF_YOUR_PACKAGES_AND_TRY_AGAIN,
										new String[] { BrowserControl.buildCustomURL("myAccountChooseSubscriptionsAction;fwdTp|create;fwdNbr|1",
												username, password, secure) }), false), Messages.MSG_COMPONENT_NO_VALID_PACKAGE,
						JOptionPane.ERROR_MESSAGE);
		appShutdown(Messages.MSG_COMPONENT_SHUTTING_DOWN_APPLICATION);
	}

	@Override
	public void accessTrialExpired(String username, String password) {
		// Same structure as accessNoValidPackage, with the trial-expired message and title.
		boolean secure = "https://".equals(CommonUtils.getDAHttpProtocolSpecifier());
		JOptionPane
				.showMessageDialog(
						m_parentFrame,
						createHtmlMessageComponent(
								Messages.bind(
										Messages.MSG_COMPONENT_YOUR_TRIAL_HAS_EXPIREDBR_BR_TO_CONTINUE_USING_DEVICEANYWHERE_TEST_CENTER_YOU_CAN_S,
										new String[] { BrowserControl.buildCustomURL("myAccountChooseSubscriptionsAction;fwdTp|create;fwdNbr|1",
												username, password, secure) }), false), Messages.MSG_COMPONENT_YOUR_TRIAL_HAS_EXPIRED,
						JOptionPane.ERROR_MESSAGE);
		appShutdown(Messages.MSG_COMPONENT_SHUTTING_DOWN_APPLICATION_2);
	}

	public static JComponent createHtmlMessageComponent(String txt, boolean opaque) {
		// Default rendering: the Dialog logical font, plain, 12 point, with no extra action on
		// link clicks.
		return createHtmlMessageComponent(txt, new Font("DIALOG", Font.PLAIN, 12), opaque, null); //$NON-NLS-1$
	}

	/**
	 * Returns a read-only HTML editor pane. Clicking a link runs the optional action and then
	 * opens the URL in a browser. The font family and size are applied twice: once by a stylesheet
	 * rule on body, and once by the inline span that wraps the text.
	 */
	public static JComponent createHtmlMessageComponent(String txt, final Font componentFont, final boolean opaque, final Action action) {
		final class JHtmlPane extends JEditorPane implements HyperlinkListener {

			private static final long serialVersionUID = 1L;

			public JHtmlPane(String text) {
				// Created empty with the HTML content type, so the stylesheet rule is in place
				// before the text is set.
				super("text/html", ""); //$NON-NLS-1$
				setEditable(false);
				setOpaque(opaque);
				setFont(componentFont);
				((HTMLDocument) getDocument()).getStyleSheet().addRule(
						"body {font-family: " + componentFont.getFamily() + "; font-size: " + componentFont.getSize() + "pt;}"); //$NON-NLS-1$ //$NON-NLS-2$
				// The text follows the rule: a rule added to a filled document queues a style update on
				// the event thread, which deadlocks with a box packed on the network thread.
				setText(text);
				addHyperlinkListener(this);
			}

			@Override
			public void hyperlinkUpdate(HyperlinkEvent event) {
				// Only ACTIVATED events, i.e. clicks, are handled; hover enter and exit events are
				// ignored.
				if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// Invoke the Action handler, if any, before opening the link
					if (action != null) {
						// The action receives an event whose source is the pane, with id 0 and an
						// empty command string.
						action.actionPerformed(new ActionEvent(event.getSource(), 0, ""));
					}
					// String.valueOf turns a null URL, which Swing gives for an href it cannot
					// parse, into the text "null" rather than throwing.
					BrowserControl.displayURL(String.valueOf(event.getURL()));
				}
			}
		};

		// With the default font, the text is wrapped as <span style="font-family: Dialog;
		// font-size: 12;">txt</span>.
		return new JHtmlPane("<span style=\"font-family: " + componentFont.getFamily() + "; font-size: " + componentFont.getSize() + ";\">"
				+ txt + "</span>");
	}

	@Override
	public void customerDisabled(String daMessage) {
		// Shows a fixed account-disabled text, then the shutdown notice and an immediate exit.
		JOptionPane.showMessageDialog(m_parentFrame, "Your account has been disabled. Please contact sales@vendor.example \n"
				+ "to reactivate your account.\n\n"
				+ "If you believe your account has been disabled in error, please contact \n"
				+ "support@vendor.example for immediate assistance.", Messages.MSG_COMPONENT_CUSTOMER_DIABLED, JOptionPane.ERROR_MESSAGE);
		appShutdown(Messages.MSG_COMPONENT_SHUTTING_DOWN_APPLICATION_3);
	}

	@Override
	public void showPricingDialog() {
		// Information box only; the application keeps running.
		JOptionPane
				.showMessageDialog(
						m_parentFrame,
						Messages.MSG_COMPONENT_HTMLAS_OF_APRIL_1ST_2008_THE_DEVICEANYWHERE_TEST_CENTER_PRICING_POLICY_HAS_CHANGEDBR,
						Messages.MSG_COMPONENT_DEVICEANYWHERE_NOTIFICATION, JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public void accessLicenseFailure(int rc) {
		// Return code mapping: 4 means the effective date is invalid, 1 means no license is
		// loaded, and 3 means none is available, with the application name bound in. Any other
		// code gets the generic failure text. The application then exits at once, with no second
		// shutdown dialog.
		String errMesg = Messages.MSG_COMPONENT_LICENSE_FAILURE;
		if (rc == 4) {
			errMesg = Messages.MSG_COMPONENT_LICENSE_EFFECTIVE_DATE_INVALID_YOUR_LICENSE_MAY_BE_EXPIRED;
		} else if (rc == 1) {
			errMesg = Messages.MSG_COMPONENT_THERE_IS_NO_LICENSE_LOADED_YET_FOR_THIS_CUSTOMER;
		} else if (rc == 3) {
			errMesg = Messages.bind(
					Messages.MSG_COMPONENT_THERE_IS_NO_MORE_LICENSE_AVAILABLE_PLEASE_WAIT_FOR_OTHER_USER_0_TO_LOGOUT_OR_ACQUIRE,
					new String[] { OptionsDialog.getApplicationName() });
		}
		JOptionPane.showMessageDialog(m_parentFrame, errMesg, Messages.MSG_COMPONENT_LICENSE_CHECK_FAILURE, JOptionPane.ERROR_MESSAGE);
		m_parentFrame.exitImmediate();
	}

	@Override
	public void accessInitializeFailed(DataNetwork netAccess) {
		JOptionPane
				.showMessageDialog(
						m_parentFrame,
						Messages.MSG_COMPONENT_FAILED_TO_CONNECT_TO_CENTRAL_ACCESSSERVER_OR_CONNECTION_DROPPED_DURING_INITIALIZATION__A,
						Messages.MSG_COMPONENT_CONNECTION_FAILURE, JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void accessNetworkException(DataNetwork netAccess, NetException ex) {
		// The exception's own message is shown as is; the application keeps running.
		JOptionPane.showMessageDialog(m_parentFrame, ex.getMessage(), Messages.MSG_COMPONENT_CONNECTION_FAILURE_2,
				JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void accessLoginConflict(DataNetwork netAccess, String hostname) {
		// The same "null" replacement as in accessLoginAlreadyLoggedIn. Here a single shutdown
		// dialog carries the hostname text.
		if (hostname == null || hostname.equals("null")) {
			hostname = "another computer";
		}
		appShutdown(Messages
				.bind(Messages.MSG_COMPONENT_THE_SAME_USER_LOGGED_IN_FROM_0_AND_OVERRODE_THIS_LOGIN__THIS_APPLICATION_WILL_BE_SHUT_D,
						new String[] { hostname }));
	}

	@Override
	public void accessNetworkShutdown(DataNetwork netAccess) {
		errorMessage(
				Messages.MSG_COMPONENT_NETWORK_ERROR,
				Messages.bind(
						Messages.MSG_COMPONENT_THE_CONNECTION_WAS_LOST_TO_THE_CENTRAL_ACCESSSERVER__THIS_REQUIRES_THE_0_TO_BE_RESTARTE,
						new String[] { OptionsDialog.getApplicationName() }));
		appShutdown();
	}

	@Override
	public void accessSessionTimeout() {
		errorMessage(
				Messages.MSG_COMPONENT_SESSION_TIMEOUT,
				Messages.bind(
						Messages.MSG_COMPONENT_THE_CONNECTION_WAS_LOST_TO_THE_CENTRAL_ACCESSSERVER_AND_THE_SESSION_COULD_NOT_BE_RECOVERE,
						new String[] { OptionsDialog.getApplicationName() }));
		appShutdown();
	}

	@Override
	public void accessServerRestarted(DataNetwork netAccess) {
		errorMessage(
				Messages.MSG_COMPONENT_SERVER_RESTARTED,
				Messages.bind(
						Messages.MSG_COMPONENT_THE_CENTRAL_ACCESSSERVER_HAS_BEEN_RESTARTED_FOR_SYSTEM_MAINTENANCE__THIS_REQUIRES_THE_0,
						new String[] { OptionsDialog.getApplicationName() }));
		appShutdown();
	}

	/** Shows the timeout message in an error dialog, unless it refers to a resource bundle */
	public void serverTimeoutEvent(String message) {
		// The message must not be null, because contains would throw a NullPointerException.
		if (!message.contains(s_STR_RESOURCE_BUNDLE)) {
			errorMessage(message);
		}
	}

	//-------------------------------------------------------------------------
	// INetProxyEvent Methods
	//-------------------------------------------------------------------------
	@Override
	public boolean proxyAuthRequired(NetClient connection) {
		// Reports the missing feature in a dialog and returns false.
		notImplemented("proxyAuthRequired"); //$NON-NLS-1$
		return false;
	}

	@Override
	public boolean proxyError(NetClient connection, int responseCode, String responseReason) {
		// The reason is bound as {0} and the code as {1}. The shutdown notice and exit follow.
		errorMessage(Messages.bind(Messages.MSG_COMPONENT_COULD_NOT_CONNECT_THROUGH_PROXY_SERVER_REASON_0_CODE_1, new String[] {
				responseReason, Integer.toString(responseCode) }));
		appShutdown();
		return false;
	}

	@Override
	public synchronized boolean accessConnectionRetry (int retryAttempt) {
		// Always agrees to retry; it is synchronized with the other retry callbacks.
		return true;
	}

	@Override
	public boolean accessReconnectTimeout() {
		int ret = JOptionPane.showConfirmDialog(
				m_parentFrame,
				Messages.MSG_COMPONENT_TIMED_OUT_WAITING_FOR_INITIAL_RESPONSE_FROM_ACCESSSERVER__TRY_SENDING_AGAIN,
				Messages.MSG_COMPONENT_COMMUNICATION_TIMEOUT, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
		// Only an explicit No shuts down; closing the box still returns true.
		if (ret == JOptionPane.NO_OPTION) {
			appShutdown();
		}
		return true;
	}

	//-------------------------------------------------------------------------
	// Implementation footprints and common code
	//-------------------------------------------------------------------------

	/**
	 * Displays a close dialog making the user aware of the shutdown
	 *
	 * @param shutdownMessage - message to display for shutdown reason
	 */
	public void appExitNoChoice(String shutdownMessage) {
		// The user only acknowledges, then the application exits immediately. Both appShutdown
		// overloads end here.
		JOptionPane.showMessageDialog(m_parentFrame, shutdownMessage, Messages.MSG_COMPONENT_APPLICATION_EXIT,
				JOptionPane.ERROR_MESSAGE);
		m_parentFrame.exitImmediate();
	}

	/**
	 * Displays a about display panel
	 */
	private void appAbout() {
		// Building the dialog on the about tab is the whole effect; the reference is not kept.
		@SuppressWarnings("unused")
		OptionsDialog optionsDlg = new OptionsDialog(m_parentFrame, OptionsDialog.ABOUT_TAB);
	}

	public void notImplemented(String feature) {
		JOptionPane.showMessageDialog(
				m_parentFrame,
				Messages.bind(Messages.MSG_COMPONENT_THIS_FEATURE_0_HAS_NOT_YET_BEEN_IMPLEMENTED, new String[] { feature }),
				Messages.MSG_COMPONENT_FEATURE_NOT_IMPLEMENTED, JOptionPane.ERROR_MESSAGE);
	}

	public void errorMessage(String message) {
		JOptionPane.showMessageDialog(m_parentFrame, message, Messages.MSG_COMPONENT_ERROR, JOptionPane.ERROR_MESSAGE);
	}

	public String trunc (String string, int length) {
		// A null string gives "", so callers can pass null messages. Example: trunc("abcdef", 3)
		// is "abc", and trunc("ab", 3) is "ab". A negative length makes substring throw
		// StringIndexOutOfBoundsException.
		if (string == null) return ""; //$NON-NLS-1$

		int strLen = string.length ();
		if (strLen > length) {
			return string.substring (0, length);
		} else {
			return string;
		}
	}

	public void errorMessage(String title, String message) {
		try {
			// Messages are capped at 300 characters. If the box cannot be shown, for example
			// because a HeadlessException is thrown, the failure is printed and logged instead of
			// propagated. The one-argument errorMessage has neither the cap nor this guard.
			JOptionPane.showMessageDialog(m_parentFrame, trunc (message, 300), title, JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.info("Error Message " + title + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void exceptionMessage(String title, Exception ex) {
		// Shows the exception's toString, which is its class name followed by its message, capped
		// at 300 characters.
		errorMessage(title, ex.toString());
	}

	public void warningMessage(String message) {
		warningMessage(Messages.MSG_COMPONENT_WARNING, message);
	}

	public void warningMessage(String title, String message) {
		try {
			// Same 300-character cap. A failure to show is logged at info level only.
			JOptionPane.showMessageDialog(m_parentFrame, trunc (message, 300), title, JOptionPane.WARNING_MESSAGE);
		} catch (Exception ex) {
			Log.info("Warning Message " + title + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public boolean questionMessage(String message){
		// No or closing the box gives false.
		return JOptionPane.showConfirmDialog(m_parentFrame, message, Messages.MSG_COMPONENT_QUESTION,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	public boolean questionMessage(String title, String message) {
		// Like the one-argument form: Yes gives true, while No or closing the box gives false.
		return JOptionPane.showConfirmDialog(m_parentFrame, message, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	public void simpleMessage(String title, String message) {
		// Shown with the error message type, whatever the title says.
		JOptionPane.showMessageDialog(m_parentFrame, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public void simpleMessage(Icon icon, String title, String message) {
		JOptionPane.showMessageDialog(m_parentFrame, message, title, JOptionPane.ERROR_MESSAGE, icon);
	}

	public void scrollMessage(String title, String message) {
		scrollMessage(null, title, message);
	}

	public void scrollMessage(ImageIcon image, String title, String message) {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Defaults to half the screen in each dimension; for example, 1920x1080 gives 960x540.
		scrollMessage(image, title, message, new Dimension(dim.width / 2, dim.height / 2));
	}

	public void scrollMessage(ImageIcon image, String title, String message, Dimension size) {
		// Parented to the default context's main frame rather than m_parentFrame, and centred on
		// the screen.
		ViewMessageDialog dialog = new ViewMessageDialog(title, Context.getDefaultContext().getMainFrame());
		dialog.setSize(size);
		dialog.setMessage(message);
		dialog.centerInScreen();
		dialog.setVisible(true);
	}

	public void infoMessage(String title, String message) {
		JOptionPane.showMessageDialog(m_parentFrame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows message popup dialog with ok button.
	 * The given key distinguishes this dialog from other
	 * unique dialogs; an open dialog with the same key is closed first.
	 *
	 * See the JOptionPane to understand the various parameters
	 *
	 * @param key key
	 * @param title popup dialog's title
	 * @param message popup dialog's message
	 * @return index of the chosen option, or -1
	 */
	public int infoMessageUnique(Object key, String title, String message) {

		// A single OK option: pressing it returns 0 and closing the box returns -1.
		Object[] options = {Messages.MSG_COMPONENT_OK_7};

		return showUniqueOptionDialog(key, m_parentFrame, message, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
				null, options, options[0]);
	}

	public boolean continueMessage(String message) {
		int response = JOptionPane.showConfirmDialog(m_parentFrame, message, Messages.MSG_COMPONENT_WOULD_YOU_LIKE_TO_CONTINUE, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		// OK returns true and Cancel or closing returns false.
		return (response == JOptionPane.OK_OPTION);
	}

	public boolean deleteMessage(String message) {
		int response = JOptionPane.showConfirmDialog(m_parentFrame, message, Messages.MSG_COMPONENT_CONFIRM_DELETE, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);
		return (response == JOptionPane.OK_OPTION);
	}

	public int multiSelect(String title, String message, String option1, String option2, String option3) {
		return multiSelect(title, message, option1, option2, option3, true);
	}

	public int multiSelect(String title, String message, String option1, String option2, String option3, boolean hasCancelButton) {
		final Object[] options;

		// cancel is 1 when there is no Cancel button, which shrinks the array by one. Example: two
		// options with Cancel give [option1, option2, Cancel], and without it [option1, option2].
		int cancel = hasCancelButton ? 0 : 1;

		if (option3 != null) {
			options = new Object[4-cancel];
			options[1] = option2; options[2] = option3;
		} else if (option2 != null) {
			options = new Object[3-cancel];
			options[1] = option2;
		} else {
			options = new Object[2-cancel];
		}
		options[0] = option1;
		if (hasCancelButton) {
			// Cancel always takes the last slot, so its index equals options.length-1; that is 3
			// when three options are given.
			options[options.length-1] = Messages.MSG_COMPONENT_CANCEL_19;
		}

		// Returns the index of the chosen entry, or JOptionPane.CLOSED_OPTION (-1) when the box is
		// closed.
		return JOptionPane.showOptionDialog(m_parentFrame, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
	}

	/**
	 * Shows multiSelect popup dialog.
	 * The given key distinguishes this dialog from other
	 * unique dialogs; an open dialog with the same key is closed first.
	 *
	 * @param key key
	 * @param title popup dialog's title
	 * @param message popup dialog's message
	 * @param option1 first option
	 * @param option2 second option, or null
	 * @param option3 third option, or null
	 * @return index of the chosen option, or -1
	 */
	public int multiSelectUnique(Object key, String title, String message, String option1, String option2, String option3) {
		// Same layout as multiSelect, with Cancel always last; a single option gives [option1,
		// Cancel].
		final Object[] options;
		if (option3 != null) {
			options = new Object[4]; options[1] = option2; options[2] = option3;
		} else if (option2 != null) {
			options = new Object[3]; options[1] = option2;
		} else {
			options = new Object[2];
		}
		options[0] = option1; options[options.length-1] = Messages.MSG_COMPONENT_CANCEL_19;
		return showUniqueOptionDialog(key, m_parentFrame, message, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
	}

	public boolean questionPalmConfidentialAgreementDialog() {
		// The agreement dialog is sized 550x450, centred and kept on top; the answer is read from
		// isAccepted after setVisible returns.
		PalmConfidentialAgreementDialog palmDialog = new PalmConfidentialAgreementDialog();
		palmDialog.setSize(new Dimension(550, 450));
		palmDialog.centerInScreen();
		palmDialog.showAtTop();
		palmDialog.setVisible(true);

		return palmDialog.isAccepted();
	}

	public void questionPackageAlertDialog (DAStudioContext context, PackageInstance pkgInstance) {
		// A null package instance means no dialog is shown.
		if(pkgInstance != null) {
			AddPackageAlertDialog dlg = new AddPackageAlertDialog (context, pkgInstance);
			dlg.showDialog();
		}
	}

	//-------------------------------------------------------------------------
	// INetClientEvents
	//-------------------------------------------------------------------------
	@Override
	public synchronized void netStatusStartEvent (final String displayMsg) {
		// The synchronized method only schedules work. The runnable creates the monitor if none
		// exists and sets the note.
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				createProgressMonitor();
				m_progressMonitor.setNote(displayMsg);
			}
		});
	}

	@Override
	public void netStatusCorrelateEvent (int correlationID) {
		//Nothing at this level
	}

	@Override
	public synchronized void netStatusEndEvent (final String displayMsg, final NetMessage response) {
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				// Closing re-enables the main frame and clears the field, so the next transfer
				// creates a fresh monitor. A null response additionally shows a failure box titled
				// with displayMsg.
				if (m_progressMonitor != null) {
					m_parentFrame.setEnabled(true);
					m_progressMonitor.close();
					m_progressMonitor = null;
				}
				if (response == null) {
					errorMessage(
							displayMsg + Messages.MSG_COMPONENT__FAILED,
							Messages.MSG_COMPONENT_THE_DATA_COULD_NOT_BE_DOWNLOADED_FROM_THE_SERVER);
				}
			}
		});
	}

	@Override
	public synchronized boolean netStatusCancelCheck() {
		// A local copy is taken, so the cancel test and the runnable act on the same monitor even
		// if the field is replaced. Cancelled: the monitor is closed and cleared, and false is
		// returned. Otherwise a refresh to m_progressPosition is scheduled and true is returned.
		MCProgressMonitor progressMonitor = m_progressMonitor;
		if (progressMonitor != null && progressMonitor.isCanceled()) {
			UIThreadUtils.runInUIThread(new Runnable() {
				@Override
				public void run() {
					m_parentFrame.setEnabled(true);
					progressMonitor.close();
					m_progressMonitor = null;
				}
			});
			return false;
		}
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				if (m_progressMonitor != null) {
					m_progressMonitor.setProgress(m_progressPosition);
				}
			}
		});
		return true;
	}

	/**
	 * Uses progress bar
	 */
	@Override
	public synchronized void netStatusEvent (final String displayMsg, final int totalSize, final int bytesLoaded) {
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				createProgressMonitor();
				m_progressMonitor.setNote(displayMsg);
				if (totalSize > 0) {
					// Scales to 0..10000 to match the monitor's range. Example: 3,000,000 of
					// 12,000,000 bytes gives 2500. The long multiplication keeps 300000 × 10000 =
					// 3e9 from overflowing an int. A totalSize of 0 or less updates only the note.
					m_progressPosition = (int)(bytesLoaded * 10000L / totalSize);
					m_progressMonitor.setProgress(m_progressPosition);
				}
			}
		});
	}

	// Used in downloading status events
	private void createProgressMonitor() {
		if (m_progressMonitor == null) {
			// Range 0..10000 with an empty note and a 750 ms popup delay, so short transfers may
			// never show a window. The position is reset for the new transfer.
			m_progressMonitor = new MCProgressMonitor(m_parentFrame,
					Messages.MSG_COMPONENT_DOWNLOADING_DATA, "", 0, 10000); //$NON-NLS-1$
			m_progressMonitor.setMillisToPopup(750);
			m_progressPosition = 0;
		}
	}

	@Override
	public synchronized void accessConnectionRetryCancelled() {
		// Clearing the monitor means the next retry callback asks the user again instead of just
		// updating progress.
		if (m_reconnectProgress != null) {
			m_reconnectProgress.close();
			m_reconnectProgress = null;
		}
		if (m_parentFrame != null) {
			m_parentFrame.validate();
		}
	}

	@Override
	public synchronized boolean accessConnectionRetryImmediate(int numRetries) {
		boolean retryImmediate = true;
		if (m_reconnectProgress != null) {
			m_reconnectProgress.setMaximum(numRetries);
			retryImmediate = true;
		} else {
			int ret = JOptionPane.showOptionDialog(
					m_parentFrame,
					Messages.MSG_COMPONENT_CONNECTION_TO_CENTRAL_ACCESS_SERVER_LOST__DO_YOU_WANT_TO_REESTABLISH_THE_CONNECTION_CAN,
					Messages.MSG_COMPONENT_CONNECTION_LOST, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, new String[] {
							Messages.MSG_COMPONENT_RETRY, Messages.MSG_COMPONENT_CANCEL_3, Messages.MSG_COMPONENT_DISCONNECT }, Messages.MSG_COMPONENT_RETRY_2);
			// The result is an option index: 0 is Retry, 1 is Cancel, 2 is Disconnect, and -1
			// means the box was closed. Every non-zero value goes to the confirmation.
			if (ret != 0) {
				ret = JOptionPane
						.showConfirmDialog(
								m_parentFrame,
								Messages.MSG_COMPONENT_TERMINATING_THE_CONNECTION_WILL_SHUT_DOWN_THE_APPLICATION__ARE_YOU_SURE_YOU_WANT_TO_DISCO,
								Messages.MSG_COMPONENT_CONNECTION_FAILURE_3, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
				if (ret == JOptionPane.YES_OPTION) {
					appShutdown();
				} else {
					// Answering No recurses, so the full prompt is shown again; each No adds one
					// stack frame.
					retryImmediate = accessConnectionRetryImmediate(numRetries);
				}
			} else {
				retryImmediate = true;
				m_reconnectProgress = new ProgressMonitor(m_parentFrame,
						Messages.MSG_COMPONENT_CONNECTION_LOST_2,
						Messages.MSG_COMPONENT_RECONNECTING_TO_CENTRAL_ACCESS_SERVER, 0, numRetries);
				// A 0 ms delay makes the monitor appear at once, starting at 0 of numRetries.
				m_reconnectProgress.setMillisToPopup(0);
				m_reconnectProgress.setProgress(0);
				m_parentFrame.validate();
			}
		}
		return retryImmediate;
	}

	@Override
	public synchronized boolean accessConnectionRetryIncrement(int numRetries) {
		boolean retryImmediate = true;

		if (m_reconnectProgress != null) {
			// A user cancel on the monitor makes this return false. Otherwise the retry count
			// becomes the progress value.
			if (m_reconnectProgress.isCanceled()) {
				retryImmediate = false;
			} else {
				m_reconnectProgress.setProgress(numRetries);
				m_parentFrame.validate();
				retryImmediate = true;
			}
		} else {
			// When no reconnect run exists yet, the user is prompted with a default maximum of 10.
			retryImmediate = accessConnectionRetryImmediate(10);			// just display default retry count
		}

		return retryImmediate;
	}

	/**
	 * Currently shown unique dialogs, by key.
	 */
	static private HashMap<Object, Dialog> s_hashUniquePopup = new HashMap<>();

	/**
	 * Brings up a dialog with a specified icon, where the number of choices is a series of unspecified options or Yes/No/Cancel choices. The
	 * Object[] options parameter allows you to provide an arbitrary array containing the options displayed by the dialog. <br>
	 * For more information on the constructor parameters, please see {@link JOptionPane#showOptionDialog}
	 *
	 * @param uniqueKey
	 *            a key that makes this dialog unique among other unique dialogs
	 *
	 * @param optionType
	 *            an integer designating the options available on the dialog: <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>,
	 *            <code>YES_NO_CANCEL_OPTION</code>, or <code>OK_CANCEL_OPTION</code>
	 * @param messageType
	 *            an integer designating the kind of message this is, primarily used to determine the icon from the pluggable Look and Feel
	 * @param message
	 *            an object that can be used to set the message displayed in the dialog box.
	 * @param icon
	 *            the icon to display in the dialog
	 * @param title
	 *            the String to display in the dialog title bar
	 * @param options
	 *            an array of objects indicating the possible choices to show the user
	 * @param initialValue
	 *            the object that represents the default selection for the dialog only used with an array of Objects
	 */
	public static int showUniqueOptionDialog(Object uniqueKey, Component parentComponent, Object message, String title, int optionType,
			int messageType, Icon icon, Object[] options, Object initialValue) throws HeadlessException {
		// Any dialog still registered under this key is disposed and removed first, so at most one
		// dialog per key is open. Disposing a modal dialog lets its earlier call return from
		// show().
		Dialog popup = s_hashUniquePopup.get(uniqueKey);
		if (popup != null) {
			popup.dispose();
			s_hashUniquePopup.remove(uniqueKey);
		}

		// Builds the pane the same way JOptionPane.showOptionDialog does, but keeps the dialog so
		// it can be registered under the key.
		JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);

		pane.setInitialValue(initialValue);
		pane.setComponentOrientation(((parentComponent == null) ? JOptionPane.getRootFrame() : parentComponent).getComponentOrientation());

		JDialog dialog = pane.createDialog(parentComponent, title);
		s_hashUniquePopup.put(uniqueKey, dialog);

		pane.selectInitialValue();
		// Blocks, because createDialog returns a modal dialog; dispose releases its resources once
		// the user answers.
		dialog.show();
		dialog.dispose();

		Object selectedValue = pane.getValue();

		// A null value means the box was closed and gives -1. Without an options array, an Integer
		// value such as YES_OPTION (0) is returned directly. With an array, the index of the first
		// equal entry is returned; for example, {OK} with OK chosen gives 0.
		if (selectedValue == null)
			return -1;
		if (options == null) {
			if (selectedValue instanceof Integer)
				return ((Integer) selectedValue).intValue();
			return -1;
		}
		for (int counter = 0, maxCounter = options.length; counter < maxCounter; counter++) {
			if (options[counter].equals(selectedValue))
				return counter;
		}
		return -1;
	}

	@Override
	public void accessIpBlocked(String message) {
		JOptionPane.showMessageDialog(m_parentFrame,
				Messages.bind(Messages.MSG_COMPONENT_YOUR_IP_ADDRESS_0_HAS_BEEN_BLOCKED_FROM_USING_DEVICEANYWHERE_WITH_THIS_ACCOUNT__PLEAS,
						new String[] { message }), Messages.MSG_COMPONENT_BLOCKED_IP_ADDRESS, JOptionPane.WARNING_MESSAGE);
		// Warning box with the blocked detail bound in, then the shutdown notice and exit.
		appShutdown(Messages.MSG_COMPONENT_SHUTTING_DOWN_APPLICATION_4);
	}

	//-------------------------------------------------------------------------
	// Accessors
	//-------------------------------------------------------------------------

	public void hideLoginDialog(){
		// Does nothing before the first login request has created the dialog.
		if (m_loginDialog != null) {
			m_loginDialog.hideDialog();
		}
	}

	//-------------------------------------------------------------------------
	// Private Methods
	//-------------------------------------------------------------------------

	/**
	 * Retrieves the encrypted password.
	 *
	 * @return The encrypted password.
	 */
	// On the first login attempt (retry number 0) the password is encrypted with encryptString;
	// otherwise encryptStringForDb is used, keyed with the lower-cased username
	protected String encryptPassword(ProfileManager.LoginCredentials loginCredentials) {
		try
		{
			// A counter of 0 is the first attempt. Any later attempt, or an attempt after a
			// flagged failure, takes the other branch.
			if(m_loginRetryNo==0){
				return Crypto.encryptString(loginCredentials.getPassword());
			}
			else{
				// The username is lower-cased, so "User@X" and "user@x" produce the same
				// encryption input.
				return Crypto.encryptStringForDb(loginCredentials.getPassword(),loginCredentials.getUsername().toLowerCase(),true);

			}
		}
		catch (Exception e) {
			// On failure the error is logged and an empty password is returned instead of an
			// exception being thrown.
			Log.error("Unable to encrypt user password", e); //$NON-NLS-1$
		}

		return ""; //$NON-NLS-1$
	}

	private void appShutdown() {
		// Default shutdown text, used by the handlers that pass no reason of their own.
		appExitNoChoice(Messages.MSG_COMPONENT_SHUTTING_DOWN_APPLICATION_5); // All messages are for critical errors unless otherwise
		// stated
	}

	private void appShutdown(String message) {
		appExitNoChoice(message);
	}

	//---------------------------------------------------------------------------
	// Utility Methods
	//---------------------------------------------------------------------------
	public boolean canShowUI() {
		// Unconditionally reports that dialogs can be shown.
		return true;
	}

	/** Displays messages for non-critical errors */
	public void showUserMessage(String title, String message) {
		// Information message type, unlike the error-typed helpers above.
		JOptionPane.showMessageDialog(m_parentFrame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Method to calculate the largest element within an {@link JComboBox} respect to it's {@link FontMetrics}
	 *
	 * @param comboBox
	 * @return int
	 */
	public static int getLargestElementSize(JComboBox comboBox) {
		// Measures each item's toString with the combo's font and keeps the widest. Example: items
		// "a" and "abc" give the pixel width of "abc". An empty combo, or an exception such as a
		// null item, gives 0.
		int maxWidth = 0;
		try {
			FontMetrics fontMetrics = comboBox.getFontMetrics(comboBox.getFont());
			for (int i = 0; i < comboBox.getItemCount(); i++) {
				int itemWidth = fontMetrics.stringWidth(comboBox.getItemAt(i).toString());
				if (itemWidth > maxWidth)
					maxWidth = itemWidth;
			}
		} catch (Exception ex) {
			Log.error("Unable to calculate text width due to exception", ex);
		}
		return maxWidth;
	}

	/**
	 * Method to calculate the width of the given {@link JComponent}
	 *
	 * @param component
	 * @return int
	 */
	public static int getLargestElementSize(JComponent component) {
		try {
			FontMetrics fontMetrics = component.getFontMetrics(component.getFont());
			// Buttons and labels are measured by their own text. Any other component is measured
			// by its toString, cut from "text" to the next comma; "…,text=Save,…" measures
			// "text=Save". With no comma after "text", substring throws and 0 is returned. With no
			// "text" at all, the whole toString is measured.
			String componetText = component.toString();
			if (component instanceof JButton) {
				componetText = ((JButton) component).getText();
			} else if (component instanceof JLabel) {
				componetText = ((JLabel) component).getText();
			} else if (componetText.contains("text")) {
				componetText = componetText.substring(componetText.indexOf("text"));
				componetText = componetText.substring(0, componetText.indexOf(","));
			}
			return fontMetrics.stringWidth(componetText);
		} catch (Exception ex) {
			Log.error("Unable to calculate text width due to exception", ex);
		}
		return 0;
	}

}
