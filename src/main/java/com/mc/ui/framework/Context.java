package com.mc.ui.framework;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.mc.common.Log;
import com.mc.common.util.ListenerSupport;

/**
 * The UI context of an application frame: a registry of shared objects by class, the error
 * report point, background tasks and the QTP recording state. One context of the process is the
 * default context; creating a context does not make it the default, {@link #setDefaultContext}
 * does.
 */
public class Context
{
    /** The default context of the process; null until one is set. */
    private static volatile Context s_defaultContext;

    private final JFrame m_mainFrame;

    private final UIStateTracker m_stateTracker;

    private final Map<Class<?>, Object> m_objects = new HashMap<Class<?>, Object>();

    private final BackgroundTaskManager m_backgroundTaskManager = new BackgroundTaskManager( this );

    private final ListenerSupport<ChangeListener> m_qtpRecordingListeners = new ListenerSupport<ChangeListener>(
            "QTP recording listeners" );

    private volatile boolean m_noQTPConnectionForDevOnly;

    private volatile boolean m_qtpDebugMode;

    private volatile boolean m_qtpRecordingOn;

    /**
     * Creates a context with a new UI state tracker.
     *
     * @param mainFrame the application frame
     */
    public Context( JFrame mainFrame )
    {
        this( mainFrame, new UIStateTracker() );
    }

    /**
     * @param mainFrame the application frame
     * @param stateTracker the UI state tracker
     */
    public Context( JFrame mainFrame, UIStateTracker stateTracker )
    {
        m_mainFrame = mainFrame;
        m_stateTracker = stateTracker;
    }

    /**
     * @return the default context of the process, or null when none is set
     */
    public static Context getDefaultContext()
    {
        return s_defaultContext;
    }

    /**
     * Makes the context the default context of the process.
     *
     * @param context the context
     */
    public static void setDefaultContext( Context context )
    {
        s_defaultContext = context;
    }

    /**
     * @return the application frame
     */
    public JFrame getMainFrame()
    {
        return m_mainFrame;
    }

    /**
     * Registers an object under a class, replacing any earlier one.
     */
    public void putObject( Class<?> key, Object value )
    {
        synchronized( m_objects )
        {
            m_objects.put( key, value );
        }
    }

    /**
     * @return the object registered under the class, or null
     */
    public Object getObject( Class<?> key )
    {
        synchronized( m_objects )
        {
            return m_objects.get( key );
        }
    }

    /**
     * Reports an exception raised while doing something; it is logged.
     *
     * @param intendedAction what was being done
     * @param throwable the exception
     */
    public void reportException( String intendedAction, Throwable throwable )
    {
        Log.error( intendedAction, throwable );
    }

    /**
     * @return the manager that runs this context's background tasks
     */
    public BackgroundTaskManager getBackgroundTaskManager()
    {
        return m_backgroundTaskManager;
    }

    /**
     * Shuts the context down: background tasks already started finish, no new ones start.
     */
    public void shutDown()
    {
        m_backgroundTaskManager.shutDown();
    }

    /**
     * @return whether the QTP connection is left out (development only)
     */
    public boolean isNoQTPConnectionForDevOnly()
    {
        return m_noQTPConnectionForDevOnly;
    }

    /**
     * Sets whether the QTP connection is left out (development only).
     */
    public void setNoQTPConnectionForDevOnly( boolean noQTPConnection )
    {
        m_noQTPConnectionForDevOnly = noQTPConnection;
    }

    /**
     * @return whether QTP debug mode is on
     */
    public boolean isQTPDebugMode()
    {
        return m_qtpDebugMode;
    }

    /**
     * Sets whether QTP debug mode is on.
     */
    public void setQTPDebugMode( boolean debugMode )
    {
        m_qtpDebugMode = debugMode;
    }

    /**
     * @return whether QTP recording is on
     */
    public boolean isQTPRecordingOn()
    {
        return m_qtpRecordingOn;
    }

    /**
     * Sets whether QTP recording is on; the listeners are told by the fire methods.
     */
    public void setQTPRecordingOn( boolean recordingOn )
    {
        m_qtpRecordingOn = recordingOn;
    }

    /**
     * Adds a listener told, on the firing thread, each time QTP recording starts or stops; it
     * reads the new state with {@link #isQTPRecordingOn()}.
     */
    public void addQTPRecordingListener( ChangeListener listener )
    {
        m_qtpRecordingListeners.addListener( listener );
    }

    /**
     * Tells the QTP recording listeners that recording started.
     */
    public void fireQTPRecordingStartedEvent()
    {
        fireQTPRecordingChanged();
    }

    /**
     * Tells the QTP recording listeners that recording stopped.
     */
    public void fireQTPRecordingStoppedEvent()
    {
        fireQTPRecordingChanged();
    }

    private void fireQTPRecordingChanged()
    {
        final ChangeEvent event = new ChangeEvent( this );
        m_qtpRecordingListeners.fire( listener -> listener.stateChanged( event ) );
    }
}
