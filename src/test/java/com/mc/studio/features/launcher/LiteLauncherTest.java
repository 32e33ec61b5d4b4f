package com.mc.studio.features.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.studio.MainFrameLite;
import com.mc.studio.features.licensing.views.LicenseErrorDialog;
import com.mc.studio.views.ViewsTestSupport;
import com.mc.studio.views.dialogs.login.LoginDialogLite;
import com.mc.testsupport.StudioTestSupport;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job J2: the Lite studio (MainFrameLite.main, with the recording host's stand-in library from
 * target/native) logs in through LoginDialogLite and ends at the refused licence; with "remember"
 * ticked, the next start's login dialog logs in by itself.
 */
class LiteLauncherTest
{
    @BeforeAll
    static void start() throws Exception
    {
        StudioTestSupport.useHome( LiteLauncherTest.class );
        StudioTestSupport.startStandIn();
        System.setProperty( "MC_DISABLE_BOOTSTRAP", "true" );
    }

    @Test
    void liteStartLogsInWithRememberMeAndEndsAtTheRefusedLicence() throws Exception
    {
        LaunchSteps.startThread( () -> MainFrameLite.launchApp( new String[0] ) );
        Window login = StudioTestSupport.awaitWindow( w -> !StudioTestSupport.find( w, JPasswordField.class ).isEmpty(), 60 );
        assertNotNull( login );
        JCheckBox remember = StudioTestSupport.find( login, JCheckBox.class ).stream()
            .filter( box -> box.getText().startsWith( "Remember my login" ) ).findFirst().get();
        SwingUtilities.invokeAndWait( remember::doClick );
        LaunchSteps.login( login, "tester@example.com", "Secret123" );

        Window licence = StudioTestSupport.awaitWindow( w -> w instanceof LicenseErrorDialog, 60 );
        assertNotNull( licence );
        MainFrameLite frame = (MainFrameLite)StudioTestSupport.awaitWindow( w -> w instanceof MainFrameLite, 1 );
        StudioTestSupport.click( licence, "Reacquire License" );
        assertNotNull( LaunchSteps.awaitText( "Unable to re-acquire", 30 ) );
        StudioTestSupport.click( licence, "Exit Studio" );
        // The Lite frame's exit shuts the studio down and leaves the process to its host.
        long end = System.currentTimeMillis() + 30000;
        while( !frame.inShutdown() && System.currentTimeMillis() < end )
        {
            Thread.sleep( 100 );
        }
        assertTrue( frame.inShutdown() );

        // Remembered: the next start's login dialog logs in by itself, with the password.
        LoginDialogLite next = ViewsTestSupport.onEdt( () -> new LoginDialogLite( new ProfileManager(), new ProxyConfigurationManager(), frame ) );
        ProfileManager.LoginCredentials credentials = CompletableFuture.supplyAsync( next::waitForUserLogin ).get( 30, TimeUnit.SECONDS );
        assertEquals( "tester@example.com", credentials.getUsername() );
        assertEquals( "Secret123", credentials.getPassword() );
    }
}
