package com.mc.studio;

import com.mc.bootstrap.BootstrapDownload;
import com.mc.bootstrap.BootstrapUICallback;
import com.mc.common.Config;
import com.mc.common.FileUtil;
import com.mc.common.Log;
import com.mc.common.Stringtable;
import com.mc.common.cache.CacheManager;
import com.mc.common.ensemble.EnsembleManager;
import com.mc.common.util.BrowserControl;
import com.mc.common.util.StringUtil;
import com.mc.common.vport.ClientMCVirtualComPortImpl;
import com.mc.obmodel.Customer;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Muser;
import com.mc.studio.features.error_tracker.ErrorTracker;
import com.mc.studio.features.launcher.DAStudioLauncher;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.licensing.DAStudioLicenseException;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.manager.FeatureManager;
import com.mc.studio.listeners.DAStudioEditorChangeListener;
import com.mc.studio.listeners.DAStudioIAppEvent;
import com.mc.studio.utils.CommandLinePropertiesReader;
import com.mc.studio.views.dialogs.OptionsDialog;
import com.mc.studio.views.frame.DCFrame;
import com.mc.studio.views.splash.SplashScreen;
import com.mc.ui.framework.CursorManager;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.UIStateTracker;
import com.mc.ui.framework.components.dialogs.ViewMessageDialog;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * <b>MainFrame is the main application frame of the Studio.</b> <br>
 * Common methods for all editor frames are implemented inside this class
 */
public abstract class MainFrame extends DCFrame implements BootstrapUICallback, DAStudioEditorChangeListener, ComponentListener
{
    /** Serial Version UID */
    private static final long serialVersionUID = -1654785255408548416L;

    /**
     * This is the total wait allowed in shutdownJoin: 1 * 60 * 1000 = 60,000 ms.
     */
    private static final long SHUTDOWN_JOIN_TIMEOUT = 1 * 60 * 1000;

    /* File used to check for execution of new version thru restart */
    protected static final String RESTART_FILE = "restart";

