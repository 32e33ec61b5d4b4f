package com.mc.studio.features.launcher;

import com.mc.common.Log;
import com.mc.common.config.ConfigUpdateException;
import com.mc.common.config.InstallationRecovery;
import com.mc.common.config.ProfileManager;
import com.mc.common.resource.Messages;
import com.mc.studio.DialogCommon;
import com.mc.studio.MainFrame;
import com.mc.studio.MainFrameRegular;
import com.mc.studio.features.launcher.file.StudioLaunchFileSupport;
import com.mc.studio.features.launcher.tasks.AttachDataNetworkListener;
import com.mc.studio.features.launcher.tasks.AttachUIListeners;
import com.mc.studio.features.launcher.tasks.BootstrapStudio;
import com.mc.studio.features.launcher.tasks.CheckOffendingProcesses;
import com.mc.studio.features.launcher.tasks.EnterLicenseKeys;
import com.mc.studio.features.launcher.tasks.InitializePlaformLAF;
import com.mc.studio.features.launcher.tasks.InitializeStudioLaunchFile;
import com.mc.studio.features.launcher.tasks.LoadStudioConfiguration;
import com.mc.studio.features.launcher.tasks.LoginAutomatically;
import com.mc.studio.features.launcher.tasks.LoginFromFile;
import com.mc.studio.features.launcher.tasks.LoginToAccess;
import com.mc.studio.features.launcher.tasks.LoginWithSAML;
import com.mc.studio.features.launcher.tasks.PostInitializeUI;
import com.mc.studio.features.launcher.tasks.ShowMainFrame;
import com.mc.studio.features.launcher.tasks.ShowStartupScreen;
import com.mc.studio.features.launcher.tasks.StartLoadingImageCache;
import com.mc.studio.features.launcher.tasks.StartUpdatingSplashImages;
import com.mc.studio.features.launcher.tasks.UpdateStudioProfile;
import com.mc.studio.features.launcher.tasks.ValidateStudioLicense;
import com.mc.studio.views.splash.SplashScreen;
import com.mc.ui.framework.utils.DialogUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Queue;

import javax.swing.JOptionPane;

/**
 * This class is used to launch DA Studio
 *
 */
public class DAStudioLauncher
{
	/**
	 * Logger TAG
	 */
	private static final String TAG = "RegularStudioLauncher";

	/**
	 * The startup properties specified at startup (command line or from file)
	 */
	protected Properties m_properties;


	/**
	 * The startup splash screen
	 */
	protected SplashScreen m_splashScreen;


	/**
	 * The main DA Studio frame
	 */
	protected MainFrame m_mainFrame;


	/**
	 * The image cache (splash) initializer
	 */
	protected ImageCacheInitializer m_imageCacheInitializer;


	/**
	 * The studio launch file support instance - this class is used to read the
	 * file with the properties needed to launch DA Studio without any user
	 * intervention (command line or autologin out).
	 */
	protected StudioLaunchFileSupport m_studioLaunchFileSupport;


	/**
	 * A flag indicating whether or not we are logging yet. Will not happen
	 * until the main frame is created.
	 */
	protected boolean m_loggingEnabled = false;


	/**
	 * The total number of tasks to be executed during launch
	 */
	protected int m_totalTasks = 15;


	/**
	 * The current number of tasks that have been executed
	 */
	protected int m_currentTaskNumber = 0;


	/**
	 * Create and initialize the DA Studio launcher.
	 *
	 * @param properties The properties, which can come from the command line or
	 *            a file
	 */
	public void initialize(final Properties properties)
	{
		// Remember these.
		m_properties = properties;

		// Create splash startup - by default it is a regular splash screen
		m_splashScreen = new SplashScreen("DeviceAnywhere Studio");
		// The splash must exist before the image cache initializer below, whose constructor throws
		// IllegalArgumentException on a null splash. runAllTasks also reports progress to it from
		// the first task on.
		m_splashScreen.initialize();

		// Initialize image cache preemptively
		m_imageCacheInitializer = new ImageCacheInitializer(m_splashScreen);

		// Initialize the launch file support instance.
		m_studioLaunchFileSupport = new StudioLaunchFileSupport(m_properties);

		// Create tasks for DA Studio. These will be fetched from the queue and
		// executed in sequential order.
		final Queue<LauncherTask> preLaunchTasks = createPreLaunchTasks(properties);

		// All these must be executed one one thread or else it could be a problem
		// all around. For example, if the splash shows on a different thread
		// than the main frame, the main frame might be shown before the splash
		// is disposed. Not always, but in some timing cases. This could also
		// be a problem if we execute subtasks on a different thread, and the
		// task of showing the main frame is on yet a different thread.
		runAllTasks(preLaunchTasks);
	}


