package com.mc.bootstrap;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  A periodic (12 hours) task to download the latest bootstrap files,
 *  if necessary. The download itself is done when the application is idle.
 */
public class BootstrapTask extends TimerTask
{

    /**
     *  Construct BootstrapTask
     */
    public BootstrapTask()
    {
        Timer timer = new Timer("Bootstrap Download Timer");
        // The first run is 10 seconds after construction (10,000 ms), then every 12 hours
        // (43,200,000 ms). The named Timer thread is not a daemon.
        timer.scheduleAtFixedRate(this, 10 * 1000, 12 * 60 * 60 * 1000);
    }

    /**
     * Run the timer task and call BootstrapDownload.downloadFilesWhenIdle
     * @see java.util.TimerTask#run()
     */
    public void run()
    {
        BootstrapDownload bootstrapDownload = new BootstrapDownload();
        bootstrapDownload.downloadFilesWhenIdle(false);
    }
}
