package com.mc.studio.features.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.studio.features.licensing.views.LicenseErrorDialog;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.studio.views.splash.SplashScreen;
import com.mc.testsupport.StudioTestSupport;

import java.awt.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs J1 and J23: the full studio started as its users start it (com.mc.gui.MainFrame), up to
 * the licence check, which the stand-in refuses. The patch step is tested in PatchUpdateTest.
 */
class LauncherTest
{
    @BeforeAll
    static void start() throws Exception
    {
        StudioTestSupport.useHome( LauncherTest.class );
        StudioTestSupport.startStandIn();
        System.setProperty( "MC_DISABLE_BOOTSTRAP", "true" );
    }

    @Test
    void fullStartLogsInOverTheSplashAndEndsAtTheRefusedLicence() throws Exception
    {
        // The studio runs off the test runner's thread, so the exit trap catches its exit instead
        // of ending the test run.
        LaunchSteps.startThread( () ->
        {
            com.mc.gui.MainFrame.main( new String[0] );
            return null;
        } );
        Window login = StudioTestSupport.awaitWindow( w -> w instanceof LoginDialog, 60 );
        assertNotNull( login );
        // The splash screen must still be showing, and be found within one second, while the login
        // dialog is up.
        assertTrue( StudioTestSupport.awaitWindow( w -> w instanceof SplashScreen, 1 ) != null );

        LaunchSteps.login( login, "tester@example.com", "wrong" );
        Window incorrect = LaunchSteps.awaitText( "password you have entered is incorrect", 30 );
        assertNotNull( incorrect );
        StudioTestSupport.click( incorrect, "OK" );
        // The dialog takes the next login once it is enabled again.
        LaunchSteps.login( StudioTestSupport.awaitWindow( w -> w instanceof LoginDialog && w.isEnabled() && !incorrect.isShowing(), 30 ),
            "tester@example.com", "Secret123" );

        Window licence = StudioTestSupport.awaitWindow( w -> w instanceof LicenseErrorDialog, 60 );
        assertNotNull( licence );
        StudioTestSupport.click( licence, "Reacquire License" );
        assertNotNull( LaunchSteps.awaitText( "Unable to re-acquire", 30 ) );
        // A failed reacquire leaves the licence dialog open, so Exit Studio can still be clicked
        // on it.
        assertTrue( licence.isShowing() );
        StudioTestSupport.click( licence, "Exit Studio" );
        assertEquals( 0, StudioTestSupport.awaitExit( 60 ) );
    }
}
