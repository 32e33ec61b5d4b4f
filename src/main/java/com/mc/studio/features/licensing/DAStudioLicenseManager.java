/*
 * Process-wide singleton that keeps the Studio license state and exchanges license requests with
 * the server. initialize must be called once with a DataAccess before any method that calls
 * ensureInitialized. It also registers a network listener that clears the state when an
 * administrator terminates the session. acquireLicense and releaseLicense send synchronous
 * requests and change the three state fields together under one lock, notifying registered
 * listeners while that lock is still held. getInactivityTimeoutMinutes gives the customer idle
 * timeout, used by the inactivity listener.
 */
package com.mc.studio.features.licensing;

import com.mc.common.util.ListenerSupport;
import com.mc.common.util.StringUtil;
import com.mc.net.NetMessage;
import com.mc.net.NetSession;
import com.mc.net.callback.INetMessageEvent;
import com.mc.netobjects.AccessTerminateUserSessionRequest;
import com.mc.netobjects.AcquireLicenseRequest;
import com.mc.netobjects.AcquireLicenseResponse;
import com.mc.netobjects.RevokeLicenseRequest;
import com.mc.netobjects.RevokeLicenseResponse;
import com.mc.obmodel.Customer;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Muser;

import java.util.TimeZone;

public class DAStudioLicenseManager {
    /**
     * Callbacks for state changes: acquired follows a successful acquire, and released carries the
     * reason and message from releaseLicense or from an administrator termination.
     */
    public interface StudioLicenseStateListener {
        public void studioLicenseAcquired();

        /**
         * EXTERNAL is raised here for administrator termination; TIMEOUT and SHUTDOWN are supplied
         * by callers of releaseLicense.
         */
        enum ReleaseReason {
            EXTERNAL,
            TIMEOUT,
            SHUTDOWN,
        }

        public void studioLicenseReleased(ReleaseReason reason, String message);
    }

    private static final DAStudioLicenseManager s_instance = new DAStudioLicenseManager();

    private static final int DEFAULT_IDLE_TIMEOUT_MINUTES = 30;
    private final ListenerSupport<StudioLicenseStateListener> m_listeners =
            new ListenerSupport<StudioLicenseStateListener>("license state listeners");
    /**
     * Guards the acquired flag, session ID and type ID; listener callbacks also run while it is
     * held.
     */
    private final Object m_studioLicenseLock = new Object();
    /**
     * Invariant: when true, the session ID is non-blank; all three fields are set or cleared
     * together.
     */
    private boolean m_isLicenseAcquired = false;
    private String m_licenseSessionID = null;
    private String m_licenseTypeID = null;
    private DataAccess m_dataAccess;

    // private constructor
    private DAStudioLicenseManager() {
    }

    /**
     * A null argument throws IllegalArgumentException and a second call throws RuntimeException,
     * so the network listener below is registered at most once.
     */
    public void initialize(DataAccess dataAccess) {
        if (dataAccess == null) {
            throw new IllegalArgumentException("No data access specified");
        }
        if (m_dataAccess != null) {
            throw new RuntimeException("Programming error: licence manager already initialized");
        }
        m_dataAccess = dataAccess;
        // add listener for AccessTerminateUserSessionRequest message
        m_dataAccess.getDataNetwork().addMessageListener(new INetMessageEvent() {
            @Override
            public void netMessageCompleteEvent(NetSession netSession, NetMessage newMessage) {
                // Every completed network message passes through the factory; only a non-null
                // result is treated as a termination request.
                AccessTerminateUserSessionRequest terminateRequest = AccessTerminateUserSessionRequest
                        .factory(newMessage);
                if (terminateRequest != null) {
                    synchronized (m_studioLicenseLock) {
                        // Clears the state locally without contacting the server, unlike
                        // releaseLicense, then reports EXTERNAL with the administrator's message.
                        m_isLicenseAcquired = false;
                        m_licenseSessionID = null;
                        m_licenseTypeID = null;
                        fireLicenseReleased(StudioLicenseStateListener.ReleaseReason.EXTERNAL,
                                terminateRequest.getAdminMessage());
                    }
                }
            }
        });
    }

    public boolean isLicenseAcquired() {
        ensureInitialized();
        return m_isLicenseAcquired;
    }

    public String getLicenseTypeID() {
        ensureInitialized();
        return m_licenseTypeID;
    }

