package com.mc.studio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.licensing.DAStudioLicenseManager.StudioLicenseStateListener.ReleaseReason;
import com.mc.studio.features.licensing.listeners.DAStudioInactivityTimeoutListener;
import com.mc.studio.features.licensing.listeners.LicenseRevokationListener;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.components.panels.FogPanel;

import accessstandin.AccessServerStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The licence listeners behind the check, attached as ValidateStudioLicense does after an
 * acquire, for a customer whose idle timeout is one minute (J24), then File > Restart (J36).
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class LicenceListenersTest
{
    private static final BlockingQueue<Integer> s_idleUpdates = new LinkedBlockingQueue<Integer>();
    private static final BlockingQueue<String> s_revokes = new LinkedBlockingQueue<String>();
    /**
     * Release reasons passed to the frame's exit callback.
     */
    private static final BlockingQueue<ReleaseReason> s_told = new LinkedBlockingQueue<ReleaseReason>();
    private static File s_home;
    private static MainFrame s_frame;

    @BeforeAll
    static void launch() throws Exception
    {
        s_home = StudioTestSupport.useHome( LicenceListenersTest.class );
        AccessServerStandIn server = StudioTestSupport.startStandIn();
        File customer = new File( server.getDataFolder(), "accounts/customers/1.properties" );
        // Edited before launch, so the customer loaded at login has the short timeout; if the file
        // lacks that exact text, replace leaves it unchanged.
        Files.writeString( customer.toPath(), Files.readString( customer.toPath() ).replace( "idleTimeout=30", "idleTimeout=1" ) );
        server.register( "UpdateUserSessionIdleTime", ( net, request ) -> s_idleUpdates.add( request.getInt( "userID" ) ) );
        StudioUser.recordRevokes( server, s_revokes, true );
        s_frame = StudioTestSupport.launchBehindLicence( "tester@example.com", "Secret123" );
        // The launch shows a reserved-device notice, which is dismissed here before the listeners
        // are set up.
        StudioTestSupport.click( StudioUser.awaitDialog( "You have reserved the device [Phone B (iOS 17)].", 20 ), "OK" );
        s_frame.addExitCallback( StudioUser.recordRevoked( s_told ) );
        // Marks L-1 as the held licence; test 1 expects exactly this ID to be revoked.
        StudioUser.simulateHeldLicence( "L-1" );
        DAStudioLicenseManager manager = DAStudioLicenseManager.getInstance();
        // Attached as after an acquire; these listeners drive the warning, release and revoked
        // dialogs that test 1 awaits.
        new DAStudioInactivityTimeoutListener( s_frame, manager ).attachListener();
        new LicenseRevokationListener( s_frame, manager ).attachListner();
    }

    @Test
    @Order( 1 )
    void j24IdleTimeWarnsThenReleasesTheLicenceForInactivity() throws Exception
    {
        // The timer ticks once a minute: the first tick sends the activity seen so far and warns
        // (the timeout is near), the second finds the user idle and releases the licence.
        assertEquals( 1, s_idleUpdates.poll( 75, TimeUnit.SECONDS ) );
        // Each 75-second poll covers one minute-long timer tick plus slack.
        assertNotNull( StudioUser.awaitDialog( " Inactivity Timeout is Near.", 20 ) );
        assertEquals( "L-1", s_revokes.poll( 75, TimeUnit.SECONDS ) );
        assertNotNull( StudioUser.awaitDialog( " License Revoked Due to Inactivity", 20 ) );
        assertEquals( ReleaseReason.TIMEOUT, s_told.poll( 30, TimeUnit.SECONDS ) );
        // On release the frame is covered by a visible FogPanel glass pane.
        assertTrue( s_frame.getGlassPane() instanceof FogPanel && s_frame.getGlassPane().isVisible() );
        assertTrue( !DAStudioLicenseManager.getInstance().isLicenseAcquired() );
    }

    @Test
    @Order( 2 )
    void j36RestartWritesTheMarkerAndExits() throws Exception
    {
        StudioUser.clickMenu( s_frame, "File", "Restart Studio..." );
        // A restart exits with 0, unlike the fatal notices' -1, after writing the text "restart"
        // to a file in the home folder.
        assertEquals( 0, StudioTestSupport.awaitExit( 30 ) );
        assertEquals( "restart", Files.readString( new File( s_home, "restart" ).toPath() ) );
    }
}
