package com.mc.common.ensemble;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.HashMap;
import java.util.Map;

import com.mc.common.Log;
import com.mc.common.event.callback.IAppEvent;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Device;

/**
 * Manages the device sessions ("ensembles") of the logged-in user: the devices locked for the
 * user and the time of the user's last keyboard or mouse activity in the studio.
 */
public class EnsembleManager
{
    /** Receives status texts. */
    private final IAppEvent m_appEvent;

    /** The device interfaces by device ID. */
    private final Map<Integer, DeviceInterface> m_devices = new HashMap<Integer, DeviceInterface>();

    /** Time of the last user activity, in milliseconds. */
    private volatile long m_lastActivity = System.currentTimeMillis();

    /** Records user activity; null when there is no screen or after shutdown. */
    private AWTEventListener m_activityListener;

    /**
     * Creates the manager and starts tracking the user's activity.
     *
     * @param dataAccess accepted for the callers' sake; the manager does not keep it
     * @param releaseLocksOnShutdown accepted for the callers' sake; {@link #shutdown()} releases
     *            no device locks
     * @param appEvent receives status texts, may be null
     */
    public EnsembleManager( DataAccess dataAccess, boolean releaseLocksOnShutdown, IAppEvent appEvent )
    {
        m_appEvent = appEvent;
        if( !GraphicsEnvironment.isHeadless() )
        {
            m_activityListener = new AWTEventListener()
            {
                @Override
                public void eventDispatched( AWTEvent event )
                {
                    m_lastActivity = System.currentTimeMillis();
                }
            };
            Toolkit.getDefaultToolkit().addAWTEventListener( m_activityListener,
                AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK );
        }
    }

    /**
     * Tells whether the user has been idle for the given time.
     *
     * @param seconds the time in seconds
     * @return true when there was no keyboard or mouse activity for that long
     */
    public boolean isIdle( int seconds )
    {
        return System.currentTimeMillis() - m_lastActivity >= seconds * 1000L;
    }

    /**
     * Returns the interface to a device of this session.
     *
     * @param device the device
     * @return the interface, the same one for each call with that device
     */
    public DeviceInterface getDeviceInterface( Device device )
    {
        synchronized( m_devices )
        {
            DeviceInterface deviceInterface = m_devices.get( device.getObjectID() );
            if( deviceInterface == null )
            {
                deviceInterface = new DeviceInterface( this, device );
                m_devices.put( device.getObjectID(), deviceInterface );
            }
            return deviceInterface;
        }
    }

    /**
     * Stops tracking the user's activity and forgets the device interfaces. May be called more
     * than once.
     */
    public void shutdown()
    {
        if( m_activityListener != null )
        {
            Toolkit.getDefaultToolkit().removeAWTEventListener( m_activityListener );
            m_activityListener = null;
        }
        synchronized( m_devices )
        {
            m_devices.clear();
        }
    }

    /**
     * Reports a status text.
     *
     * @param status the text
     */
    void reportStatus( String status )
    {
        Log.info( status );
        if( m_appEvent != null )
        {
            m_appEvent.appStatus( status );
        }
    }
}
