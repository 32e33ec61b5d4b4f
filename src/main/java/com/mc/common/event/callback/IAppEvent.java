package com.mc.common.event.callback;

/**
 * Application-wide events that the framework reports to the application: shutdown requests,
 * busy/ready state and status texts.
 */
public interface IAppEvent
{
    /** A shutdown was requested. */
    void appShutdown();

    /** The application became busy. */
    void appBusy();

    /** The application became ready. */
    void appReady();

    /**
     * A status text to show.
     *
     * @param status the text
     */
    void appStatus( String status );

    /** The application finished its initialization. */
    void appInitializationComplete();
}
