package com.mc.ui.framework;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import com.mc.common.Log;

/**
 * Runs named tasks of a context on background threads. A task that throws is reported to the
 * context.
 */
public class BackgroundTaskManager
{
    private final Context m_context;

    private final ExecutorService m_executor = Executors.newCachedThreadPool( runnable ->
    {
        Thread thread = new Thread( runnable, "background_task" );
        thread.setDaemon( true );
        return thread;
    } );

    BackgroundTaskManager( Context context )
    {
        m_context = context;
    }

    /**
     * Starts the task on a background thread, named after the task while it runs, and returns at
     * once. After {@link #shutDown()} tasks are no longer started.
     *
     * @param name the task name
     * @param task the task
     */
    public void executeTask( final String name, final Runnable task )
    {
        try
        {
            m_executor.execute( () ->
            {
                Thread thread = Thread.currentThread();
                thread.setName( name );
                try
                {
                    task.run();
                }
                catch( Throwable t )
                {
                    m_context.reportException( name, t );
                }
                finally
                {
                    thread.setName( "background_task" );
                }
            } );
        }
        catch( RejectedExecutionException e )
        {
            Log.info( "Background task \"" + name + "\" not started: the context is shut down" );
        }
    }

    /**
     * Lets running tasks finish and starts no new ones.
     */
    void shutDown()
    {
        m_executor.shutdown();
    }
}
