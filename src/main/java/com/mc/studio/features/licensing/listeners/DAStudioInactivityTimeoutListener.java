/*
 * Detects user inactivity and releases the Studio license once the timeout passes, warning shortly
 * before. A global AWT listener only raises a flag on the event thread. A single-threaded timer
 * checks once a minute. If activity was seen and the warning is not showing, it resets the
 * last-activity time and sends an idle-time update to the gateway, then clears the flag. While a
 * license type is present, it compares elapsed idle time against the timeout, releasing the
 * license with TIMEOUT when exceeded or showing the warning dialog within the last two minutes.
 */
package com.mc.studio.features.licensing.listeners;

import com.mc.common.Log;
import com.mc.common.util.StringUtil;
import com.mc.netobjects.UpdateUserSessionIdleTime;
import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.licensing.DAStudioLicenseManager.StudioLicenseStateListener;
import com.mc.ui.framework.CommonUIDefines;
import com.mc.ui.framework.components.dialogs.ViewMessageDialog;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.eclipse.osgi.util.NLS;

/**
 * Warns user about inactivity timeout in advance and releases the
 * Studio license once the timeout is reached.
 * 
 * Listener is responsible for sending user session idle time update message to the gateway
 */
public class DAStudioInactivityTimeoutListener implements AWTEventListener {
    private static final long WARNING_MINUTES = 2;
    /**
     * Any event of these kinds, paint events included, counts as user activity.
     */
    private static long s_events[] = new long[] {
            AWTEvent.FOCUS_EVENT_MASK,
            AWTEvent.INPUT_METHOD_EVENT_MASK,
            AWTEvent.ITEM_EVENT_MASK,
            AWTEvent.KEY_EVENT_MASK,
            AWTEvent.MOUSE_EVENT_MASK,
            AWTEvent.MOUSE_MOTION_EVENT_MASK,
            AWTEvent.MOUSE_WHEEL_EVENT_MASK,
            AWTEvent.PAINT_EVENT_MASK,
            AWTEvent.TEXT_EVENT_MASK,
    };

    private final DAStudioLicenseManager m_licenseManager;
    private final long m_inactivityMinutes;
    private final DataAccess m_dataAccess;
    private final ViewMessageDialog m_inactivityNearDialog;
    /**
     * Shared between the event thread, which sets the flag, and the timer thread, which reads and
     * clears it. The flag starts true so the first tick sends an update.
     */
    private volatile long m_lastEventTime = System.currentTimeMillis();
    private volatile boolean m_uiEventsDetected = true;

    public DAStudioInactivityTimeoutListener(MainFrame mainFrame, DAStudioLicenseManager licenseManager) {
        m_licenseManager = licenseManager;
        m_dataAccess = mainFrame.getDataAccess();
        // One minute below the customer timeout. With 30, this is 29: the warning shows after more
        // than 27 idle minutes and the release happens after more than 29, checked only on minute
        // ticks.
        m_inactivityMinutes = m_licenseManager.getInactivityTimeoutMinutes() - 1;
        m_inactivityNearDialog = new ViewMessageDialog(
                "DeviceAnywhere Studio Inactivity Timeout", mainFrame);
        m_inactivityNearDialog.setCaptionIcon(CommonUIDefines.s_warningIcon32);
        m_inactivityNearDialog.setCaptionMessage("DeviceAnywhere Studio Inactivity Timeout is Near.");
    }

    public void attachListener() {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        for (int i = 0; i < s_events.length; i++) {
            toolkit.addAWTEventListener(this, s_events[i]);
        }
        ThreadFactory tf = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                return new Thread(r, "inactivity_timer");
            }
        };
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, tf);
        // First check runs one minute after attaching, then every minute on the single
        // "inactivity_timer" thread.
        executor.scheduleAtFixedRate(new InactivityCheckAction(), 1, 1, TimeUnit.MINUTES);
    }

    // AWTEventListener
    @Override
    public void eventDispatched(AWTEvent event) {
        // Runs for every matching event, so it only sets the flag and leaves the real work to the
        // timer.
        m_uiEventsDetected = true;
    }

    private class InactivityCheckAction implements Runnable {
        @Override
        public void run() {
            // Activity while the warning is visible does not reset the idle time, and the flag is
            // cleared below, so those events are lost.
            if (m_uiEventsDetected && !m_inactivityNearDialog.isVisible()) {
                m_lastEventTime = System.currentTimeMillis();
                // Send the user session idle time update to the gateway
                UpdateUserSessionIdleTime resetUserIdleTimeMsg =
                        new UpdateUserSessionIdleTime();
                resetUserIdleTimeMsg.setUserID(m_dataAccess.getMuser().getID());
                resetUserIdleTimeMsg.send(m_dataAccess.getDataNetwork());
            }
            m_uiEventsDetected = false;
            // do nothing if license is not yet acquired
            if (!StringUtil.isBlank(m_licenseManager.getLicenseTypeID())) {
                // check timeout
                if ((System.currentTimeMillis() - m_lastEventTime) / 1000 > m_inactivityMinutes * 60) {
                    handleInactivityTimeout();
                }
                // check "near"
                else if ((System.currentTimeMillis() - m_lastEventTime) / 1000 > (m_inactivityMinutes - WARNING_MINUTES) * 60) {
                    handleInactivityTimeoutNear();
                }
            }
        }

        private void handleInactivityTimeoutNear() {
            // Keeps the dialog from being rebuilt and reshown on every tick while it is already
            // open.
            if (m_inactivityNearDialog.isVisible()) {
                return;
            }
            // Shows the reduced timeout and the two-minute warning window, e.g. 29 and 2 for a
            // customer timeout of 30.
            m_inactivityNearDialog.setMessage(
                    NLS.bind("DeviceAnywhere Studio has been inactive for {0} minute(s). Session will be terminated in less than {1} minute(s)",
                            m_inactivityMinutes, WARNING_MINUTES));
            m_inactivityNearDialog.showDialog();
        }

        private void handleInactivityTimeout() {
            // dismiss if still visible
            m_inactivityNearDialog.dispose();
            // release license
            try {
                m_licenseManager.releaseLicense(StudioLicenseStateListener.ReleaseReason.TIMEOUT);
            } catch (Exception e) {
                // A failed release is only logged; the license stays marked as held, so the next
                // tick tries again.
                Log.error("Unable to release DA Studio license", e);
            }
        }
    }
}
