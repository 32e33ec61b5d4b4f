/*
 * Drives the studio launcher through its start-up steps up to the login step, then checks which
 * login task it picks and that running that task leaves a logged-in main frame as the default
 * context. The nested launcher subclass repeats the launcher's initialization, frame creation,
 * profile update and image-cache start, then hands back what createLoginTask chooses. Its frame
 * also records any logout URL it is given. All tests share the home directory chosen in setup,
 * where profile, launch and image files are written. The ordered tests run the auto-login case
 * before the launch-file case.
 */
package com.mc.studio.features.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.Config;
import com.mc.common.config.ProfileManager;
import com.mc.common.crypto.Crypto;
import com.mc.studio.DAStudioContext;
import com.mc.studio.MainFrame;
import com.mc.studio.MainFrameRegular;
import com.mc.studio.features.launcher.tasks.LoginAutomatically;
import com.mc.studio.features.launcher.tasks.LoginFromFile;
import com.mc.studio.features.launcher.tasks.ShowStartupScreen;
import com.mc.studio.features.launcher.tasks.StartLoadingImageCache;
import com.mc.studio.features.launcher.tasks.StartUpdatingSplashImages;
import com.mc.studio.features.launcher.tasks.UpdateStudioProfile;
import com.mc.studio.utils.CommandLinePropertiesReader;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.studio.views.splash.SplashScreen;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.Context;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs J5, J4 and J53: the launcher's own steps up to its login step (pre-launch tasks, frame,
 * profile update, image cache), then the login step it chooses.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class LoginStartsTest
{
    /**
     * Home directory returned by useHome; config files, the launch file and the splash image are
     * written under it.
     */
    private static File s_home;

    @BeforeAll
    static void start() throws Exception
    {
        s_home = StudioTestSupport.useHome( LoginStartsTest.class );
        StudioTestSupport.startStandIn();
    }

    /**
     * Saved credentials plus an enabled auto-login flag make the launcher choose
     * LoginAutomatically, which logs in without any dialog.
     */
    @Test
    @Order( 1 )
    void autoLoginAfterASwitchUsesTheSavedCredentialsOnce() throws Exception
    {
        ProfileManager profiles = new ProfileManager();
        profiles.saveActiveCredentials( new ProfileManager.LoginCredentials( "tester@example.com", "Secret123", true, false ) );
        profiles.enableAutoLogin();
        LoginLauncher launcher = new LoginLauncher();
        LauncherTask login = launcher.loginTask( new Properties() );
        assertTrue( login instanceof LoginAutomatically, login.getTaskName() );
        login.run();
        assertLoggedIn( launcher.getFrame() );
        // A fresh ProfileManager reads the stored flag, so false here shows that the run used up
        // the auto-login flag rather than leaving it for the next start.
        assertFalse( new ProfileManager().checkAndDisableAutoLogin() );
        launcher.getFrame().getDataAccess().shutdown();

        // A profile never logged in to holds no e-mail: the login dialog asks instead.
        Files.writeString( new File( s_home, "config/Config-lab.xml" ).toPath(), "<config><access><profile>Lab</profile>"
            + "<ip>localhost</ip><port>" + Config.get( "access.port" ) + "</port></access></config>" );
        // The profile file written just above names a server but holds no saved e-mail; auto-login
        // is enabled for it all the same.
        profiles = new ProfileManager();
        profiles.makeActive( profiles.getProfileFromFile( "Config-lab.xml" ) );
        profiles.enableAutoLogin();
        LoginLauncher switched = new LoginLauncher();
        LauncherTask ask = switched.loginTask( new Properties() );
        // The launcher still picks LoginAutomatically, but with nothing to log in with, running it
        // brings up the login dialog.
        assertTrue( ask instanceof LoginAutomatically, ask.getTaskName() );
        // ask.run blocks until the dialog is answered, so it runs on a thread of its own while
        // this thread fills the dialog in.
        LaunchSteps.startThread( () ->
        {
            ask.run();
            return null;
        } );
        // Only an enabled dialog is matched, so the fields are filled once the dialog accepts
        // input.
        LaunchSteps.login( StudioTestSupport.awaitWindow( w -> w instanceof LoginDialog && w.isEnabled(), 30 ), "tester@example.com", "Secret123" );
        // The login finishes on the other thread, so the default context is polled until its main
        // frame is the second launcher's frame.
        assertTrue( StudioTestSupport.awaitTrue( () -> Context.getDefaultContext() != null
            && Context.getDefaultContext().getMainFrame() == switched.getFrame() ) );
        assertLoggedIn( switched.getFrame() );
        switched.getFrame().getDataAccess().shutdown();
    }

    @Test
    @Order( 2 )
    void launchFileLogsInWithItsKeyAndKeepsItsLogoutUrl() throws Exception
    {
        File file = new File( s_home, "studio.launch" );
        // The access element points at the server's configured port. The expiry lies far ahead, so
        // the file is not expired. The key is the e-mail and password joined by a newline and
        // encrypted with Crypto.encryptString.
        Files.writeString( file.toPath(), "<launch><version>1</version><access>localhost:" + Config.get( "access.port" ) + "</access>"
            + "<profile_name>Launched</profile_name><expires>2099-01-01</expires><encoded_login_key><![CDATA["
            + Crypto.encryptString( "tester@example.com\nSecret123" ) + "]]></encoded_login_key>"
            + "<logoutURL>http://localhost/logout</logoutURL></launch>" );
        LoginLauncher launcher = new LoginLauncher();
        // A bare file path among the program arguments is taken as the launch file, which makes
        // the launcher pick LoginFromFile.
        LauncherTask login = launcher.loginTask( CommandLinePropertiesReader.parseProgramArguments( new String[] { file.getPath() } ) );
        assertTrue( login instanceof LoginFromFile, login.getTaskName() );
        // Building the task already made the launch file's profile the active one, before the task
        // runs.
        assertEquals( "Launched", new ProfileManager().getActiveProfile().getProfileName() );
        login.run();
        assertLoggedIn( launcher.getFrame() );
        // The URL comes from the launch file's logoutURL element and reaches the frame through the
        // overridden setLogoutURL.
        assertEquals( "http://localhost/logout", launcher.m_notedLogoutURL );
    }

    @Test
    void splashRotatesConfiguredImagesAndTheImageCacheLoads() throws Exception
    {
        File image = new File( s_home, "splash7x5.png" );
        // The loop below recognises this image on the splash by its 7-pixel width.
        ImageIO.write( new BufferedImage( 7, 5, BufferedImage.TYPE_INT_RGB ), "png", image );
        Config.put( "splash.image1", image.toURI().toString() );
        SplashScreen splash = new SplashScreen( "Studio" );
        splash.initialize();
        new ShowStartupScreen( splash ).run();
        // The splash is shown on the event thread; the image thread ends at once while it is not.
        SwingUtilities.invokeAndWait( () -> { } );
        // Started only after the invokeAndWait flush above, so the splash is already shown when
        // the image thread checks.
        new StartUpdatingSplashImages( splash ).run();
        ImageCacheInitializer cache = new ImageCacheInitializer( splash );
        new StartLoadingImageCache( cache ).run();
        // Blocks until the cache has finished initializing, after which the cache directory must
        // exist under the home.
        cache.waitCacheInitialized();
        assertTrue( new File( s_home, "cache" ).isDirectory() );

        // Each image shows for 15 seconds, fetched while the one before shows.
        long end = System.currentTimeMillis() + 30000;
        // Polls every 250 ms for up to 30 seconds, twice the 15-second display period, until some
        // label shows a 7-pixel-wide icon.
        while( System.currentTimeMillis() < end && !StudioTestSupport.find( splash, JLabel.class ).stream()
            .map( JLabel::getIcon ).anyMatch( icon -> icon != null && icon.getIconWidth() == 7 ) )
        {
            Thread.sleep( 250 );
        }
        // Only the first label's icon is checked, so the configured image must appear in that
        // label.
        Icon shown = StudioTestSupport.find( splash, JLabel.class ).get( 0 ).getIcon();
        assertEquals( 7, shown.getIconWidth() );
        splash.hideSplashScreen();
    }

    /**
     * Logged in means the frame's user has the test e-mail, and the default context is a
     * DAStudioContext whose main frame is this frame.
     */
    private static void assertLoggedIn( MainFrame frame )
    {
        assertEquals( "tester@example.com", frame.getMuser().getEmail() );
        assertTrue( Context.getDefaultContext() instanceof DAStudioContext );
        assertSame( frame, Context.getDefaultContext().getMainFrame() );
    }

    /** The launcher up to its login step, with a frame that notes its logout URL. */
    private static class LoginLauncher extends DAStudioLauncher
    {
        /**
         * Set by the frame's setLogoutURL override; stays null until the launcher passes a URL.
         */
        String m_notedLogoutURL;

        /**
         * The order matters. initialize sets up the launcher's properties and launch-file support,
         * and the frame is then built from those properties. The profile update needs the frame,
         * and the image cache is started before the login task is chosen.
         */
        LauncherTask loginTask( Properties properties ) throws Exception
        {
            initialize( properties );
            m_mainFrame = createMainFrame( m_properties );
            new UpdateStudioProfile( m_mainFrame, m_studioLaunchFileSupport.isLaunchingFromFile() ).run();
            new StartLoadingImageCache( m_imageCacheInitializer ).run();
            return createLoginTask();
        }

        @Override
        protected MainFrame createMainFrame( Properties properties )
        {
            // The anonymous subclass notes the URL and then calls the inherited setLogoutURL, so
            // the frame's own handling still runs.
            return new MainFrameRegular( properties, this )
            {
                @Override
                public void setLogoutURL( String logoutURL )
                {
                    m_notedLogoutURL = logoutURL;
                    super.setLogoutURL( logoutURL );
                }
            };
        }

        MainFrame getFrame()
        {
            return m_mainFrame;
        }
    }
}
