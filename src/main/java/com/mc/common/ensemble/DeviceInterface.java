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

    /** Whether the lock was taken over from another session. */
    private boolean m_forced;

    DeviceInterface( EnsembleManager manager, Device device )
    {
        m_manager = manager;
        m_device = device;
    }

    /**
     * Locks the device for this session, or releases it.
     *
     * @param lock true to lock, false to release
     * @param force true when the lock is taken over from another session
     * @param silent true to report no status text
     */
    public synchronized void lockDevice( boolean lock, boolean force, boolean silent )
    {
        if( m_locked == lock )
        {
            return;
        }
        m_locked = lock;
        m_forced = lock && force;
        if( !silent )
        {
            m_manager.reportStatus( ( lock ? "Device locked: " : "Device released: " ) + m_device.getName()
                + ( m_forced ? " (taken over)" : "" ) );
        }
    }
}
