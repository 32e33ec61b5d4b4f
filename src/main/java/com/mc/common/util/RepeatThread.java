package com.mc.common.util;

import com.mc.common.Log;
import com.mc.common.event.callback.IRepeatEvent;

/**
 * Calls an event repeatedly on its own thread, which starts at once. The event is called at once
 * with 0, then with 1, 2, ... every period until it returns false.
 */
public class RepeatThread extends Thread
{
    private final IRepeatEvent m_event;

    private final long m_period;

    /**
     * Creates and starts the thread.
     * 
     * @param event
     *            The event; returning false stops the repetition.
     * @param period
     *            Milliseconds between calls.
     * @param delay
     *            Accepted for the callers' sake; the first call is made at once.
     */
    public RepeatThread( IRepeatEvent event, long period, long delay )
    {
        super( "RepeatThread" );
        m_event = event;
        m_period = period;
        setDaemon( true );
        start();
    }

    @Override
    public void run()
    {
        try
        {
            int num = 0;
            while( m_event.eventRepeat( num++ ) )
            {
                Thread.sleep( m_period );
            }
        }
        catch( InterruptedException e )
        {
            Log.info( RepeatThread.class, "Repeat thread interrupted" );
        }
    }
}
