/*
 * Tests the patch update from version 1 to version 2 of "sample" against a recording server. The
 * tests drive it two ways: through BootstrapStudio on a frame, the startup path that ends in an
 * exit, and through BootstrapDownload directly, for detail parsing and the idle background
 * download. The static request list, the hold flag and the caught throwable are shared between the
 * server's handler threads and the test threads. start must run before resetHome, which reads
 * s_home and s_server.
 */
package com.mc.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import accessstandin.AccessServerStandIn;
import accessstandin.MessageHandler;

import com.mc.common.Config;
import com.mc.common.FileUtil;
import com.mc.net.NetMessage;
import com.mc.studio.MainFrame;
import com.mc.studio.MainFrameRegular;
import com.mc.studio.features.launcher.DAStudioLauncher;
import com.mc.studio.features.launcher.tasks.BootstrapStudio;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.components.dialogs.ProgressDialog;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Jobs J7 and J8: the patch update against the Access server stand-in, whose data holds the
 * folder "sample" in versions 1 and 2 (version 2 changes lib/notes.txt, adds lib/added.txt and
 * keeps readme.txt). The home holds a copy of version 1.
 */
class PatchUpdateTest
{
    /** What the stand-in was asked: the message types, with the path of each file request. */
    private static final List<String> s_requests = new CopyOnWriteArrayList<String>();

    /** While set, the file requests are noted but not answered, so the downloads wait. */
    private static volatile boolean s_filesHeld;

    /** What the step run by startOffTheRunnerThread threw. */
    private static volatile Throwable s_thrown;

    private static File s_home;
    private static RecordingStandIn s_server;

    @BeforeAll
    static void start() throws Exception
    {
        s_home = StudioTestSupport.useHome( PatchUpdateTest.class );
        // A plain server is started only to learn its data folder, then stopped, so the same data
        // is served by the recording subclass whose register wraps each handler.
        AccessServerStandIn plain = StudioTestSupport.startStandIn();
        plain.stop();
        s_server = new RecordingStandIn( plain.getDataFolder() );
        s_server.start( 0 );
        // The port the server reports is written under access.port.
        Config.put( "access.port", s_server.getPort() );
    }

    @BeforeEach
    void resetHome() throws Exception
    {
        // Both versions are deleted before the copy, since Files.copy without REPLACE_EXISTING
        // fails on an existing target; each test thus starts with only version 1 in the home.
        delete( new File( s_home, "sample.2" ).toPath() );
        delete( new File( s_home, "sample.1" ).toPath() );
        copy( new File( s_server.getDataFolder(), "patches/sample.1" ).toPath(), new File( s_home, "sample.1" ).toPath() );
        // Cleared so the null and "sample=2" checks see only what the current test wrote.
        Config.put( "access.version1", (String)null );
        s_requests.clear();
        // Both are set by single tests and are reset here so they never carry into the next test.
        s_filesHeld = false;
        System.clearProperty( "MC_DISABLE_BOOTSTRAP" );
    }

    @Test
    void startDownloadsOnlyChangedFilesWritesVersionsAndRestarts() throws Exception
    {
        MainFrame frame = new MainFrameRegular( new Properties(), new DAStudioLauncher() );
        // The restart ends the process; the exit trap (off the test runner's thread) turns that
        // into an exception.
        Thread start = startOffTheRunnerThread( () -> new BootstrapStudio( frame ).run() );
        // After 30 seconds the join gives up; the assertion then fails with s_thrown printed,
        // which may be null.
        start.join( 30000 );
        assertTrue( s_thrown instanceof SecurityException, String.valueOf( s_thrown ) );
        assertEquals( 0, StudioTestSupport.awaitExit( 20 ) );

        // Sorted so the check does not depend on the order the requests arrived; only the two
        // changed files are expected, while readme.txt is checked below without being requested.
        assertEquals( List.of( "BootstrapFileRequest sample.2/lib/added.txt", "BootstrapFileRequest sample.2/lib/notes.txt" ),
            s_requests.stream().filter( r -> r.startsWith( "BootstrapFileRequest" ) ).sorted().toList() );
        assertSameFiles( "sample.2/lib/added.txt", "sample.2/lib/notes.txt", "sample.2/readme.txt" );
        assertEquals( "version=2\n", FileUtil.readFile( "sample.2/version.txt" ) );
        assertEquals( "sample=2", Config.get( "access.version1" ) );
        // The backslash before '=' matches the escaping java.util.Properties applies to '=' when
        // storing.
        assertTrue( Files.readString( new File( s_home, Config.USER_SETTINGS_FILE ).toPath() ).contains( "access.version1=sample\\=2" ) );
        assertEquals( "restart", FileUtil.readFile( "restart" ) );
    }

