package com.mc.studio.views;

import static com.mc.testsupport.StudioTestSupport.awaitTrue;
import static com.mc.testsupport.StudioTestSupport.awaitWindow;
import static com.mc.testsupport.StudioTestSupport.click;
import static com.mc.testsupport.StudioTestSupport.find;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the view tests share on top of StudioTestSupport: work on a thread of its own or on the
 * event thread, and answering the message boxes the views raise.
 */
public final class ViewsTestSupport
{
    private ViewsTestSupport()
    {
    }

    /** Runs a call that blocks (a modal dialog, a wait) on a thread of its own. */
    public static <T> CompletableFuture<T> async( Callable<T> call )
    {
        CompletableFuture<T> result = new CompletableFuture<T>();
        Thread thread = new Thread( () ->
        {
            try
            {
                result.complete( call.call() );
            }
            catch( Throwable ex )
            {
                result.completeExceptionally( ex );
            }
        }, "view test call" );
        thread.setDaemon( true );
        thread.start();
        return result;
    }

    /** Runs the work on the event thread and returns its result. */
    public static <T> T onEdt( Callable<T> work ) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait( () ->
        {
            try
            {
                result.set( work.call() );
            }
            catch( Exception ex )
            {
                failure.set( ex );
            }
        } );
        if( failure.get() != null )
        {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits until the window is shown, or fails. */
    public static <W extends Window> W awaitShowing( W window ) throws InterruptedException
    {
        if( awaitWindow( w -> w == window, 20 ) == null )
        {
            throw new AssertionError( "Not shown: " + window.getClass().getSimpleName() );
        }
        return window;
    }

    /** Waits until the component is no longer shown, or fails. */
    public static void awaitHidden( Component component ) throws InterruptedException
    {
        awaitTrue( () -> !component.isShowing() );
        if( component.isShowing() )
        {
            throw new AssertionError( "Still shown: " + component.getClass().getSimpleName() );
        }
    }

    /**
     * Waits for a message box whose text holds the part, and presses its button.
     *
     * @return the box's window
     */
    public static Window answer( String part, String button ) throws InterruptedException
    {
        Window box = awaitWindow( w -> find( w, JOptionPane.class ).stream()
            .anyMatch( pane -> String.valueOf( pane.getMessage() ).contains( part ) ), 20 );
        if( box == null )
        {
            throw new AssertionError( "No message: " + part );
        }
        click( box, button );
        awaitHidden( box );
        return box;
    }
}