    /**
     * <b>MainFrame Constructor</b><br>
     * Sets up the frame title, icon and dialogs
     * @param properties the properties from command line
     * @param launcher the launcher
     */
    protected MainFrame(Properties properties, DAStudioLauncher launcher)
    {
        // The title is application.name, a space, then application.version from configuration.
        super(Config.get("application.name") + " " + Config.get("application.version"));
        m_launcher = launcher;
        m_launchProperties = properties;
        // Create configuration table
        m_stateData = new Stringtable();

        /*  Create the dialog common object of UI dialogs  */
        m_dialogCommon = createDialogCommon();

        /*  Store event listener for this application  */
        m_appEventLisener = new DAStudioIAppEvent(this);

        // Set frame icon image
        ImageIcon icon = new ImageIcon(UIDefines.APP_LARGE_ICON);
        setIconImage(icon.getImage());

        // set a minimum size on the screen
        setMinimumSize(new Dimension(640, 480));
        
        // Set shut down not perform to be able to get closing event
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    /**
     * This constructor leaves m_launcher, m_dialogCommon and m_stateData null. getSplashScreen and
     * getActiveFrame need m_launcher set.
     */
    protected MainFrame()
    {
    }

    /**
     * Creates the object containing all UI dialogs
     * 
     * @return The object containing all UI dialogs
     */
    protected DialogCommon createDialogCommon()
    {
        // This is called from the constructor, so an override runs before the subclass's own
        // fields are initialized.
        return new DialogCommon(this);
    }

    /**
     * <pre>
     * This method sets the URL opened on logout
     * </pre>
     */
    public void setLogoutURL(String logoutURL)
    {
        m_logoutURL = logoutURL;
    }

    /**
     * Returns the current ensemble manager
     * 
     * @return The current ensemble manager
     */
    public EnsembleManager getEnsembleManager()
    {
        return m_ensembleManager;
    }

    /**
     * Returns the current dataAccess manager
     * 
     * @return The current dataAccess manager
     */
    public DataAccess getDataAccess()
    {
        return m_dataAccess;
    }

    /**
     * Returns the current feature manager
     * 
     * @return The current feature manager
     */
    public FeatureManager getFeatureManager()
    {
        return m_featureManager;
    }

    /**
     * Returns an object containing all UI dialogs
     * 
     * @return An object containing all UI dialogs
     */
    public DialogCommon getDialogCommon()
    {
        return m_dialogCommon;
    }

    /**
     * Returns the manager for the current application cursor
     * 
     * @return The manager for the current application cursor
     */
    public CursorManager getCursorManager()
    {
        return m_cursorManager;
    }

    /**
     * Returns the splash screen object
     * 
     * @return the splash screen object
     */
    public SplashScreen getSplashScreen()
    {
        // This needs m_launcher, which only the full constructor sets.
        return m_launcher.getSplashScreen();
    }

    /**
     * Retrieves the editor of type editorIntf
     * 
     * @param editorIntf
     *            <b>Studio Editor Class<br>
     *            Class of the editor to be opened
     */
    public abstract <T> T retrieveEditor(Class<T> editorIntf);

    /**
     * Gets the collection of editors contained in the MainFrame
     * 
     * @return the collection of editors contained in the MainFrame. The returned list contains all opened editors at the time of the call
     */
    public abstract Collection<Object> retrieveEditors();

    /**
     * {@inheritDoc}
     */
    @Override
    public JFrame getActiveFrame()
    {
        // Dialogs parented here attach to the splash while it is visible, and to this frame
        // afterwards.
        SplashScreen splash = m_launcher.getSplashScreen();
        if (splash != null && splash.isVisible())
        {
            return splash;
        }
        else
        {
            return this;
        }
    }

    /**
     * Returns the properties specified through the command line
     * 
     * @return The launch properties
     */
    public Properties getLaunchProperties()
    {
        return m_launchProperties;
    }

    /**
     * Releases the license and shuts down the data access, features and ensembles
     */
    public void shutdown()
    {
        // exit calls shutdown and then shutdownJoin, which calls it again. The flag makes every
        // call after the first do nothing.
        if (!m_shutdown)
        {

            try
            {
                // The license is released first. A failure is only printed, and shutdown
                // continues.
                DAStudioLicenseManager.getInstance().releaseLicense(DAStudioLicenseManager.StudioLicenseStateListener.ReleaseReason.SHUTDOWN);
            }
            catch (DAStudioLicenseException e)
            {
                e.printStackTrace();
            }

            // This is set only after the license release attempt, so inShutdown turns true after
            // that point.
            m_shutdown = true;

            if (!StringUtil.isBlank(m_logoutURL))
            {
                BrowserControl.displayURL(m_logoutURL);
            }

            if (m_dataAccess != null)
            {
                m_dataAccess.shutdown();
            }

            // m_featureManager is created by its field initializer in both constructors.
            m_featureManager.uninitialize();

            if (m_ensembleManager != null)
            {
                m_ensembleManager.shutdown();
            }

            ClientMCVirtualComPortImpl.shutdownAllClient();
        }
    }

    public ErrorTracker getErrorTracker()
    {
        return m_errorTracker;
    }

    /**
     * Return the UI state tracking object
     * 
     * @return The UI state tracking object
     */
    public UIStateTracker getUIStateTracker()
    {
        // The tracker is created lazily on first access, so an override of createUIStateTracker
        // decides its type.
        if (m_stateTracker == null)
        {
            createUIStateTracker();
        }
        return m_stateTracker;
    }

    /**
     * Create a UI state tracking object (if necessary)
     */
    protected void createUIStateTracker()
    {
        m_stateTracker = new UIStateTracker();
    }

    /**
     * Get the configuration state table
     * 
     * @return the configuration state table
     */
    public Stringtable getConfig()
    {
        return m_stateData;
    }

    /**
     * Returns all exit callback objects
     * 
     * @return A collection containing all exit callback objects
     */
    public Collection<DAStudioExitCallback> getExitCallbacks()
    {
        return m_exitCallbacks;
    }

    /**
     * Method used to register an exit callback object
     * 
     * @param callback A callback object to be added to the collection
     */
    public void addExitCallback(DAStudioExitCallback callback)
    {
        // Null is rejected. Because the store is a HashSet, adding the same callback twice keeps
        // one entry.
        if (callback == null)
        {
            throw new IllegalArgumentException("No callback specified");
        }
        m_exitCallbacks.add(callback);
    }


    /**
     * Returns the object that handles certain application-wide events
     * @return The object that handles certain application-wide events
     */
    public DAStudioIAppEvent getAppEventLisener()
    {
        return m_appEventLisener;
    }

    // -------------------------------------------------------------------------------
    // Utility methods to return current authenticated object
    // -------------------------------------------------------------------------------
    /**
     * Get the authenticated Customer object
     * @return The authenticated Customer object
     */
    public Customer getCustomer()
    {
        // This needs setDataAccess to have run. m_dataAccess starts null and shutdownJoin clears
        // it again.
        return m_dataAccess.getCustomer();
    }

    /**
     * Get the authenticated Muser object
     * @return The authenticated Muser object
     */
    public Muser getMuser()
    {
        return m_dataAccess.getMuser();
    }

    /**
     * Returns true if in shutdown phase and used to determine whether
     * bootstrap download should exit now.
     *
     * @return True if in shutdown phase
     */
    public boolean inShutdown()
    {
        return (m_shutdown);
    }

    /**
     * It calls the isIdle function of the ensemble manager to check if there is an ensemble executing an edit session
     * @param numberOfSeconds time in seconds to check the idle.
     * @return Returns a boolean indicating if the ensemble is idle
     */
    public boolean isIdle(int numberOfSeconds)
    {
        // This requires setDataAccess to have created the ensemble manager, and shutdownJoin not
        // to have cleared it yet.
        return m_ensembleManager.isIdle(numberOfSeconds);
    }

    /**
     * This function shuts down all the threads started by MainFrame or any of it's components so program can
     * exit well.
     */
    public void shutdownJoin()
    {
        shutdown();
        // The deadline is fixed once, so the waits below together stay within
        // SHUTDOWN_JOIN_TIMEOUT.
        final long endTime = System.currentTimeMillis() + SHUTDOWN_JOIN_TIMEOUT;

        if (m_dataAccess != null)
        {
            long timeLeft = endTime - System.currentTimeMillis();
            // The join is skipped when the time is already used up.
            if (timeLeft > 0)
            {
                m_dataAccess.shutdownJoin(timeLeft);
            }
            // The reference is cleared even when the join was skipped or ran out of time.
            m_dataAccess = null;
        }
        if (m_ensembleManager != null)
        {
            // shutdown already stopped this manager once. The call is repeated before the
            // reference is cleared.
            m_ensembleManager.shutdown();
            m_ensembleManager = null;
        }

    }

    /**
     * Shuts down and exits the application
     */
    public void exit()
    {
        exit(null);
    }

    /**
     * Shuts down and exits the application, showing the given message first if not blank
     * 
     * @param message The message to show before exiting
     */
    public void exit(String message)
    {
        // Shutdown runs before the message is shown, so the license is already released while the
        // user reads it.
        shutdown();
        if (!StringUtil.isBlank(message))
        {
            ViewMessageDialog dlg = new ViewMessageDialog("Exit Mobile Testing Enterprise Studio", this);
            dlg.setMessage(message);
            dlg.pack();
            dlg.centerInScreen();
            // This will block the exit until user close the dialog.
            dlg.setVisible(true);
        }
        // The frame is disposed before waiting on background work. Exit code 0 marks a normal
        // exit.
        dispose();
        shutdownJoin();
        System.exit(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exitImmediate()
    {
        // This skips shutdown entirely: no license release and no data access or ensemble
        // shutdown. Only the logout page and cache flush happen before exit code -1.
        if (!StringUtil.isBlank(m_logoutURL))
        {
            BrowserControl.displayURL(m_logoutURL);
        }
        dispose();
        unloadConfig();
        System.exit(-1);
    }

    /**
     * Unloads configuration cache
     */
    public void unloadConfig()
    {
        CacheManager.flushCache();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restart()
    {
        // Exit code 0 is the same as a normal exit, so the marker file written first is the only
        // sign of a restart.
        markRestart();
        System.exit(0);
    }
    
    /**
     * Writes the restart marker file
     */
    public void markRestart()
    {
        try
        {
            // This writes the text "restart" into the file named by RESTART_FILE.
            FileUtil.writeFile(RESTART_FILE, RESTART_FILE);
            // The method waits one second before returning, and restart exits right after. Any
            // failure here, including interruption, is only logged, and restart still exits.
            Thread.sleep(1 * 1000);
        }
        catch (Exception e)
        {
            Log.error("Error while restarting application", e);
        }
    }
    
    /**
     * Retrieves the Options dialog.  Create one if it doesn't already exist.
     * @return the option dialog.
     */
    public OptionsDialog getOptionsDialog()
    {
        if (optionsDialog == null)
        {
            // The dialog is built once on the options tab and reused by later calls.
            optionsDialog = new OptionsDialog(this, OptionsDialog.OPTIONS_TAB);
        }
        return optionsDialog;
    }

    /**
     * Sets the data access manager from external command line and changes the ensemble manager to work with the dataAccess specified
     * @param dataAccess The data access manager to be set
     */
    public void setDataAccess(DataAccess dataAccess)
    {
        m_dataAccess = dataAccess;
        // Each call builds a new ensemble manager bound to the given data access and the
        // application event listener.
        m_ensembleManager = new EnsembleManager(m_dataAccess, false, getAppEventLisener());
    }

    /**
     * <pre>
     * This method sets the bootstrap download
     * </pre>
     */
    public void setBootstrapDownload(BootstrapDownload bootstrapDownload)
    {
        m_bootstrapDownload = bootstrapDownload;
    }
    
    /**
     * <pre>
     * This method returns the bootstrap download
     * </pre>
     */
    public BootstrapDownload getBootstrapDownload()
    {
        return m_bootstrapDownload;
    }


    /**
     * @param args
     */
    public static void main(String[] args)
    {
        try
        {
            Properties props = CommandLinePropertiesReader.parseProgramArguments(args);
            
            DAStudioLauncher launcher = new DAStudioLauncher();
            launcher.initialize(props);
            launcher.launchDAStudio();
        }
        catch (Exception e)
        {
            System.err.println("Fatal error: unable to launch DA Studio: " + e.getMessage());
            e.printStackTrace();
            // Any failure while parsing arguments or launching ends the process with exit code -1.
            System.exit(-1);
        }
    }
    
    /**
     * Creates a Main Frame specific task to build the UI for DA Studio.
     * @return A Launcher task
     */
    public abstract LauncherTask createBuildUITask();

    /* (non-Javadoc)
     * @see com.mc.studio.listeners.DAStudioEditorChangeListener#editorActivated(com.mc.studio.listeners.DAStudioEditorChangeListener.EditorActivatedEvent)
     */
    @Override
    public void editorActivated(EditorActivatedEvent e)
    {

    }

    /* (non-Javadoc)
     * @see com.mc.studio.listeners.DAStudioEditorChangeListener#editorDeactivated(com.mc.studio.listeners.DAStudioEditorChangeListener.EditorDeactivatedEvent)
     */
    @Override
    public void editorDeactivated(EditorDeactivatedEvent e)
    {
    }

    /* (non-Javadoc)
     * @see com.mc.studio.listeners.DAStudioEditorChangeListener#editorOpened(com.mc.studio.listeners.DAStudioEditorChangeListener.EditorOpenedEvent)
     */
    @Override
    public void editorOpened(EditorOpenedEvent e)
    {

    }

    /* (non-Javadoc)
     * @see com.mc.studio.listeners.DAStudioEditorChangeListener#editorClosed(com.mc.studio.listeners.DAStudioEditorChangeListener.EditorClosedEvent)
     */
    @Override
    public void editorClosed(EditorClosedEvent e)
    {

    }

    /* (non-Javadoc)
     * @see com.mc.studio.listeners.DAStudioEditorChangeListener#availableEditorsChanged(com.mc.studio.listeners.DAStudioEditorChangeListener.AvailableEditorsChangedEvent)
     */
    @Override
    public void availableEditorsChanged(AvailableEditorsChangedEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
     */
    @Override
    public void componentResized(ComponentEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
     */
    @Override
    public void componentMoved(ComponentEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
     */
    @Override
    public void componentShown(ComponentEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
     */
    @Override
    public void componentHidden(ComponentEvent e)
    {
    }   

    /**
     * Check whether or not we are running against QTP
     * 
     * @return True if running against QTP
     */
    public boolean isQTP()
    {
        // The base frame always answers false; subclasses may override.
        return false;
    }

    /** The start up loader object */
    protected DAStudioLauncher m_launcher;

    /** The properties specified through the command line. */
    protected Properties m_launchProperties = null;

    /** The Error tracker is responsible of tracking the exceptions and retrieving information about them the log. */
    protected ErrorTracker m_errorTracker = new ErrorTracker();

    /** The state tracker is responsible of the persistence of various parameters used by the UI */
    protected UIStateTracker m_stateTracker;

    /** Configuration table*/
    protected Stringtable m_stateData;

    /** The data access manager to communicate with the Database */
    protected DataAccess m_dataAccess = null;

    /** Lisener that handles certain application-wide events */
    protected DAStudioIAppEvent m_appEventLisener;

    /** A set of utility methods to perform ensemble related actions */
    protected EnsembleManager m_ensembleManager = null;

    /** Object that manages all runtime plugin features */
    protected FeatureManager m_featureManager = new FeatureManager();

    /** Common UI dialogs */
    protected DialogCommon m_dialogCommon;

    /**
     * The field is volatile so threads other than the one calling shutdown see the change through
     * inShutdown.
     */
    protected volatile boolean m_shutdown = false;

    /** The Bootstrap download object */
    protected BootstrapDownload m_bootstrapDownload = null;

    /** Collection of exit callback objects */
    protected Collection<DAStudioExitCallback> m_exitCallbacks = new HashSet<DAStudioExitCallback>();
    
    /** Manager for the application cursor */
    protected final CursorManager m_cursorManager = new CursorManager(this);
    
    /**
     * This is created lazily by getOptionsDialog.
     */
    protected OptionsDialog optionsDialog;
    
    /** The logout URL for an applicaton */
    protected String m_logoutURL;
}