	/**
	 * Launch DA Studio after the component has been initialized.
	 */
	public void launchDAStudio() throws Exception
	{
		// Create the DA Studio window - will not be shown until it is ready
		// to be shown
		m_mainFrame = createMainFrame(m_properties);
		// Set only once m_mainFrame is assigned, so the failure handlers in runAllTasks, which use
		// m_mainFrame, are reached only after it exists. Until then failures go to System.err
		// only.
		m_loggingEnabled = true;

		// Create tasks for DA Studio. These will be fetched from the queue and
		// executed in sequential order.
		final Queue<LauncherTask> launchTasks = createLaunchTasks();

		// Now that we know how many launch tasks there will be, we can 
		// accurately set the total number of tasks so the splash screen shows
		// the correct percentage
		m_totalTasks = m_currentTaskNumber + launchTasks.size() - 2; // One will be completed immediately

		// All these must be executed one one thread or else it could be a problem
		// all around. For example, if the splash shows on a different thread
		// than the main frame, the main frame might be shown before the splash
		// is disposed. Not always, but in some timing cases. This could also
		// be a problem if we execute subtasks on a different thread, and the
		// task of showing the main frame is on yet a different thread.
		runAllTasks(launchTasks);
	}


	/**
	 * Get the DA Studio startup splash screen
	 */
	public SplashScreen getSplashScreen()
	{
		// Null until initialize has run.
		return m_splashScreen;
	}


	/**
	 * Create the tasks to do before the regular startup of the studio. We split
	 * them just for the purposes of tracking the progress bar at the startup
	 * screen.
	 *
	 * @param properties The DA Studio startup properties
	 */
	protected Queue<LauncherTask> createPreLaunchTasks(final Properties properties)
	{
		// runAllTasks polls from the head, so tasks run in the order they are added here.
		final Queue<LauncherTask> result = new LinkedList<LauncherTask>();

		// The lite launcher leaves this step out, so its pre-launch count is one lower.
		result.add(new ShowStartupScreen(m_splashScreen));

		// The pre-launch count is 3 without a launch file and 4 with one. It stays in
		// m_currentTaskNumber and feeds the m_totalTasks computed in launchDAStudio. For example,
		// 3 pre-launch tasks and the 13 launch tasks below give 3 + 13 - 2 = 14.
		if (m_studioLaunchFileSupport.isLaunchingFromFile())
		{
			result.add(new InitializeStudioLaunchFile(m_properties,
				m_studioLaunchFileSupport));
		}

		result.add(new LoadStudioConfiguration(properties));

		result.add(new InitializePlaformLAF());

		// Return the list of tasks
		return result;
	}


	/**
	 * Create a series of tasks to be executed sequentially. These tasks are
	 * executed directly by the command thread, so they should not block. If they
	 * need anything substantial, it should be spun off onto a separate thread.
	 *
	 * @return The series of tasks to be executed to launch DA Studio
	 * @throws Exception If there is a login problem or some other error
	 */
	protected Queue<LauncherTask> createLaunchTasks() throws Exception
	{
		// Thirteen tasks in a fixed order. Login comes before ValidateStudioLicense, the UI is
		// built after the license check, and ShowMainFrame comes before PostInitializeUI, which
		// disposes of the splash.
		final Queue<LauncherTask> result = new LinkedList<LauncherTask>();

		// Start loading (update) the splash images. Do not need to show the
		// screen because we've already done that before.
		result.add(new StartUpdatingSplashImages(m_splashScreen));

		// Create tasks
		result.add(new UpdateStudioProfile(m_mainFrame,
			m_studioLaunchFileSupport.isLaunchingFromFile()));

		// ...boot the studio. this will collect a bunch of images from the
		// calling thread and save to memory for later use
		result.add(new BootstrapStudio(m_mainFrame));

		// Check offending processes
		result.add(new CheckOffendingProcesses(m_mainFrame));

		// ...start loading the image cache on a separate thread - these images
		// are stored on disk and will be written at the destination location
		// when the image cache is initialized
		result.add(new StartLoadingImageCache(m_imageCacheInitializer));

		// ...attempt to enter license keys. if the server is communicated with,
		// this might switch to talking to a different server
		result.add(new EnterLicenseKeys());

		// Attach to server provider listeners.
		result.add(new AttachUIListeners(m_mainFrame));

		// Create the login task and add it to the tasks
		result.add(createLoginTask());

		// ...attempt to validate the license - until this works, we don't know
		// if there is a valid license. if the server is communicated with, this
		// might switch to talking to a different server
		result.add(new ValidateStudioLicense(m_mainFrame));

		// ...build the main frame UI. This creates the tile/control panel
		// instances that will be used for displaying the workspace
		result.add(createBuildUITask());

		// Attach to server providers.
		result.add(new AttachDataNetworkListener(m_mainFrame));

		// ...show the window now that everything is ready. this will block
		// until the user accepts the agreement. we will wait on this to
		// finish before taking care of showing the splash screen
		result.add(new ShowMainFrame(m_mainFrame, m_splashScreen));

		// ...the splash disposal step is done in the post initialization step
		// (wait until we know the splash screen is gone because the main
		// frame with the agreement is showing)
		result.add(new PostInitializeUI());

		// Return tasks
		return result;
	}


