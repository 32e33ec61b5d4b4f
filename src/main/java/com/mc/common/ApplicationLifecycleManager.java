package com.mc.common;

/**
 * Ends or restarts the running application.
 */
public interface ApplicationLifecycleManager
{
    /**
     * Restarts the application.
     */
    void restart();

    /**
     * Exits the application at once.
     */
    void exitImmediate();
}
