package com.mc.common.util.concurrency;

/**
 * A task that the user may cancel, for example from a progress dialog.
 */
public interface CancellableTask extends Runnable
{
    /**
     * Asks the task to stop.
     */
    void cancel();
}
