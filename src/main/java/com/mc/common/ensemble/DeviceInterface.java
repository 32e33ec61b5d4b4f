package com.mc.common.ensemble;

import com.mc.obmodel.Device;

/**
 * The session's interface to one device: whether the device is locked (reserved) for the user.
 */
public class DeviceInterface
{
    /** The manager of the session. */
    private final EnsembleManager m_manager;

    /** The device. */
    private final Device m_device;

    /** Whether the device is locked for this session. */
    private boolean m_locked;

    DeviceInterface( EnsembleManager manager, Device device )
    {
        m_manager = manager;
        m_device = device;
    }

    /**
     * Locks the device for this session and reports that as a status text, unless it is locked
     * already.
     *
     * @param lock accepted for the callers' sake; the device is locked whatever it is
     * @param force accepted for the callers' sake; a lock is never reported as taken over
     * @param silent accepted for the callers' sake; the status text is always reported
     */
    public synchronized void lockDevice( boolean lock, boolean force, boolean silent )
    {
        if( m_locked )
        {
            return;
        }
        m_locked = true;
        m_manager.reportStatus( "Device locked: " + m_device.getName() );
    }
}
