package com.mc.common.event.callback;

/**
 * Application-wide events that the framework reports to the application: unexpected exceptions,
 * shutdown requests, busy/ready state and status texts.
 */
public interface IAppEvent
{
    /**
     * An unexpected exception occurred in a component.
     *
     * @param component the component that caught it
     * @param e the exception
     */
    void appException( String component, Exception e );

    /**
     * A shutdown with the given message was requested.
     *
     * @param message the shutdown message
     */
    void appShutdown( String message );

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
