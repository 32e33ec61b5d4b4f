package com.mc.testsupport;

import accessstandin.AccessServerStandIn;

import com.mc.common.Config;
import com.mc.common.config.ProfileManager;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.DAStudioLauncher;
import com.mc.studio.features.launcher.DAStudioLauncherLite;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.launcher.tasks.ValidateStudioLicense;
import com.mc.studio.features.licensing.DAStudioLicenseManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * What the tests share: a home of their own, the Access server stand-in on a free port, a trap for
 * System.exit, the studio launched from behind the licence check, and finding windows and buttons.
 * Each test class runs in a JVM of its own (see the build), so the static state is per class.
 */
public final class StudioTestSupport
{
    private static final BlockingQueue<Integer> s_exits = new LinkedBlockingQueue<Integer>();

    private StudioTestSupport()
    {
    }

    /**
     * Gives the test class an empty home (MC_HOME) of its own. Call it before anything reads Config.
     *
     * @return the home folder
     */
    public static File useHome( Class<?> testClass ) throws IOException
    {
        File home = new File( "target/test-homes/" + testClass.getSimpleName() ).getAbsoluteFile();
        if( home.exists() )
        {
            try( Stream<Path> paths = Files.walk( home.toPath() ) )
            {
                paths.sorted( ( a, b ) -> b.compareTo( a ) ).forEach( p -> p.toFile().delete() );
            }
        }
        home.mkdirs();
        System.setProperty( "MC_HOME", home.getPath() );
        trapExit();
        return home;
    }

    /**
     * Starts the stand-in on a free port with a copy of its data folder, and points the settings
     * (and so the default profile) at it.
     */
    public static AccessServerStandIn startStandIn() throws IOException
    {
        Path source = new File( "stubs/accessstandin/data" ).toPath();
        Path target = Files.createTempDirectory( "standin-data" );
        try( Stream<Path> paths = Files.walk( source ) )
        {
            for( Path path : (Iterable<Path>)paths::iterator )
            {
                Path copy = target.resolve( source.relativize( path ).toString() );
                if( Files.isDirectory( path ) )
                {
                    Files.createDirectories( copy );
                }
                else
                {
                    Files.copy( path, copy, StandardCopyOption.REPLACE_EXISTING );
                }
            }
        }
        AccessServerStandIn server = new AccessServerStandIn( target.toFile() );
        server.start( 0 );
        Config.put( "access.ip", "localhost" );
        Config.put( "access.port", server.getPort() );
        return server;
    }

    /**
     * Makes System.exit throw instead of ending the JVM, and records its status.
     */
    @SuppressWarnings( "removal" )
    private static synchronized void trapExit()
    {
        if( System.getSecurityManager() instanceof ExitTrap )
        {
            return;
        }
        System.setSecurityManager( new ExitTrap() );
    }

    /**
     * Waits for a trapped System.exit.
     *
     * @return its status, or null when none came in time
     */
    public static Integer awaitExit( long seconds ) throws InterruptedException
    {
        return s_exits.poll( seconds, TimeUnit.SECONDS );
    }

    /**
     * Saves credentials for the auto-login and launches the full studio the way MainFrame.main
     * does, but skips ValidateStudioLicense, since the stand-in refuses every licence. Patches are
     * not checked.
     *
     * @return the main frame, shown
     */
    public static MainFrame launchBehindLicence( String user, String password ) throws Exception
    {
        return launchBehindLicence( user, password, false );
    }

    /**
     * As {@link #launchBehindLicence(String, String)}, with the Lite launcher when lite is set.
     */
    public static MainFrame launchBehindLicence( String user, String password, boolean lite ) throws Exception
    {
        System.setProperty( "MC_DISABLE_BOOTSTRAP", "true" );
        ProfileManager profileManager = new ProfileManager();
        profileManager.saveActiveCredentials( new ProfileManager.LoginCredentials( user, password, true, true ) );
        profileManager.enableAutoLogin();
        final MainFrame[] frame = new MainFrame[1];
        DAStudioLauncher launcher = lite ? new DAStudioLauncherLite()
        {
            @Override
            protected void runAllTasks( Queue<LauncherTask> tasks )
            {
                super.runAllTasks( behindLicence( tasks, () -> frame[0] = m_mainFrame ) );
            }
        } : new DAStudioLauncher()
        {
            @Override
            protected void runAllTasks( Queue<LauncherTask> tasks )
            {
                super.runAllTasks( behindLicence( tasks, () -> frame[0] = m_mainFrame ) );
            }
        };
        launcher.initialize( new Properties() );
        launcher.launchDAStudio();
        return frame[0];
    }

