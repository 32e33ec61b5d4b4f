package com.mc.common.controls.timers;

import java.util.TimerTask;

/**
 * A timer task that carries its own start delay and repeat period, for
 * {@link java.util.Timer#schedule(TimerTask, long, long)}.
 */
public abstract class MCTimerTask extends TimerTask
{
    private final long m_startDelay;
    private final long m_period;

    /**
     * @param startDelay the delay before the first run, in milliseconds
     * @param period the time between runs, in milliseconds
     */
    protected MCTimerTask( long startDelay, long period )
    {
        m_startDelay = startDelay;
        m_period = period;
    }

    /** Returns the delay before the first run, in milliseconds. */
    public long getStartDelay()
    {
        return m_startDelay;
    }

    /** Returns the time between runs, in milliseconds. */
    public long getPeriod()
    {
        return m_period;
    }
}