	/**
	 * Create the login task
	 */
	protected LauncherTask createLoginTask()
		throws IOException
	{
		// Logging in - check if we are being requested to login automatically
		// (if it has not already been disabled)
		final ProfileManager profileManager = new ProfileManager();
		boolean loginWithSAML = false;

		// Checked first, so auto-login takes precedence over a launch file, and a launch file over
		// the regular login.
		if (profileManager.checkAndDisableAutoLogin())
		{
			Log.debug3(TAG, "Logging in automatically");
			return new LoginAutomatically(m_mainFrame, m_imageCacheInitializer);
		}

		// ...nope we have a launch file and we are logging in using that
		else if (m_studioLaunchFileSupport.isLaunchingFromFile())
		{
			Log.debug3(TAG, "Logging in from a launch file");
			return new LoginFromFile(m_studioLaunchFileSupport, m_mainFrame,
				m_imageCacheInitializer);
		}

		// ...regular manual login process using Access like website
		else if (!loginWithSAML)
		{
			Log.debug3(TAG, "Using regular login procedure");
			return new LoginToAccess(m_mainFrame,
				m_imageCacheInitializer);
		}
		// ...SAML login process
		else
		{
			Log.debug3(TAG, "Using SAML login procedure");
			return new LoginWithSAML(m_mainFrame,
				m_imageCacheInitializer);
		}
	}


	/**
	 * Create the main frame. By default this creates the full-fledge DA Studio.
	 * Subclasses can alter this to create something different that might not
	 * use a framework as full as DA Studio does.
	 *
	 * @param properties The startup properties passed to DA Studio at launch
	 *            time (either from the command line or a file)
	 */
	protected MainFrame createMainFrame(final Properties properties)
	{
		// DAStudioLauncherLite overrides this to create a MainFrameLite instead.
		return new MainFrameRegular(properties, this);
	}


	/**
	 * Create the task to be performed to build the main frame. By default this
	 * builds the full-fledge DA Studio UI. Subclasses can alter this to create
	 * something simpler or different.
	 */
	protected LauncherTask createBuildUITask()
	{
		// Requires m_mainFrame. It is called from createLaunchTasks, which launchDAStudio invokes
		// only after creating the frame.
		return m_mainFrame.createBuildUITask();
	}


	/**
	 * Run all tasks in the queue. This is a blocking call, so if one of the
	 * tasks needs to spin parts of the work off into a separate thread, these
	 * are responsible for blocking manually so they wait for all threads to
	 * complete and just not return.
	 *
	 * @param tasks The list of tasks, which must not be null or else a NPE will
	 *            occur
	 */
	protected void runAllTasks(final Queue<LauncherTask> tasks)
	{
		// Run tasks
		LauncherTask task = tasks.poll();

		// Ends when poll returns null. An empty queue runs nothing and leaves the progress
		// unchanged.
		while (task != null)
		{
			// The counter is never reset, so launch-phase progress continues from where the
			// pre-launch tasks stopped.
			m_currentTaskNumber++;

			// The 1f forces float division; integer division would report 0 until the last task.
			// Before launchDAStudio recomputes m_totalTasks it is 15, so three pre-launch tasks
			// report 1/15, 2/15 and 3/15 (0.2 at most).
			final float progress = (1f * m_currentTaskNumber) / m_totalTasks;
			m_splashScreen.setProgress(progress);

			// Run the task
			if (m_loggingEnabled)
			{
				// Per-task logging starts only once the main frame exists.
				Log.debug3(TAG, "Executing DA Studio launch task: "
					+ task.getTaskName() + "...");
			}

			try
			{
				task.run();
			}
			catch (Throwable e)
			{
				// Before the main frame exists, no dialog or recovery is attempted. The failure is
				// only printed to stderr.
				if (m_loggingEnabled)
				{
					Log.error("Unable to execute launcher task: "
						+ (task != null ? task.getTaskName() : "no task"), e);

					// A ConfigUpdateException gets its own handler, which always ends the process,
					// through exitImmediate or System.exit.
					if (e instanceof ConfigUpdateException)
					{
						// Exiting anyway
						handleConfigUpdateException((ConfigUpdateException) e);
					}
					else
					{
						// Not sure what went wrong
						handleThrowable(e);
					}
				}
				else
				{
					System.err.println("Unable to execute launcher task: "
						+ (task != null ? task.getTaskName() : "no task"));
					e.printStackTrace();
				}
			}
			task = tasks.poll();
		}
	}