    /**
     * The launcher's tasks with ValidateStudioLicense replaced by the licence manager's
     * initialisation alone: nothing is acquired.
     */
    private static Queue<LauncherTask> behindLicence( Queue<LauncherTask> tasks, Supplier<MainFrame> frame )
    {
        Queue<LauncherTask> behind = new LinkedList<LauncherTask>();
        for( LauncherTask task : tasks )
        {
            behind.add( !( task instanceof ValidateStudioLicense ) ? task : new LauncherTask()
            {
                @Override
                public void run()
                {
                    DAStudioLicenseManager.getInstance().initialize( frame.get().getDataAccess() );
                }

                @Override
                public String getTaskName()
                {
                    return "initialize the licence manager";
                }
            } );
        }
        return behind;
    }

    /**
     * Waits for a showing window that matches; looks at least once.
     *
     * @return the window, or null when none showed in time
     */
    public static Window awaitWindow( Predicate<Window> match, long seconds ) throws InterruptedException
    {
        long end = System.currentTimeMillis() + seconds * 1000;
        do
        {
            for( Window window : Window.getWindows() )
            {
                if( window.isShowing() && match.test( window ) )
                {
                    return window;
                }
            }
            Thread.sleep( 100 );
        }
        while( System.currentTimeMillis() < end );
        return null;
    }

    /**
     * Waits for a condition, up to 30 seconds.
     *
     * @return its last value
     */
    public static boolean awaitTrue( BooleanSupplier condition ) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 30000;
        boolean value;
        // Asked once a round: a condition may change the state it reads (a cancel check ends the monitor).
        while( !( value = condition.getAsBoolean() ) && System.currentTimeMillis() < end )
        {
            Thread.sleep( 100 );
        }
        return value;
    }

    /** Finds the components of a type under a container, depth first. */
    public static <T extends Component> List<T> find( Container root, Class<T> type )
    {
        List<T> found = new ArrayList<T>();
        for( Component child : root.getComponents() )
        {
            if( type.isInstance( child ) )
            {
                found.add( type.cast( child ) );
            }
            if( child instanceof Container )
            {
                found.addAll( find( (Container)child, type ) );
            }
        }
        return found;
    }

    /** All texts of the labels, buttons and text components of a window, for asserting on. */
    public static String texts( Container root )
    {
        StringBuilder all = new StringBuilder();
        for( Component c : find( root, Component.class ) )
        {
            String text = c instanceof JLabel ? ( (JLabel)c ).getText() : c instanceof AbstractButton
                ? ( (AbstractButton)c ).getText() : c instanceof JTextComponent ? ( (JTextComponent)c ).getText() : null;
            if( text != null )
            {
                all.append( text ).append( '\n' );
            }
        }
        return all.toString();
    }

    /** Clicks the button with the text, on the event thread, without waiting for its action. */
    public static void click( Container root, String text )
    {
        for( AbstractButton button : find( root, AbstractButton.class ) )
        {
            if( text.equals( button.getText() ) )
            {
                // A window is made visible and its "shown" event queued under the tree lock: queued
                // under it too, the click comes after that event (which resets an option pane's answer).
                synchronized( root.getTreeLock() )
                {
                    SwingUtilities.invokeLater( button::doClick );
                }
                return;
            }
        }
        throw new AssertionError( "No button " + text );
    }

    /** The exit trap: every other permission is granted. */
    @SuppressWarnings( "removal" )
    private static class ExitTrap extends SecurityManager
    {
        @Override
        public void checkPermission( Permission perm )
        {
        }

        /** Traps System.exit, but not the test runner's own, nor JFrame's EXIT_ON_CLOSE check. */
        @Override
        public void checkExit( int status )
        {
            List<String> callers = StackWalker.getInstance().walk( frames -> frames
                .map( frame -> frame.getClassName() + "." + frame.getMethodName() ).toList() );
            if( callers.contains( "java.lang.Runtime.exit" )
                && callers.stream().noneMatch( caller -> caller.startsWith( "org.apache.maven.surefire" ) ) )
            {
                s_exits.add( status );
                throw new SecurityException( "exit " + status + " trapped by the test" );
            }
        }
    }
}