    @Test
    void cancelConfirmedDuringTheStartDownloadExitsWithoutSaving() throws Exception
    {
        // Held file requests get no reply, so the download waits and the progress dialog stays
        // open for the Cancel click.
        s_filesHeld = true;
        MainFrame frame = new MainFrameRegular( new Properties(), new DAStudioLauncher() );
        startOffTheRunnerThread( () -> new BootstrapStudio( frame ).run() );
        Window progress = StudioTestSupport.awaitWindow( w -> w instanceof ProgressDialog, 20 );
        StudioTestSupport.click( progress, "Cancel" );
        // The confirmation is any other dialog with a Yes button, which keeps the progress dialog
        // itself from matching.
        Window confirm = StudioTestSupport.awaitWindow( w -> w != progress && w instanceof JDialog
            && StudioTestSupport.find( w, JButton.class ).stream().anyMatch( b -> "Yes".equals( b.getText() ) ), 20 );
        StudioTestSupport.click( confirm, "Yes" );
        // Exit status -1 is expected for the cancelled start, against 0 for the finished one.
        assertEquals( -1, StudioTestSupport.awaitExit( 30 ) );
        assertFalse( new File( s_home, "sample.2/version.txt" ).exists() );
        assertNull( Config.get( "access.version1" ) );
    }

    @Test
    void disabledByTheSystemPropertyContactsNothing() throws Exception
    {
        System.setProperty( "MC_DISABLE_BOOTSTRAP", "true" );
        MainFrame frame = new MainFrameRegular( new Properties(), new DAStudioLauncher() );
        // Run on the runner's own thread, since no exit is expected here.
        new BootstrapStudio( frame ).run();
        assertTrue( s_requests.isEmpty(), s_requests.toString() );
        assertNull( frame.getBootstrapDownload() );
        assertFalse( new File( s_home, "sample.2" ).exists() );
    }

    @Test
    void rejectedFileLinesAreNotRequested() throws Exception
    {
        byte[] readme = Files.readAllBytes( new File( s_server.getDataFolder(), "patches/sample.2/readme.txt" ).toPath() );
        // A well-formed line has four comma fields: folder, name, length and checksum, here with
        // "." as the folder.
        String good = ".,readme.txt," + readme.length + "," + FileUtil.computeSimpleChecksum( readme );
        // One line with five fields (a comma in the name), one that climbs out of its folder.
        MessageHandler details = ( session, request ) ->
        {
            NetMessage reply = new NetMessage( session );
            reply.setType( "BootstrapDetailResponse" );
            reply.put( "success", Boolean.TRUE );
            NetMessage versions = reply.addRecord( "bootstrapFileVersions", "BootstrapFileVersions" );
            versions.put( "dirName", "sample" );
            versions.put( "dirVersion", 2 );
            versions.put( "dirDate", 0L );
            // Lines are separated by '|'; the first has five fields and the second has ".." as its
            // folder, so only the last is expected to be requested.
            versions.put( "fileDetails", "lib,bad,name.txt,3,1|..,escaped.txt,3,10|" + good );
            session.sendReply( reply, request.getCorrelationID() );
        };
        // Passing through the overridden register keeps this handler recorded like the others.
        s_server.register( "BootstrapDetailRequest", details );
        try
        {
            // With no version 1 in the home, the good line's file is expected to come from the
            // server.
            delete( new File( s_home, "sample.1" ).toPath() );
            BootstrapDownload.setConnectionInfo( "localhost", s_server.getPort(), false, null );
            BootstrapDownload download = new BootstrapDownload();
            assertTrue( download.connectToAccess() );
            assertTrue( download.downloadFilesIfNecessary( false, false ) );
        }
        finally
        {
            // Restores the standard handlers even when an assertion above fails, so later tests
            // get the normal detail reply.
            s_server.registerPatchHandlers();
        }
        // The folder "." is expected verbatim in the requested path.
        assertEquals( List.of( "BootstrapFileRequest sample.2/./readme.txt" ),
            s_requests.stream().filter( r -> r.startsWith( "BootstrapFileRequest" ) ).toList() );
        assertFalse( new File( s_home, "escaped.txt" ).exists() );
    }

    @Test
    void idleBackgroundDownloadFetchesTheNewVersionWithoutRestart() throws Exception
    {
        AtomicInteger idleChecks = new AtomicInteger();
        // With 1000 idle answers, every idle check in this test answers idle.
        BootstrapDownload.setConnectionInfo( "localhost", s_server.getPort(), false, idleFrame( idleChecks, 1000 ) );
        new BootstrapDownload().downloadFilesWhenIdle( false );
        assertSameFiles( "sample.2/lib/added.txt", "sample.2/lib/notes.txt", "sample.2/readme.txt" );
        assertEquals( "version=2\n", FileUtil.readFile( "sample.2/version.txt" ) );
        assertEquals( "sample=2", Config.get( "access.version1" ) );
        // Null from awaitExit is taken as no exit within one second.
        assertNull( StudioTestSupport.awaitExit( 1 ) );
    }

