package com.mc.common.util;

import com.mc.common.Log;

/**
 * Measures how long a piece of work takes and logs it.
 */
public class TimeMeasuringUtils
{
    private long m_start;

    private TimeMeasuringUtils()
    {
        m_start = System.currentTimeMillis();
    }

    /**
     * @return A new measurer, started now.
     */
    public static TimeMeasuringUtils createTimeMeasuringUtils()
    {
        return new TimeMeasuringUtils();
    }

    /**
     * Starts (or restarts) the measurement.
     */
    public void startTracking()
    {
        m_start = System.currentTimeMillis();
    }

    /**
     * Logs the time since the start.
     * 
     * @param source
     *            The class the work belongs to.
     * @param label
     *            What was measured.
     */
    public void stopTracking( Class<?> source, String label )
    {
        Log.info( source, label + " took " + ( System.currentTimeMillis() - m_start ) + " ms" );
    }
}
