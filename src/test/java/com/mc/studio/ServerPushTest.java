package com.mc.studio;

import static com.mc.testsupport.StudioTestSupport.awaitExit;
import static com.mc.testsupport.StudioTestSupport.click;
import static com.mc.testsupport.StudioTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import accessstandin.AccessServerStandIn;
import accessstandin.StandInConsole;

import com.mc.common.lookup.AlertType;
import com.mc.common.resource.Messages;
import com.mc.obmodel.PackageInstance;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.panels.TitlePanel;

import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The server's pushes to a running studio (J28-J31), from behind the licence check.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class ServerPushTest
{
    private static final String USER = "tester@example.com";

    /** What the stand-in logs (it reports the studio's replies there). */
    private static final ByteArrayOutputStream s_log = new ByteArrayOutputStream();

    private static AccessServerStandIn s_server;
    private static MainFrame s_frame;

    @BeforeAll
    static void launch() throws Exception
    {
        StudioTestSupport.useHome( ServerPushTest.class );
        PrintStream out = System.out;
        System.setOut( new PrintStream( new OutputStream()
        {
            @Override
            public void write( int b )
            {
                out.write( b );
                synchronized( s_log )
                {
                    s_log.write( b );
                }
            }
        }, true ) );
        s_server = StudioTestSupport.startStandIn();
        s_frame = StudioTestSupport.launchBehindLicence( USER, "Secret123" );
        // The data reserves Phone B for this user: the start's reservation check brings its lock.
        closeMessage( d -> LoginRun.message( d ).contains( "Phone B" ) );
    }

    private static String push( String command )
    {
        return new StandInConsole( s_server ).execute( command );
    }

    private static Window closeMessage( Predicate<Window> match ) throws Exception
    {
        Window dialog = LoginRun.awaitDialog( match );
        click( dialog, "OK" );
        return dialog;
    }

    private static void awaitLog( String text ) throws Exception
    {
        StudioTestSupport.awaitTrue( () -> s_log.toString().contains( text ) );
        assertTrue( s_log.toString().contains( text ), "stand-in log lacks: " + text );
    }

    /** J28: an admin chat message shows in the "Message from Admin" dialog; while it is open, the next push is answered. */
    @Test
    @Order( 2 )
    void adminChatShowsMessage() throws Exception
    {
        assertEquals( "sent to " + USER, push( "chat " + USER + " Maintenance | Save <now>" ) );
        Window dialog = LoginRun.awaitDialog( d -> ((Dialog)d).getTitle().equals( Messages.MSG_COMPONENT_MESSAGE_FROM_ADMIN + " Maintenance" ) );
        assertTrue( LoginRun.message( dialog ).contains( "Save &lt;now&gt;" ), LoginRun.message( dialog ) );
        push( "lock " + USER + " 999" );
        awaitLog( "RemoteLockResponse from " + USER + ": success false, " );
        assertTrue( dialog.isShowing() );
        click( dialog, "OK" );
    }

    /** J29: a remote lock is answered, told, locked through the ensemble manager and opens Device Access. */
    @Test
    @Order( 3 )
    void remoteLockReservesTheDevice() throws Exception
    {
        TitlePanel title = ((MainFrameRegular)s_frame).getTitlePanel();
        SwingUtilities.invokeAndWait( () -> title.setTitle( "" ) );
        push( "lock " + USER + " 101" );
        awaitLog( "RemoteLockResponse from " + USER + ": success true" );
        closeMessage( d -> ((Dialog)d).getTitle().equals( Messages.MSG_COMPONENT_DEVICE_ACCESS_5 )
            && LoginRun.message( d ).equals( Messages.MSG_COMPONENT_YOU_HAVE_RESERVED_THE_DEVICE_ + "Phone A (Android 14)]." ) );
        // The ensemble manager reports the lock as a status text.
        awaitLog( "Device locked: Phone A (Android 14)" );
        // No editor plug-in ships, so Device Access opens as an unknown editor.
        StudioTestSupport.awaitTrue( () -> title.getTitleLabel().getText().contains( "Unknown" ) );
        assertTrue( title.getTitleLabel().getText().contains( "Unknown" ) );
    }

    /** J31: the package alert dialog sends the chosen alert, and the stand-in's answer is shown. */
    @Test
    @Order( 4 )
    void packageAlertIsSaved() throws Exception
    {
        PackageInstance smartphones = s_frame.getDataAccess().findObject( PackageInstance.class, 1 );
        DAStudioContext context = (DAStudioContext)Context.getDefaultContext();
        SwingUtilities.invokeLater( () -> s_frame.getDialogCommon().questionPackageAlertDialog( context, smartphones ) );
        Window dialog = LoginRun.awaitDialog( w -> Messages.MSG_COMPONENT_SET_ALERT_FOR_PACKAGE.equals( ((Dialog)w).getTitle() )
            && LoginRun.message( w ).isEmpty() );
        click( dialog, Messages.MSG_COMPONENT_SET_ALERT );
        awaitLog( "alert " + AlertType.WEEKLY_DIGEST_PACKAGE_ALERT.getCode() + " on package Smartphones EU for " + USER );
        closeMessage( d -> LoginRun.message( d ).contains( "weekly" ) && LoginRun.message( d ).contains( "Smartphones EU" ) );
    }

    /** J30 and issue 4: a termination is answered, clears the licence and exits with the admin's message. */
    @Test
    @Order( 5 )
    void adminTerminationExits() throws Exception
    {
        // Test-only: the stand-in never grants a licence, so "held" is simulated to see it cleared.
        DAStudioLicenseManager manager = DAStudioLicenseManager.getInstance();
        StudioUser.simulateHeldLicence( "held-in-test" );
        assertEquals( "sent to " + USER, push( "terminate " + USER + " Closing for the night" ) );
        awaitLog( "AccessTerminateUserSessionResponse from " + USER + ": success true" );
        assertFalse( manager.isLicenseAcquired() );
        // The exit message shows the admin's message.
        Window exit = LoginRun.awaitDialog( w -> find( w, javax.swing.text.JTextComponent.class ).stream()
            .anyMatch( t -> t.getText().contains( "Admin Message: \nClosing for the night" ) ) );
        click( exit, Messages.MSG_COMPONENT_CLOSE_5 );
        assertEquals( 0, awaitExit( 20 ) );
    }
}
