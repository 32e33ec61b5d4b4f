package com.mc.studio.features.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import accessstandin.AccessServerStandIn;

import com.mc.common.Config;
import com.mc.common.crypto.Crypto;
import com.mc.obmodel.Customer;
import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;
import com.mc.studio.MainFrameRegular;
import com.mc.studio.features.launcher.tasks.AttachDataNetworkListener;
import com.mc.studio.views.dialogs.login.ConfigUpdateErrorDialog;
import com.mc.testsupport.StudioTestSupport;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs J6 and J27: a start whose configuration cannot be updated, and a disabled customer found
 * by the network step after login.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class LaunchFailureTest
{
    @BeforeAll
    static void start() throws Exception
    {
        StudioTestSupport.useHome( LaunchFailureTest.class );
        System.setProperty( "MC_DISABLE_BOOTSTRAP", "true" );
    }

    @Test
    @Order( 1 )
    void unreachableServerGivesTheConfigUpdateErrorAndExits() throws Exception
    {
        try( ServerSocket closed = new ServerSocket( 0 ) )
        {
            Config.put( "access.port", closed.getLocalPort() );
        }
        LaunchSteps.startThread( () ->
        {
            com.mc.gui.MainFrame.main( new String[0] );
            return null;
        } );
        Window error = StudioTestSupport.awaitWindow( w -> w instanceof ConfigUpdateErrorDialog, 60 );
        assertNotNull( error );
        assertTrue( StudioTestSupport.texts( error ).contains( "ACCESS_UNREACHABLE" ) );
        StudioTestSupport.click( error, "Exit Studio" );
        assertEquals( -1, StudioTestSupport.awaitExit( 30 ) );
        // The launcher's own catch exits once more; that is not the next test's.
        while( StudioTestSupport.awaitExit( 3 ) != null )
        {
        }
    }

    @Test
    @Order( 2 )
    void disabledCustomerFoundAfterLoginGetsTheMessageAndExits() throws Exception
    {
        AccessServerStandIn server = StudioTestSupport.startStandIn();
        // No device is reserved, so the reservation check pushes nothing.
        Path device = new File( server.getDataFolder(), "accounts/devices/2.properties" ).toPath();
        Files.writeString( device, Files.readString( device ).replace( "reservedFor=", "#" ) );
        MainFrame frame = new MainFrameRegular( new Properties(), new DAStudioLauncher() );
        // The stand-in refuses a disabled customer's login, so the customer is disabled here, in
        // the test, after the login (as the server's data would tell of a customer disabled since).
        DataAccess dataAccess = new DataAccess( frame.getDialogCommon(), "localhost", server.getPort(), false )
        {
            @Override
            public Customer getCustomer()
            {
                Properties fields = new Properties();
                fields.setProperty( "objectID", String.valueOf( super.getCustomer().getObjectID() ) );
                fields.setProperty( "isDisabled", "true" );
                return new Customer( fields );
            }
        };
        assertTrue( dataAccess.login( "tester@example.com", Crypto.encryptString( "Secret123" ) ) );
        frame.setDataAccess( dataAccess );
        LaunchSteps.startThread( () ->
        {
            new AttachDataNetworkListener( frame ).run();
            return null;
        } );
        Window message = LaunchSteps.awaitText( "Your account has been disabled", 30 );
        assertNotNull( message );
        StudioTestSupport.click( message, "OK" );
        // Each shutdown notice is answered until the studio exits.
        Integer status = null;
        for( long end = System.currentTimeMillis() + 30000; status == null && System.currentTimeMillis() < end;
            status = StudioTestSupport.awaitExit( 1 ) )
        {
            Window shutdown = LaunchSteps.awaitText( "hutting down", 0 );
            if( shutdown != null )
            {
                StudioTestSupport.click( shutdown, "OK" );
            }
        }
        assertEquals( -1, status );
    }
}
