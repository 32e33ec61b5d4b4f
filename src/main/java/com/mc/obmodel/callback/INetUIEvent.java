package com.mc.obmodel.callback;

import com.mc.common.NetException;
import com.mc.netobjects.LoginRequest;
import com.mc.obmodel.DataNetwork;

/**
 * The program's answers to the session events of the data network: login, server notices,
 * lost connections and reconnects.
 */
public interface INetUIEvent
{
    /** Asks for credentials and fills the request; false = no login. */
    boolean accessAuthRequired( LoginRequest loginRequest );

    /** The credentials were wrong; true = ask again. */
    boolean accessAuthFailed( DataNetwork netAccess, boolean duringReconnect );

    /** The login succeeded. */
    void accessAuthSuccess();

    /** The profile's settings could not be updated from the server. */
    void accessConfigUpdateError( String message );

    /** The user is logged in elsewhere; true = override that login. */
    boolean accessLoginAlreadyLoggedIn( DataNetwork netAccess, String username, String hostname, boolean duringReconnect );

    /** The server demands a new password; fill newPassword; true = confirmed. */
    boolean userChangePassword( DataNetwork netAccess, String uname, String currentPassword, StringBuffer newPassword );

    /** Closes the program at once. */
    void closeStudio();

    /** The connection was lost before the login completed. */
    void accessConnFailedDuringInit();

    /** No answer to the login; true = try again. */
    boolean accessLoginTimeout( DataNetwork netAccess, boolean duringReconnect );

    /** A transaction was refused. */
    void accessTransactionFailure( DataNetwork netAccess, String xactMessage );

    /** A transaction was not confirmed in time; true = keep waiting. */
    boolean accessTransactionTimeout( DataNetwork netAccess );

    /** The client is older than the server accepts. */
    void accessOldVersion();

    /** None of the customer's packages is active. */
    void accessNoValidPackage( String username, String password );

    /** The customer's trial has expired. */
    void accessTrialExpired( String username, String password );

    /** The customer's account is disabled. */
    void customerDisabled( String daMessage );

    /** Tells the user about the pricing policy. */
    void showPricingDialog();

    /** No studio licence (1 = none loaded, 3 = none free, 4 = effective date invalid). */
    void accessLicenseFailure( int rc );

    /** The connection failed while the session was being set up. */
    void accessInitializeFailed( DataNetwork netAccess );

    /** A network error occurred. */
    void accessNetworkException( DataNetwork netAccess, NetException ex );

    /** The same user logged in from another host and overrode this login. */
    void accessLoginConflict( DataNetwork netAccess, String hostname );

    /** The connection to the server is gone for good (the server shut down). */
    void accessNetworkShutdown( DataNetwork netAccess );

    /** The session could not be recovered after a lost connection. */
    void accessSessionTimeout();

    /** The server was restarted. */
    void accessServerRestarted( DataNetwork netAccess );

    /** Reconnecting is over, successful or cancelled. */
    void accessConnectionRetryCancelled();

    /** The connection was lost; true = reconnect, with at most numRetries attempts. */
    boolean accessConnectionRetryImmediate( int numRetries );

    /** Reconnect attempt numRetries failed; true = keep trying. */
    boolean accessConnectionRetryIncrement( int numRetries );

    /** The client's IP address is blocked for this account. */
    void accessIpBlocked( String message );
}