    public void acquireLicense() throws DAStudioLicenseException {
        ensureInitialized();
        synchronized (m_studioLicenseLock) {
            // Repeated calls return early, so no duplicate request is sent and listeners are not
            // notified twice.
            if (m_isLicenseAcquired) {
                return; // do nothing
            }
            Muser user = m_dataAccess.getMuser();
            if (user == null) {
                throw new IllegalStateException("Programming error: user not initilalized");
            }

            AcquireLicenseRequest acquireLicenseRequest = new AcquireLicenseRequest();
            acquireLicenseRequest.setMuserID(user.getID());
            acquireLicenseRequest.setMuserEmail(user.getEmail());
            acquireLicenseRequest.setMuserTimeZone(TimeZone.getDefault().getID());
            acquireLicenseRequest.setNodeKey("");
            // Blocks the calling thread, while holding the lock, until the server answers.
            NetMessage netMessage = acquireLicenseRequest.sendSync(m_dataAccess.getDataNetwork());
            AcquireLicenseResponse response = AcquireLicenseResponse.factory(netMessage);
            // Both failures below leave the state untouched and notify no listener.
            if (response == null) {
                throw new DAStudioLicenseException("no_response_recieved");
            }
            String licenseID = response.getLicenseSessionID();
            if (StringUtil.isBlank(licenseID)) {
                throw new DAStudioLicenseException("licence_not_acquired");
            }
            m_licenseSessionID = licenseID;
            m_isLicenseAcquired = true;
            // The inactivity listener treats a non-blank type ID as meaning a license is held.
            m_licenseTypeID = response.getLicenseType();
            fireLicenseAcquired();
        }
    }

    public void releaseLicense(StudioLicenseStateListener.ReleaseReason reason) throws DAStudioLicenseException {
        // Convenience overload that passes an empty message to listeners.
        this.releaseLicense(reason, "");
    }

    public void releaseLicense(StudioLicenseStateListener.ReleaseReason reason, String message)
            throws DAStudioLicenseException {
        ensureInitialized();
        synchronized (m_studioLicenseLock) {
            // Releasing without a license is a no-op and sends nothing.
            if (!m_isLicenseAcquired) {
                return; // do nothing
            }
            Muser user = m_dataAccess.getMuser();
            if (user == null) {
                throw new IllegalStateException("Programming error: user not initilalized");
            }
            if (StringUtil.isBlank(m_licenseSessionID)) {
                throw new IllegalStateException("Programming error: no license session ID");
            }
            RevokeLicenseRequest releaseLicenseRequest = new RevokeLicenseRequest();
            releaseLicenseRequest.setMuserID(user.getID());
            releaseLicenseRequest.setMuserEmail(user.getEmail());
            releaseLicenseRequest.setLicenseSessionID(m_licenseSessionID);
            NetMessage netMessage = releaseLicenseRequest.sendSync(m_dataAccess.getDataNetwork());
            RevokeLicenseResponse response = RevokeLicenseResponse.factory(netMessage);
            // With no response the state stays as it was and no listener is notified; only a
            // response reporting failure raises an exception.
            if (response == null) {
                return;
            }
            boolean success = response.getSuccess();
            if (!success) {
                throw new DAStudioLicenseException("licence_not_released");
            }
            // Fields are cleared only after the server confirms the release.
            m_licenseSessionID = null;
            m_isLicenseAcquired = false;
            m_licenseTypeID = null;
            fireLicenseReleased(reason, message);
        }
    }

    public void addListener(StudioLicenseStateListener listener) {
        m_listeners.addListener(listener);
    }

    public void removeListener(StudioLicenseStateListener listener) {
        m_listeners.removeListener(listener);
    }

    /**
     * Falls back to 30 minutes when the customer value is zero or negative, so 0 gives 30 and 45
     * gives 45.
     */
    public int getInactivityTimeoutMinutes() {
        // customer level
        Customer customer = m_dataAccess.getCustomer();
        int timeout = customer.getIdleTimeout();
        return (timeout > 0) ? timeout : DEFAULT_IDLE_TIMEOUT_MINUTES;
    }

    // internal methods
    private void fireLicenseAcquired() {
        // ListenerSupport applies this operation to each registered listener.
        m_listeners.fire(new ListenerSupport.FireOp<StudioLicenseStateListener>() {
            @Override
            public void fire(StudioLicenseStateListener listener) {
                listener.studioLicenseAcquired();
            }
        });
    }

    private void fireLicenseReleased(final StudioLicenseStateListener.ReleaseReason reason, final String message) {
        m_listeners.fire(new ListenerSupport.FireOp<StudioLicenseStateListener>() {
            @Override
            public void fire(StudioLicenseStateListener listener) {
                listener.studioLicenseReleased(reason, message);
            }
        });
    }

    private void ensureInitialized() {
        if (m_dataAccess == null) {
            throw new RuntimeException("Programming error: studio license not initialzed");
        }
    }

    // static accessor
    public static DAStudioLicenseManager getInstance() {
        return s_instance;
    }
}
