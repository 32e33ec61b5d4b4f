package com.mc.studio.features.launcher;

import com.mc.testsupport.StudioTestSupport;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * What the launcher tests share: starting the studio off the test runner's thread (so that the
 * exit trap catches its exits), reading a window's text and filling in a login dialog.
 */
final class LaunchSteps
{
    private LaunchSteps()
    {
    }

    /** Runs the step on a daemon thread of its own; what it throws is printed. */
    static Thread startThread( Callable<?> step )
    {
        Thread thread = new Thread( () ->
        {
            try
            {
                step.call();
            }
            catch( Throwable e )
            {
                e.printStackTrace();
            }
        }, "studio start" );
        thread.setDaemon( true );
        thread.start();
        return thread;
    }

    /** Waits for a showing window whose text contains the part. */
    static Window awaitText( String part, long seconds ) throws InterruptedException
    {
        return StudioTestSupport.awaitWindow( w -> StudioTestSupport.texts( w ).contains( part ), seconds );
    }

    /** Types the e-mail and password into the login window and presses its Login button. */
    static void login( Window dialog, String email, String password ) throws Exception
    {
        SwingUtilities.invokeAndWait( () ->
        {
            StudioTestSupport.find( dialog, JTextField.class ).stream().filter( f -> !( f instanceof JPasswordField ) )
                .findFirst().get().setText( email );
            StudioTestSupport.find( dialog, JPasswordField.class ).get( 0 ).setText( password );
        } );
        StudioTestSupport.click( dialog, "Login" );
    }
}