    @Test
    void activityCancelsTheBackgroundDownload() throws Exception
    {
        s_filesHeld = true;
        AtomicInteger idleChecks = new AtomicInteger();
        // Idle when asked first (the download starts), busy from then on.
        BootstrapDownload.setConnectionInfo( "localhost", s_server.getPort(), false, idleFrame( idleChecks, 1 ) );
        new BootstrapDownload().downloadFilesWhenIdle( false );
        // More than one check shows the idle state was asked again after the download began.
        assertTrue( idleChecks.get() > 1 );
        assertFalse( new File( s_home, "sample.2/version.txt" ).exists() );
        // At most one of the two changed files may have arrived.
        assertFalse( new File( s_home, "sample.2/lib/added.txt" ).exists() && new File( s_home, "sample.2/lib/notes.txt" ).exists() );
        assertNull( Config.get( "access.version1" ) );
    }

    /** Runs the step on a thread of its own, so that the exit trap catches its exits; notes what it throws. */
    private static Thread startOffTheRunnerThread( Executable step )
    {
        // Reset first so a value from an earlier test is never read.
        s_thrown = null;
        Thread thread = new Thread( () ->
        {
            try
            {
                step.execute();
            }
            catch( Throwable e )
            {
                s_thrown = e;
            }
        } );
        // Daemon, so a thread left waiting on a held download does not keep the JVM alive.
        thread.setDaemon( true );
        thread.start();
        return thread;
    }

    /** The real frame, idle for the first idleAnswers questions. */
    private static MainFrame idleFrame( AtomicInteger checks, int idleAnswers )
    {
        return new MainFrameRegular( new Properties(), new DAStudioLauncher() )
        {
            @Override
            public boolean isIdle( int numberOfSeconds )
            {
                // Every idle question is expected to ask about 20 minutes, i.e. 1200 seconds.
                assertEquals( 20 * 60, numberOfSeconds );
                // Each call counts once: with idleAnswers 1 the first call answers true and all
                // later calls false.
                return checks.incrementAndGet() <= idleAnswers;
            }
        };
    }

    private static void assertSameFiles( String... paths ) throws Exception
    {
        for( String path : paths )
        {
            Path served = new File( s_server.getDataFolder(), "patches/" + path ).toPath();
            assertEquals( Files.readString( served ), Files.readString( new File( s_home, path ).toPath() ), path );
        }
    }

    private static void copy( Path from, Path to ) throws Exception
    {
        try( Stream<Path> paths = Files.walk( from ) )
        {
            // Files.walk visits a folder before its contents, so each folder exists before files
            // are copied into it.
            for( Path path : (Iterable<Path>)paths::iterator )
            {
                Path target = to.resolve( from.relativize( path ).toString() );
                if( Files.isDirectory( path ) )
                {
                    Files.createDirectories( target );
                }
                else
                {
                    Files.copy( path, target );
                }
            }
        }
    }

    private static void delete( Path folder ) throws Exception
    {
        if( Files.exists( folder ) )
        {
            try( Stream<Path> paths = Files.walk( folder ) )
            {
                // Reverse order puts each path after its children, so files go before their
                // folders; failed deletes are ignored.
                paths.sorted( Comparator.reverseOrder() ).forEach( p -> p.toFile().delete() );
            }
        }
    }

    /** The stand-in, noting each request before its handler answers. */
    private static class RecordingStandIn extends AccessServerStandIn
    {
        RecordingStandIn( File dataFolder )
        {
            super( dataFolder );
        }

        void registerPatchHandlers()
        {
            // Registers the handlers over the patches folder again, replacing the detail handler a
            // test installed.
            new accessstandin.PatchHandlers( new File( getDataFolder(), "patches" ) ).registerWith( this );
        }

        @Override
        public void register( String messageType, MessageHandler handler )
        {
            super.register( messageType, ( session, request ) ->
            {
                boolean file = "BootstrapFileRequest".equals( messageType );
                // File requests are noted with their fullFilePath, other types by name only.
                s_requests.add( messageType + ( file ? " " + request.getString( "fullFilePath" ) : "" ) );
                // A held file request is noted but never answered.
                if( !file || !s_filesHeld )
                {
                    handler.handle( session, request );
                }
            } );
        }
    }
}
