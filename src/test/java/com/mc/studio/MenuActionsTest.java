package com.mc.studio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.Config;
import com.mc.common.config.ProfileManager;
import com.mc.studio.components.jgoviews.scriptcommands.ScriptCommands;
import com.mc.testsupport.StudioTestSupport;

import accessstandin.AccessServerStandIn;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXHyperlink;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The File, Tools and Help items, the Links card and the script-command palette for an admin
 * whose customer has monitoring (J35, J38-J42, J50); the profile switch ends the run.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class MenuActionsTest
{
    private static File s_home;
    private static File s_urls;
    private static MainFrameRegular s_frame;

    @BeforeAll
    static void launch() throws Exception
    {
        s_home = StudioTestSupport.useHome( MenuActionsTest.class );
        AccessServerStandIn server = StudioTestSupport.startStandIn();
        // A deployed Measure command with no ID, which the palette (J50) must pass over.
        StudioUser.writeData( server, "accounts/scriptcommands/7.properties", "objectID=207\nname=Timer\n"
            + "groupName=Measure\ngroupOrder=1\nisDeployed=true\nisMonitorSpecific=true\nisScriptSpecific=true\n", false );
        s_frame = (MainFrameRegular)StudioTestSupport.launchBehindLicence( "tester@example.com", "Secret123" );
        s_urls = StudioUser.recordBrowser( s_home );
        // The reservation check at start reserves a device for this user.
        Window reserved = StudioUser.awaitDialog( "You have reserved the device [Phone B (iOS 17)].", 20 );
        // The notice is closed so the later menu actions are not held behind it.
        StudioTestSupport.click( reserved, "OK" );
    }

    @Test
    @Order( 1 )
    void j38ReleaseMemoryIsOfferedToAnAdminAndCollects() throws Exception
    {
        // menuItem gives null when the menu lacks the item, so non-null shows an admin is offered
        // it.
        JMenuItem item = StudioUser.menuItem( s_frame, "Tools", "Release Memory" );
        assertNotNull( item );
        // A 1 << 20 = 1,048,576-byte array held only weakly, so a collection run by the menu
        // action frees it and get() returns null.
        WeakReference<byte[]> garbage = new WeakReference<byte[]>( new byte[1 << 20] );
        // invokeAndWait returns only after the action has run on the event thread, so the check
        // below sees its result.
        SwingUtilities.invokeAndWait( item::doClick );
        assertNull( garbage.get(), "Release Memory did not collect" );
    }

    @Test
    @Order( 2 )
    void j39HelpOpensTheMonitoringDocumentation() throws Exception
    {
        StudioUser.clickMenu( s_frame, "Help", "Monitoring Documentation..." );
        assertEquals( "http://localhost/support/Studio/Monitoring-Documentation.html", StudioUser.awaitUrl( s_urls, 0 ) );
    }

    @Test
    @Order( 3 )
    void j40ReportIssueRefusesAnEmptyDescriptionThenMailsIt() throws Exception
    {
        // Started before the report so the mail server host and port in Config point at it when
        // the mail is sent.
        BlockingQueue<String> mails = smtpListener();
        Config.put( "support.customEmail.to", "support@example.com" );
        Config.put( "support.customEmail.from", "studio@example.com" );
        StudioUser.clickMenu( s_frame, "Help", "Report an Issue..." );
        Window dialog = StudioUser.awaitDialog( "Report", 20 );
        // The first Report with the description still empty must be refused.
        StudioTestSupport.click( dialog, "Report" );
        Window refusal = StudioUser.awaitDialog( "Description cannot be empty.", 20 );
        StudioTestSupport.click( refusal, "OK" );
        // The first text area of the dialog is taken as the description.
        SwingUtilities.invokeAndWait( () -> StudioTestSupport.find( dialog, JTextArea.class ).get( 0 ).setText( "The phone froze" ) );
        StudioTestSupport.click( dialog, "Report" );
        // The transcript of the whole SMTP session, or the text of an exception if serving failed.
        String mail = mails.poll( 20, TimeUnit.SECONDS );
        assertTrue( mail.contains( "RCPT TO:<support@example.com>" ) && mail.contains( "The phone froze" ), mail );

        // With support.type set to custom the same menu item opens a browser URL instead of the
        // dialog; it is the second URL, index 1, with the email percent-encoded.
        Config.put( "support.type", "custom" );
        StudioUser.clickMenu( s_frame, "Help", "Report an Issue..." );
        assertTrue( StudioUser.awaitUrl( s_urls, 1 ).endsWith( "/support/reportIssue?email=tester%40example.com" ) );
    }

    @Test
    @Order( 4 )
    void j41AboutShowsWithTheTermsOfUse() throws Exception
    {
        StudioUser.clickMenu( s_frame, "Help", "About" );
        Window about = StudioUser.awaitDialog( "Terms of Use...", 20 );
        StudioTestSupport.click( about, "Terms of Use..." );
        // Terms of Use must open a window owned by the About dialog.
        assertNotNull( StudioTestSupport.awaitWindow( w -> w.getOwner() == about, 20 ) );
    }

    @Test
    @Order( 5 )
    void j42LinksOpenTheSitePagesForTheUser() throws Exception
    {
        // Starts at 2 because the Help and issue-report tests already recorded URLs 0 and 1.
        int index = 2;
        String[][] links = { { "Web Portal", "/harmony/Default.aspx?p=" }, { "Dashboard...", "/dashboard/Monitoring.aspx?p=" },
            { "Reports...", "/monitoring/Results.aspx?p=" } };
        for( String[] link : links )
        {
            StudioUser.mouseClick( StudioUser.label( s_frame.getSidebar().getComponent(), link[0] ).getParent(), 1 );
            String url = StudioUser.awaitUrl( s_urls, index++ );
            // Each card must open a local page under its own path.
            assertTrue( url != null && url.startsWith( "http://localhost" + link[1] ), link[0] + ": " + url );
        }
    }

    @Test
    @Order( 6 )
    void j50ScriptPaletteGroupsTheCustomersCommandsInCollapsibleBoxes() throws Exception
    {
        // The palette is built alone in a frame of its own, with the constructor flags as given.
        JFrame host = new JFrame();
        SwingUtilities.invokeAndWait( () ->
        {
            host.add( new ScriptCommands( true, false, false ) );
            host.pack();
            host.setVisible( true );
        } );
        List<JXHyperlink> headers = StudioTestSupport.find( host, JXHyperlink.class );
        // Only Input and Logic headers appear, so the Measure command written at launch is not
        // shown.
        assertEquals( List.of( "Input", "Logic" ), headers.stream().map( JXHyperlink::getText ).collect( Collectors.toList() ) );
        SwingUtilities.invokeAndWait( headers.get( 0 )::doClick );
        // Clicking the first header collapses the first collapsible pane.
        assertTrue( StudioTestSupport.awaitTrue( () -> StudioTestSupport.find( host, JXCollapsiblePane.class ).get( 0 ).isCollapsed() ) );
        // Grown until all fits, then shrunk: the scroll button that reaches the hidden commands shows.
        JButton down = StudioTestSupport.find( host, JButton.class ).stream().filter( b -> b.getClass() == JButton.class )
            .collect( Collectors.toList() ).get( 1 );
        // At 600 pixels high all commands fit and the down button hides; at 40 pixels they do not
        // and it shows.
        SwingUtilities.invokeAndWait( () -> host.setSize( host.getWidth(), 600 ) );
        assertTrue( StudioTestSupport.awaitTrue( () -> !down.isVisible() ) );
        SwingUtilities.invokeAndWait( () -> host.setSize( host.getWidth(), 40 ) );
        assertTrue( StudioTestSupport.awaitTrue( down::isVisible ) );
        // The frame is disposed so it does not outlive the test.
        SwingUtilities.invokeAndWait( host::dispose );
    }

    @Test
    @Order( 7 )
    void j35SwitchProfileMakesItActiveWithAutoLoginAndRestarts() throws Exception
    {
        // A Lab profile file at port 1, which the File menu offers as Lab...
        Files.writeString( new File( s_home, "config/Config-lab.xml" ).toPath(),
            "<config><access><profile>Lab</profile><ip>localhost</ip><port>1</port></access></config>" );
        StudioUser.clickMenu( s_frame, "File", "Lab..." );
        Window confirm = StudioUser.awaitDialog( "Switch to Lab", 20 );
        StudioTestSupport.click( confirm, "Switch Profile" );
        // The switch ends the studio with status 0.
        assertEquals( 0, StudioTestSupport.awaitExit( 30 ) );
        // A new ProfileManager reads the stored state: Lab active, auto-login set for the next
        // start, and a restart marker in the home folder.
        ProfileManager profiles = new ProfileManager();
        assertEquals( "Lab", profiles.getActiveProfile().getProfileName() );
        assertTrue( profiles.checkAndDisableAutoLogin() );
        assertTrue( new File( s_home, "restart" ).exists() );
    }

    /** A one-shot SMTP listener on a free loopback port, set as the support mail server. */
    private static BlockingQueue<String> smtpListener() throws Exception
    {
        BlockingQueue<String> mails = new LinkedBlockingQueue<String>();
        // Port 0 with a backlog of 1 on the loopback address: one free local port for one client.
        ServerSocket server = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() );
        Config.put( "support.customEmail.smtp", "127.0.0.1" );
        Config.put( "support.customEmail.port", String.valueOf( server.getLocalPort() ) );
        // The thread serves one connection; try-with-resources closes both the client socket and
        // the listening socket after it.
        new Thread( () ->
        {
            try( Socket socket = server.accept(); server )
            {
                BufferedReader in = new BufferedReader( new InputStreamReader( socket.getInputStream(), StandardCharsets.UTF_8 ) );
                PrintWriter out = new PrintWriter( socket.getOutputStream(), true );
                StringBuilder mail = new StringBuilder();
                // The 220 greeting goes first, since an SMTP client waits for it before its first
                // command.
                out.print( "220 localhost\r\n" );
                out.flush();
                boolean data = false;
                for( String line; ( line = in.readLine() ) != null; )
                {
                    mail.append( line ).append( '\n' );
                    String reply = data ? ( line.equals( "." ) ? "250 queued" : null )
                        : line.startsWith( "DATA" ) ? "354 go on" : line.startsWith( "QUIT" ) ? "221 bye" : "250 ok";
                    // For example, DATA turns data on, a line such as The phone froze stays
                    // unanswered, and the lone dot turns data off again.
                    data = data ? !line.equals( "." ) : line.startsWith( "DATA" );
                    if( reply != null )
                    {
                        out.print( reply + "\r\n" );
                        out.flush();
                    }
                    if( line.startsWith( "QUIT" ) )
                    {
                        // The loop ends after the 221 reply, or earlier if the client closes the
                        // connection.
                        break;
                    }
                }
                mails.add( mail.toString() );
            }
            catch( Exception e )
            {
                // On failure the exception text is queued, so the test's poll returns at once and
                // shows it.
                mails.add( e.toString() );
            }
        } ).start();
        return mails;
    }
}
