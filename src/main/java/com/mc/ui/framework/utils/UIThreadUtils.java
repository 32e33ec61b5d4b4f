package com.mc.ui.framework.utils;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Helpers for running work on the event thread.
 */
public class UIThreadUtils
{
    /**
     * Runs the work at once when called on the event thread, otherwise queues it there with
     * invokeLater. It never waits, and queued work runs in the order it was handed in.
     *
     * @param runnable the work
     */
    public static void runInUIThread( Runnable runnable )
    {
        if( SwingUtilities.isEventDispatchThread() )
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater( runnable );
        }
    }

    /**
     * Queues a revalidate and repaint of the component on the event thread.
     *
     * @param component the component to refresh
     */
    public static void refreshLater( final Component component )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                component.revalidate();
                component.repaint();
            }
        } );
    }
}
