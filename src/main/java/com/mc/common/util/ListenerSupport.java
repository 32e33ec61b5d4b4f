package com.mc.common.util;

import java.util.concurrent.CopyOnWriteArrayList;

import com.mc.common.Log;

/**
 * A thread-safe list of listeners. Events are fired on the caller's thread; a listener that
 * throws is logged and the others are still called.
 * 
 * @param <L>
 *            The listener type.
 */
public class ListenerSupport<L>
{
    /**
     * One notification, applied to each listener in turn.
     */
    public interface FireOp<L>
    {
        /**
         * @param listener
         *            The listener to notify.
         */
        void fire( L listener );
    }

    private final String m_name;

    private final CopyOnWriteArrayList<L> m_listeners = new CopyOnWriteArrayList<L>();

    /**
     * @param name
     *            The name of the list, used in log messages.
     */
    public ListenerSupport( String name )
    {
        m_name = name;
    }

    public void addListener( L listener )
    {
        m_listeners.addIfAbsent( listener );
    }

    public void removeListener( L listener )
    {
        m_listeners.remove( listener );
    }

    /**
     * Calls the operation for each listener registered now.
     * 
     * @param op
     *            The notification.
     */
    public void fire( FireOp<L> op )
    {
        for( L listener : m_listeners )
        {
            try
            {
                op.fire( listener );
            }
            catch( RuntimeException e )
            {
                Log.error( "Listener of " + m_name + " failed", e );
            }
        }
    }
}
