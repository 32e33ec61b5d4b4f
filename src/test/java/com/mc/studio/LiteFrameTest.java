package com.mc.studio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.DataNode;
import com.mc.common.config.ProfileManager;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.licensing.DAStudioLicenseManager.StudioLicenseStateListener.ReleaseReason;
import com.mc.studio.features.licensing.listeners.LicenseRevokationListener;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.components.panels.FogPanel;

import accessstandin.AccessServerStandIn;
import accessstandin.StandInConsole;

import java.awt.Window;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The Lite frame behind the licence check: its Configuration menu (J48), the recording bridge
 * through the native library's stand-in (J49), then an admin's revocation pushed from the
 * stand-in (J25).
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class LiteFrameTest
{
    /**
     * Release reasons handed to the frame's exit callback; test 3 expects EXTERNAL.
     */
    private static final BlockingQueue<ReleaseReason> s_told = new LinkedBlockingQueue<ReleaseReason>();
    private static AccessServerStandIn s_server;
    private static MainFrame s_frame;

    @BeforeAll
    static void launch() throws Exception
    {
        StudioTestSupport.useHome( LiteFrameTest.class );
        s_server = StudioTestSupport.startStandIn();
        s_frame = StudioTestSupport.launchBehindLicence( "tester@example.com", "Secret123", true );
        s_frame.addExitCallback( StudioUser.recordRevoked( s_told ) );
        // Attached by hand; test 3 relies on it to turn the pushed terminate into the revoked
        // dialog and the exit-callback call.
        new LicenseRevokationListener( s_frame, DAStudioLicenseManager.getInstance() ).attachListner();
    }

    @Test
    @Order( 1 )
    void j48RememberCredentialsCanBeTurnedOffAfterConfirming() throws Exception
    {
        // Precondition: the launch left credentials remembered, so the item starts selected and
        // enabled.
        JMenuItem remember = StudioUser.menuItem( s_frame, "Configuration", "Remember credentials" );
        assertTrue( remember.isSelected() && remember.isEnabled() );
        StudioUser.clickMenu( s_frame, "Configuration", "Remember credentials" );
        StudioTestSupport.click( StudioUser.awaitDialog( "Choosing this option will cause saved credentials to be forgotten. Are you sure?", 20 ), "Yes" );
        // A fresh ProfileManager is built on each poll, so the stored profile is read each time
        // rather than a copy held from before the change.
        StudioTestSupport.awaitTrue( () -> !new ProfileManager().getActiveCredentials().doAutoLogin() );
        ProfileManager.LoginCredentials kept = new ProfileManager().getActiveCredentials();
        assertFalse( kept.doAutoLogin() || kept.doSavePassword() );
        // The concatenation is "" only when both the username and the password are empty strings.
        assertEquals( "", kept.getUsername() + kept.getPassword() );
        // Once turned off, the item is disabled, so it cannot be switched back on from the menu.
        assertFalse( StudioUser.menuItem( s_frame, "Configuration", "Remember credentials" ).isEnabled() );
    }

    @Test
    @Order( 2 )
    void j49RecordingBridgeRecordsReadsAndUpdatesObjectsThroughTheNativeLibrary()
    {
        // Recording is switched on before the command is recorded.
        QTPRecordingSupport.setRecording( true );
        QTPRecordingSupport.recordNewQTPCommand( 7, "<command type=\"Tap\"/>", "<object name=\"Login\" x=\"1\"/>", "Tap",
            new DataNode( "Tap" ), "g1" );
        assertEquals( "<object name=\"Login\" x=\"1\"/>", QTPRecordingSupport.getLastRecordedObject() );
        // A return of 0 is the success result; the saved object with x="2" replaces the last
        // recorded one and is then fetched by its name, Login.
        assertEquals( 0, QTPRecordingSupport.saveLastRecordedObject( "<object name=\"Login\" x=\"2\"/>" ) );
        assertEquals( "<object name=\"Login\" x=\"2\"/>", QTPRecordingSupport.getQTPObject( "Login" ) );
        // Home is a new name, so it is added after Login; the repository text below lists the
        // objects in that order, one per line, between repository tags.
        assertEquals( 0, QTPRecordingSupport.updateQTPObject( "<object name=\"Home\"/>" ) );
        assertEquals( "<repository>\n<object name=\"Login\" x=\"2\"/>\n<object name=\"Home\"/>\n</repository>\n",
            QTPRecordingSupport.getQTPObjects() );
    }

    @Test
    @Order( 3 )
    void j25AdminRevocationFogsTheFrameShowsTheDialogAndTellsExitCallbacks() throws Exception
    {
        // Console command format: terminate, then the user, then the message text shown to that
        // user.
        new StandInConsole( s_server ).execute( "terminate tester@example.com Licences are being moved" );
        Window dialog = StudioUser.awaitDialog( " License Revoked", 20 );
        // The dialog text breaks lines with <br>, so those become spaces before the message that
        // follows "Message:" is matched.
        assertTrue( StudioTestSupport.texts( dialog ).replace( "<br>", " " )
            .contains( " license. Message: Licences are being moved." ) );
        // The listener reports an admin revocation as EXTERNAL, where the idle path in
        // LicenceListenersTest reports TIMEOUT.
        assertEquals( ReleaseReason.EXTERNAL, s_told.poll( 30, TimeUnit.SECONDS ) );
        assertTrue( s_frame.getGlassPane() instanceof FogPanel && s_frame.getGlassPane().isVisible() );
    }
}
