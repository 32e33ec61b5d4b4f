package com.mc.studio;

import static com.mc.testsupport.StudioTestSupport.click;
import static com.mc.testsupport.StudioTestSupport.find;

import accessstandin.AccessServerStandIn;

import com.mc.common.crypto.Crypto;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.callback.INetUIEvent;
import com.mc.studio.features.launcher.DAStudioLauncher;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.launcher.tasks.LoginTask;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.testsupport.StudioTestSupport;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The launcher run on a thread of its own up to and including its login task, for the
 * login-time dialogs; the tasks after the login are dropped. The settings must point at the
 * stand-in (or at no server) before.
 */
final class LoginRun extends DAStudioLauncher
{
    /** Completes when the run ends: null after a login, else what ended it (a trapped exit). */
    final CompletableFuture<Throwable> m_end = new CompletableFuture<Throwable>();

    /** The latest run. */
    private static LoginRun s_last;

    static LoginRun start() throws InterruptedException
    {
        System.setProperty( "MC_DISABLE_BOOTSTRAP", "true" );
        while( StudioTestSupport.awaitExit( 0 ) != null )
        {
            // Exits left from the last run.
        }
        LoginRun run = new LoginRun();
        s_last = run;
        Thread thread = new Thread( () ->
        {
            try
            {
                run.initialize( new Properties() );
                run.launchDAStudio();
                run.m_end.complete( null );
            }
            catch( Throwable ex )
            {
                run.m_end.complete( ex );
            }
        }, "login run" );
        thread.setDaemon( true );
        thread.start();
        return run;
    }

    @Override
    protected void runAllTasks( Queue<LauncherTask> tasks )
    {
        Queue<LauncherTask> upToLogin = new LinkedList<LauncherTask>();
        for( LauncherTask task : tasks )
        {
            upToLogin.add( task );
            if( task instanceof LoginTask )
            {
                break;
            }
        }
        super.runAllTasks( upToLogin );
    }

    /** A trapped exit ends the run (it comes here from the task's catch). */
    @Override
    protected void handleThrowable( Throwable throwable )
    {
        if( !(throwable instanceof SecurityException) )
        {
            super.handleThrowable( throwable );
        }
    }

    MainFrame frame()
    {
        return m_mainFrame;
    }

    /** Waits for the login dialog, fills it and clicks Login. */
    LoginDialog login( String email, String password ) throws Exception
    {
        LoginDialog dialog = (LoginDialog)awaitDialog( w -> w instanceof LoginDialog && ((LoginDialog)w).isEnabled() );
        SwingUtilities.invokeAndWait( () ->
        {
            find( dialog, JTextField.class ).stream().filter( f -> !(f instanceof JPasswordField) ).findFirst().get().setText( email );
            find( dialog, JPasswordField.class ).get( 0 ).setText( password );
        } );
        click( dialog, "Login" );
        return dialog;
    }

    /** True when the run ended in a login. */
    boolean loggedIn() throws Exception
    {
        return m_end.get( 30, TimeUnit.SECONDS ) == null && m_mainFrame.getDataAccess() != null;
    }

    /** Waits for a showing dialog that matches; the newest one when several do. */
    static Window awaitDialog( Predicate<Window> match ) throws Exception
    {
        for( int i = 0; i < 200; i++ )
        {
            Window[] windows = Window.getWindows();
            for( int w = windows.length - 1; w >= 0; w-- )
            {
                if( windows[w] instanceof Dialog && windows[w].isShowing() && match.test( windows[w] ) )
                {
                    return windows[w];
                }
            }
            Thread.sleep( 100 );
        }
        StringBuilder showing = new StringBuilder( "no such dialog; showing:" );
        for( Window window : Window.getWindows() )
        {
            if( window instanceof Dialog && window.isShowing() )
            {
                showing.append( " [" ).append( ((Dialog)window).getTitle() ).append( ": " ).append( message( window ) ).append( "]" );
            }
        }
        throw new AssertionError( showing.toString() );
    }

    /** The message of an option pane window, or "". */
    static String message( Window window )
    {
        List<JOptionPane> panes = find( (Container)window, JOptionPane.class );
        return panes.isEmpty() ? "" : String.valueOf( panes.get( 0 ).getMessage() );
    }

    /** Waits for a dialog whose title or message holds the text and that has the button, and clicks it. */
    static Window answer( String text, String button ) throws Exception
    {
        Window window = awaitDialog( w -> (String.valueOf( ((Dialog)w).getTitle() ).contains( text ) || message( w ).contains( text ))
            && find( (Container)w, AbstractButton.class ).stream().anyMatch( b -> button.equals( b.getText() ) ) );
        click( window, button );
        return window;
    }

    /** A second studio's network UI: records the calls, answers every question with the given value. */
    static INetUIEvent otherStudio( List<String> calls, boolean answer )
    {
        return (INetUIEvent)Proxy.newProxyInstance( INetUIEvent.class.getClassLoader(), new Class<?>[] { INetUIEvent.class },
            ( proxy, method, args ) ->
            {
                calls.add( method.getName() );
                return method.getReturnType() == boolean.class ? answer : null;
            } );
    }

    /** Stops a stand-in and starts a new one (a new server run) on its port, on the same data. */
    static AccessServerStandIn restart( AccessServerStandIn server, boolean stop ) throws Exception
    {
        int port = server.getPort();
        if( stop )
        {
            server.stop();
        }
        AccessServerStandIn next = new AccessServerStandIn( server.getDataFolder() );
        next.start( port );
        return next;
    }

    /** After a test: ends the latest run's session and hides the dialogs left showing. */
    static void cleanUp() throws Exception
    {
        MainFrame frame = s_last == null ? null : s_last.m_mainFrame;
        if( frame != null && frame.getDataAccess() != null )
        {
            frame.getDataAccess().shutdown();
        }
        SwingUtilities.invokeAndWait( () ->
        {
            for( Window window : Window.getWindows() )
            {
                if( window instanceof LoginDialog )
                {
                    window.setVisible( false );
                }
                else if( window instanceof Dialog && window.isShowing() )
                {
                    try
                    {
                        window.dispose();
                    }
                    catch( SecurityException exit )
                    {
                        // A dialog whose closing ends the studio.
                    }
                }
            }
        } );
    }

    /** Logs the user in from a second studio that overrides any session of the user, then logs out. */
    static void loginElsewhere( String user, String password ) throws Exception
    {
        DataAccess other = new DataAccess( otherStudio( new java.util.concurrent.CopyOnWriteArrayList<String>(), true ) );
        org.junit.jupiter.api.Assertions.assertTrue( other.login( user, Crypto.encryptString( password ) ) );
        other.shutdown();
    }
}
