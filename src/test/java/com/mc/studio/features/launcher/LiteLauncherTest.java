package com.mc.studio.features.launcher;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.studio.MainFrameLite;
import com.mc.studio.features.licensing.views.LicenseErrorDialog;
import com.mc.testsupport.StudioTestSupport;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job J2: the Lite studio (MainFrameLite.main, with the recording host's stand-in library from
 * target/native) logs in through LoginDialogLite and ends at the refused licence.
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
        assertTrue( StudioTestSupport.find( login, JCheckBox.class ).stream()
            .anyMatch( box -> box.getText().startsWith( "Remember my login" ) ) );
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
    }
}
