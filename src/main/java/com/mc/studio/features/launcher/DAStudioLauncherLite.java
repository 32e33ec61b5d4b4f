package com.mc.studio.features.launcher;

import com.mc.common.Log;
import com.mc.studio.MainFrame;
import com.mc.studio.MainFrameLite;
import com.mc.studio.features.launcher.file.StudioLaunchFileSupport;
import com.mc.studio.features.launcher.tasks.AttachDataNetworkListener;
import com.mc.studio.features.launcher.tasks.AttachUIListeners;
import com.mc.studio.features.launcher.tasks.BootstrapStudio;
import com.mc.studio.features.launcher.tasks.CheckOffendingProcesses;
import com.mc.studio.features.launcher.tasks.EnterLicenseKeys;
import com.mc.studio.features.launcher.tasks.InitializePlaformLAF;
import com.mc.studio.features.launcher.tasks.InitializeStudioLaunchFile;
import com.mc.studio.features.launcher.tasks.LoadStudioConfiguration;
import com.mc.studio.features.launcher.tasks.PostInitializeUI;
import com.mc.studio.features.launcher.tasks.ShowMainFrame;
import com.mc.studio.features.launcher.tasks.StartLoadingImageCache;
import com.mc.studio.features.launcher.tasks.UpdateStudioProfile;
import com.mc.studio.features.launcher.tasks.ValidateStudioLicense;
import com.mc.studio.views.splash.QTPSplashScreen;

import java.util.LinkedList;
import java.util.Properties;
import java.util.Queue;

/**
 * This class is the DA Studio launcher for the base component - it is stripped
 * from all the aspects of DA Studio that are not essential for this execution.
 *
 */
public class DAStudioLauncherLite extends DAStudioLauncher
{
	/**
	 * Create the main frame. This creates the lite main frame instead of the
	 * full-fledge DA Studio.
	 *
	 * @param properties The startup properties passed to DA Studio at launch
	 *            time (either from the command line or a file)
	 */
	@Override
	protected MainFrame createMainFrame(final Properties properties)
	{
		// Used in place of MainFrameRegular; everything else the launcher builds still goes
		// through the base class.
		return new MainFrameLite(properties, this);
	}


	/**
	 * Create the tasks to do before the regular startup of the studio. We split
	 * them just for the purposes of tracking the progress bar at the startup
	 * screen.
	 *
	 * @param properties The DA Studio startup properties
	 */
	@Override
	protected Queue<LauncherTask> createPreLaunchTasks(final Properties properties)
	{
		// No ShowStartupScreen task here, so the pre-launch count is 2 without a launch file and 3
		// with one.
		final Queue<LauncherTask> result = new LinkedList<LauncherTask>();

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
	 * This step creates the splash screen and logs the java system properties
	 * to the log file.
	 */
	@Override
	public void initialize(final Properties properties)
	{
		// Remember these.
		m_properties = properties;

		// Create splash startup
		m_splashScreen = new QTPSplashScreen("DeviceAnywhere Studio");
		// The field holds any SplashScreen, so the base class's progress and task code work
		// unchanged with this splash.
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

		// Called once runAllTasks has returned, i.e. after the pre-launch tasks have run. This
		// logging goes through Log.trace directly, not gated by m_loggingEnabled.
		logJavaSystemProperties();
	}


	/**
	 * Log the java system properties to the log file.
	 */
	protected void logJavaSystemProperties()
	{
		// Log misc info about the environment we are running in, in order to
		// help debugging and Tech Support.
		final String[] propertyNames = {"java.version", "java.vm.version", "java.runtime.version",
			"java.vendor.url"};

		final Properties properties = System.getProperties();

		// A property that is not set is logged as "null" by the string concatenation.
		for (final String propertyName : propertyNames)
		{
			Log.trace(DAStudioLauncherLite.class, "", propertyName + " = "
				+ properties.getProperty(propertyName));
		}
	}


	/**
	 * Create a series of tasks to be executed sequentially. These tasks are
	 * executed directly by the command thread, so they should not block. If they
	 * need anything substantial, it should be spun off onto a separate thread.
	 *
	 * @return The series of tasks to be executed to launch DA Studio
	 * @throws Exception If there is a login problem or some other error
	 */
	@Override
	protected Queue<LauncherTask> createLaunchTasks() throws Exception
	{
		// Twelve tasks, in a different order from the regular launcher. The frame is shown first,
		// login comes before AttachUIListeners, and there is no StartUpdatingSplashImages. With 2
		// pre-launch tasks, m_totalTasks becomes 2 + 12 - 2 = 12.
		final Queue<LauncherTask> result = new LinkedList<LauncherTask>();

		// First here, unlike the regular launcher, which shows the frame only after the UI is
		// built.
		result.add(new ShowMainFrame(m_mainFrame, m_splashScreen));

		// Create update configuration task
		result.add(new UpdateStudioProfile(m_mainFrame,
			m_studioLaunchFileSupport.isLaunchingFromFile()));

		// ...boot the studio. this will collect a bunch of images from the
		// calling thread and save to memory for later use
		result.add(new BootstrapStudio(m_mainFrame));

		// Check if there are any offending processes running now that might mess
		// us up
		result.add(new CheckOffendingProcesses(m_mainFrame));

		// ...start loading the image cache - the images will be stored on disk
		// now and we will be able to write them to the destination location
		result.add(new StartLoadingImageCache(m_imageCacheInitializer));

		// ...attempt to enter license keys. if the server is communicated with,
		// this might switch to talking to a different server
		result.add(new EnterLicenseKeys());

		// Create the login task
		result.add(createLoginTask());

		// Attach to server provider listeners.
		result.add(new AttachUIListeners(m_mainFrame));

		// ...attempt to validate the license - until this works, we don't know
		// if there is a valid license. if the server is communicated with, this
		// might switch to talking to a different server
		result.add(new ValidateStudioLicense(m_mainFrame));

		// ...build the main frame UI. This creates the tile/control panel
		// instances that will be used for displaying the workspace
		result.add(createBuildUITask());

		// Attach to server providers.
		result.add(new AttachDataNetworkListener(m_mainFrame));

		// ...the splash disposal step is done in the post initialization step
		// (wait until we know the splash screen is gone because the main
		// frame with the agreement is showing)
		result.add(new PostInitializeUI());

		// Return tasks
		return result;
	}
}