	/**
	 * Handle a configuration update exception. This means that DA Studio
	 * needs to exit because it cannot update the configuration for some reason.
	 * Try to provide the user with a quick and friendly exit.
	 *
	 * @param e The update configuration exception
	 */
	private void handleConfigUpdateException(final ConfigUpdateException e)
	{
		Log.error("Unable to update configuration", e);

		// With a frame, exit goes through exitImmediate. Without one, the process ends with
		// System.exit after the dialog.
		if (m_mainFrame != null)
		{
			// Don't know what to do - display a message
			final DialogCommon dialogCommon = m_mainFrame.getDialogCommon();

			// When the frame has no DialogCommon, fall back to the generic missing-files message.
			if (dialogCommon != null)
			{
				dialogCommon.accessConfigUpdateError(e.getErrorCode());
			}
			else
			{
				// TODO: Update error message with instructions on how to reinstall
				// DA Studio without reinstalling (i.e. check website when there
				// is another download of the same software version, and install
				// that, and it should overwrite the current installation
				DialogUtils.showError(
					Messages.MSG_COMPONENT_SOME_FILES_ARE_MISSING_FROM_CURRENT_INSTALLATION_TRY_TO_REINSTALL_DEVICEANYWHERE_STUDIO,
					null);
			}

			// Exit happens whichever of the two messages was shown.
			m_mainFrame.exitImmediate();
		}
		else
		{
			// Don't know what to do - display a message
			// TODO: Update error message with instructions on how to reinstall
			// DA Studio without reinstalling (i.e. check website when there
			// is another download of the same software version, and install
			// that, and it should overwrite the current installation
			DialogUtils.showError(
				Messages.MSG_COMPONENT_SOME_FILES_ARE_MISSING_FROM_CURRENT_INSTALLATION_TRY_TO_REINSTALL_DEVICEANYWHERE_STUDIO,
				null);
			// A nonzero status marks the exit as a failure.
			System.exit(-1);
		}
	}


	/**
	 * Handle general throwable occured in the DA Studio tiles/control panels
	 *
	 * @param throwable the object thrown
	 */
	protected void handleThrowable(final Throwable throwable)
	{
		// hasRecoveredToday decides the path. If it is true, only an error and exit are offered;
		// otherwise the user may choose a repair.
		final InstallationRecovery recovery = new InstallationRecovery();

		// First test whether we have already tried to recover once today, if
		// so, then there is no point to do it now
		if (recovery.hasRecoveredToday())
		{
			// Yes, already recovered today - display an error message and hope
			// they try to re-install manually
			// The <html> prefix makes Swing render the message as HTML.
			final String message = "<html>"
				+ Messages.MSG_COMPONENT_STUDIO_HAS_ATTEMPTED_TO_REINSTALL_ITSELF_BUT_WAS_NOT_SUCCESSFULBRYOU_CAN_TRY_THE_FOLLO;
			final String title = Messages.MSG_COMPONENT_ERROR_3;
			// The dialog is modal, so exitImmediate runs only after the user dismisses it.
			JOptionPane.showMessageDialog(null, message, title,
				JOptionPane.ERROR_MESSAGE);

			m_mainFrame.exitImmediate();
		}
		else
		{
			// options[1], the quit choice, is the default selection.
			final String[] options = {
				Messages.MSG_COMPONENT_REPAIR__REINSTALL, Messages.MSG_COMPONENT_CANCEL__QUIT};
			// With custom options the result is the index of the chosen button, so index 0
			// (repair) equals YES_OPTION. Closing the dialog returns CLOSED_OPTION (-1).
			final int option = JOptionPane.showOptionDialog(
				null,
				"<html>"
					+ Messages.MSG_COMPONENT_STUDIO_HAS_DETECTED_A_PROBLEM_AND_CANNOT_STARTBRTO_REPAIR_A_REINSTALL_IS_REQUIRED,
				Messages.MSG_COMPONENT_DEVICEANYWHERE_STUDIO_RECOVERY, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

			if (option == JOptionPane.YES_OPTION)
			{
				// A null throwable is recorded as "none".
				final String message = "Recovering from exception in MainFrame. "
					+ "Throwable: " + (throwable != null
					? throwable.getMessage() : "none");

				try
				{
					// A failed recovery is only printed; the restart below still happens.
					recovery.recoverCurrentInstallation(message, true, true);
				}
				catch (Throwable e)
				{
					System.out.println("CRITICAL: unable to recover");
					e.printStackTrace();
				}

				// The installation is recovering - restart DA Studio
				m_mainFrame.restart();
			}

			// Fall through, stop the studio
			else
			{
				// Reached for the quit choice and for closing the dialog.
				m_mainFrame.exitImmediate();
			}
		}
	}
}
