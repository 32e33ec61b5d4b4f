package com.mc.studio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.resource.Messages;
import com.mc.studio.features.error_tracker.ExceptionButton;
import com.mc.studio.features.licensing.DAStudioLicenseManager.StudioLicenseStateListener.ReleaseReason;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.components.buttons.PopupMenuButton;
import com.sun.net.httpserver.HttpServer;

import accessstandin.AccessServerStandIn;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The main window behind the licence check, for a user without roles whose customer has
 * Discovery and only a ProofCenter package (J32-J34, J38, J43-J46), closed at the end (J26, J37).
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
@SuppressWarnings( "removal" )
class MainWindowTest
{
    /**
     * Each path with its query that the local site receives, in arrival order; the web-page test
     * polls and clears it.
     */
    private static final BlockingQueue<String> s_pages = new LinkedBlockingQueue<String>();
    private static File s_home;
    private static File s_urls;
    /**
     * The security manager in force before launch, kept so the web-page test can restore it once
     * the embedded browser has loaded its pages.
     */
    private static SecurityManager s_exitTrap;
    private static AccessServerStandIn s_server;
    private static MainFrameRegular s_frame;

    @BeforeAll
    static void launch() throws Exception
    {
        s_home = StudioTestSupport.useHome( MainWindowTest.class );
        s_server = StudioTestSupport.startStandIn();
        StudioUser.writeData( s_server, "accounts/customers/7.properties", "objectID=7\nname=Proof Only\nfeatures=DISCOVERY\n", false );
        StudioUser.writeData( s_server, "accounts/packages/8.properties", "objectID=8\ncustomerID=7\nname=ProofCenter EU\nisActive=true\n", false );
        // The empty roles line gives the user no privileged role, which the first test checks
        // through the missing Release Memory item.
        StudioUser.writeData( s_server, "accounts/users/8.properties",
            "objectID=8\ncustomerID=7\nemail=plain@example.com\npassword=Secret123\ndisplayName=Pat Plain\nroles=\n", false );
        // The studio's web site: records the pages asked for and serves one link back to itself.
        HttpServer site = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        String host = "localhost:" + site.getAddress().getPort();
        // Every path gets the same page, whose anchor with id l leads to the plans page on this
        // host; the request is recorded before the reply is written.
        site.createContext( "/", exchange ->
        {
            s_pages.add( exchange.getRequestURI().toString() );
            byte[] page = ( "<html><body><a id='l' href='http://" + host + "/account/plans.html'>Plans</a></body></html>" )
                .getBytes( StandardCharsets.UTF_8 );
            exchange.getResponseHeaders().add( "Content-Type", "text/html" );
            // The length sent in the headers is the byte count of the UTF-8 page, so the body must
            // be written in full before close.
            exchange.sendResponseHeaders( 200, page.length );
            exchange.getResponseBody().write( page );
            exchange.close();
        } );
        site.start();
        // Pointing web.host at the local site makes the studio's web pages and their links arrive
        // in s_pages.
        StudioUser.writeData( s_server, "profile/settings.properties", "\nweb.host=" + host + "\n", true );
        // WebKit refuses every network load under a security manager, even one that allows all,
        // so the exit trap is lifted while the pages load (J43 puts it back).
        s_exitTrap = System.getSecurityManager();
        // Lifted before the launch, so page loads the main window starts while it opens are not
        // refused.
        System.setSecurityManager( null );
        s_frame = (MainFrameRegular)StudioTestSupport.launchBehindLicence( "plain@example.com", "Secret123" );
        // Later tests read this record by position with awaitUrl, counting from 0 in the order the
        // tests run, so every browser call adds to the indices after it.
        s_urls = StudioUser.recordBrowser( s_home );
    }

    @Test
    @Order( 1 )
    void j32MainWindowShowsCardsForWhatTheCustomerLacksAndHas() throws Exception
    {
        String sidebar = StudioTestSupport.texts( s_frame.getSidebar().getComponent() );
        for( String card : new String[] { Messages.MSG_COMPONENT_DEVICE_ACCESS, Messages.MSG_COMPONENT_TEST_CASE_MANAGER,
            "Test Automation", "Internal", "Links", "Result Portal...", Messages.MSG_COMPONENT_REPORT_AN_ISSUE + "..." } )
        {
            // Each card is checked with a trailing newline, so it must end a line of the sidebar
            // text rather than just appear inside a longer entry.
            assertTrue( sidebar.contains( card + "\n" ), card + " in\n" + sidebar );
        }
        assertFalse( sidebar.contains( "Dashboard..." ), sidebar );
        assertTrue( s_frame.getStatusBar().isShowing() );
        // Device Access is the editor the window opens on.
        assertEquals( Messages.MSG_COMPONENT_DEVICE_ACCESS, s_frame.getTitlePanel().getTitleLabel().getText() );
        // J38: no Release Memory for a user without a privileged role.
        assertNull( StudioUser.menuItem( s_frame, "Tools", "Release Memory" ) );
    }

    @Test
    @Order( 2 )
    void j33SidebarRowsCollapsedStripAndGoMenuOpenEditorsAndRunActions() throws Exception
    {
        Container sidebar = s_frame.getSidebar().getComponent();
        // The click goes to the label's parent, the sidebar row.
        StudioUser.mouseClick( StudioUser.label( sidebar, "Test Automation" ).getParent(), 1 );
        awaitTitle( "Test Automation" );
        StudioUser.clickMenu( s_frame, "Go", "Result Portal..." );
        // Index 0 is the first URL the studio sent to the browser in this class.
        assertTrue( StudioUser.awaitUrl( s_urls, 0 ).contains( "/results/" ) );

        StudioUser.clickMenu( s_frame, "View", "Minimize Sidebar" );
        awaitCollapsed( true );
        // In the collapsed strip the Links card is a popup button known only by its tooltip; a
        // Links button that is not showing is passed over.
        PopupMenuButton links = StudioTestSupport.find( sidebar, PopupMenuButton.class ).stream()
            .filter( b -> "Links".equals( b.getToolTipText() ) && b.isShowing() ).findFirst().get();
        StudioUser.mouseClick( links, 1 );
        // The popup's items are searched in the frame's layered pane, where the open popup menu is
        // placed.
        JMenuItem portal = StudioTestSupport.find( s_frame.getLayeredPane(), JMenuItem.class ).stream()
            .filter( i -> "Result Portal...".equals( i.getText() ) && i.isShowing() ).findFirst().get();
        SwingUtilities.invokeLater( portal::doClick );
        // The second browser URL of the run, index 1, must also be a results page.
        assertTrue( StudioUser.awaitUrl( s_urls, 1 ).contains( "/results/" ) );
        StudioUser.clickMenu( s_frame, "View", "Show Sidebar" );
        // The sidebar is expanded again so the next test starts from the same layout.
        awaitCollapsed( false );
    }

    @Test
    @Order( 3 )
    void j34ViewItemsHideBarsAndKeepTheStateForTheNextStart() throws Exception
    {
        StudioUser.clickMenu( s_frame, "View", "Minimize Sidebar" );
        awaitCollapsed( true );
        StudioUser.clickMenu( s_frame, "View", "Hide Status Bar" );
        assertTrue( StudioTestSupport.awaitTrue( () -> !s_frame.getStatusBar().isShowing() ) );
        // The file is read at once with no wait, so the collapsed state must already be saved by
        // the time the status bar has gone.
        String saved = Files.readString( new File( s_home, "config/ui-state.properties" ).toPath() );
        assertTrue( saved.contains( "sidebar_collapsed=true" ), saved );
        StudioUser.clickMenu( s_frame, "View", "Show Sidebar" );
        // Both bars are restored so later tests find them showing.
        StudioUser.clickMenu( s_frame, "View", "Show Status Bar" );
        awaitCollapsed( false );
    }

    @Test
    @Order( 4 )
    void j43MissingFeaturePageAndItsLinksGetSessionUrls() throws Exception
    {
        try
        {
            // The query the studio adds: the email with the at sign encoded as %40, then pwd= with
            // a value after it.
            String pwd = "email=plain%40example.com&pwd=";
            // The first page asked for since launch; nothing before this test takes from the
            // queue.
            String page = s_pages.poll( 30, TimeUnit.SECONDS );
            // For example, a request for /x.html?email=plain%40example.com&pwd=abc matches: a
            // .html path, a query opening with the email and pwd=, and at least one more
            // character.
            assertTrue( page.matches( "/.+\\.html\\?" + pwd + ".+" ), page );
            // The editor panel's first JFXPanel holds a WebView as its scene root, whose engine is
            // driven below.
            WebEngine engine = ( (WebView)StudioTestSupport.find( s_frame.getEditorPanel(), JFXPanel.class ).get( 0 )
                .getScene().getRoot() ).getEngine();
            BlockingQueue<Worker.State> state = new LinkedBlockingQueue<Worker.State>();
            // The load state may only be read on the JavaFX thread, so each poll queues a check
            // there and returns whether an earlier check already saw SUCCEEDED; success is thus
            // seen at most one poll late.
            assertTrue( StudioTestSupport.awaitTrue( () ->
            {
                Platform.runLater( () ->
                {
                    if( engine.getLoadWorker().getState() == Worker.State.SUCCEEDED )
                    {
                        state.add( Worker.State.SUCCEEDED );
                    }
                } );
                return !state.isEmpty();
            } ) );
            // Cleared so the next request polled is the one the link click causes, not a page
            // asked for earlier.
            s_pages.clear();
            Platform.runLater( () -> engine.executeScript( "document.getElementById('l').click()" ) );
            String link = s_pages.poll( 30, TimeUnit.SECONDS );
            // The link in the page carried no query, so the session query on the plans request
            // shows the studio added it.
            assertTrue( link.startsWith( "/account/plans.html?" ) && link.contains( pwd ), link );
        }
        finally
        {
            // Restored in finally even when an assertion fails, so the later tests, above all the
            // exit test, run under the exit trap again.
            System.setSecurityManager( s_exitTrap );
        }
    }

    @Test
    @Order( 5 )
    void j44CtrlShiftDOpensDiscovery() throws Exception
    {
        // Another editor is opened first, so the shortcut's result shows as a change of title.
        StudioUser.clickMenu( s_frame, "Go", "Test Automation" );
        awaitTitle( "Test Automation" );
        // The keys go to the focused child, here the sidebar, not to the frame.
        StudioUser.keyRelease( s_frame.getSidebar().getComponent(), InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_D );
        // No Discovery editor ships, so its page opens with the title of an unknown editor.
        awaitTitle( "Unknown" );
    }

    @Test
    @Order( 6 )
    void j45ReportedExceptionFlashesTheButtonWhichOpensTheInspector() throws Exception
    {
        ExceptionButton button = StudioTestSupport.find( s_frame.getStatusBar(), ExceptionButton.class ).get( 0 );
        BlockingQueue<Boolean> onUiThread = new LinkedBlockingQueue<Boolean>();
        button.addPropertyChangeListener( "icon", e -> onUiThread.add( SwingUtilities.isEventDispatchThread() ) );
        s_frame.getAppEventLisener().appException( "test", new IllegalStateException( "boom in a test" ) );
        // Each flash changes the icon on the UI thread.
        assertEquals( Boolean.TRUE, onUiThread.poll( 20, TimeUnit.SECONDS ) );
        // Two icon changes, each on the event thread, make one flash.
        assertEquals( Boolean.TRUE, onUiThread.poll( 20, TimeUnit.SECONDS ) );
        // invokeLater leaves the test thread free to look for the inspector while the click is
        // handled.
        SwingUtilities.invokeLater( button::doClick );
        Window inspector = StudioUser.awaitDialog( "boom in a test", 20 );
        assertNotNull( inspector );
        // Disposed on the event thread so the dialog does not stay showing for the tests after
        // this one.
        SwingUtilities.invokeAndWait( inspector::dispose );
    }

    @Test
    @Order( 7 )
    void j46StatusMessageShowsThenClears() throws Exception
    {
        // A message within a second of the last one is dropped, so it is sent until it shows.
        AtomicReference<JLabel> label = new AtomicReference<JLabel>();
        assertTrue( StudioTestSupport.awaitTrue( () ->
        {
            if( label.get() == null )
            {
                s_frame.getAppEventLisener().appStatus( "Working on it" );
                label.set( StudioUser.label( s_frame.getStatusBar(), "Working on it" ) );
            }
            return label.get() != null;
        } ) );
        // After the message has shown, the same label must come to hold other text.
        assertTrue( StudioTestSupport.awaitTrue( () -> !"Working on it".equals( label.get().getText() ) ) );
    }

    @Test
    @Order( 8 )
    void j26j37WindowCloseReleasesTheHeldLicenceAndExitsWithZero() throws Exception
    {
        BlockingQueue<String> revokes = new LinkedBlockingQueue<String>();
        StudioUser.recordRevokes( s_server, revokes, false );
        StudioUser.simulateHeldLicence( "L-8" );
        BlockingQueue<Boolean> asked = new LinkedBlockingQueue<Boolean>();
        // The callback records the forced flag it is asked with and always allows the exit.
        s_frame.addExitCallback( new DAStudioExitCallback()
        {
            @Override
            public boolean allowExitStudio( boolean forced )
            {
                asked.add( forced );
                return true;
            }

            @Override
            public void studioLicenseRevoked( ReleaseReason releaseReason )
            {
            }
        } );
        // A WINDOW_CLOSING event dispatched on the event thread, as when the user closes the
        // frame.
        SwingUtilities.invokeLater( () -> s_frame.dispatchEvent( new WindowEvent( s_frame, WindowEvent.WINDOW_CLOSING ) ) );
        // The close asks the callbacks with forced set to true.
        assertEquals( Boolean.TRUE, asked.poll( 20, TimeUnit.SECONDS ) );
        assertEquals( "L-8", revokes.poll( 20, TimeUnit.SECONDS ) );
        // awaitExit gives the status of the trapped exit, here 0.
        assertEquals( 0, StudioTestSupport.awaitExit( 20 ) );
    }

    private static void awaitTitle( String title ) throws Exception
    {
        // The wait's own result is not checked; the assertion after it reports the title actually
        // shown on timeout.
        StudioTestSupport.awaitTrue( () -> title.equals( s_frame.getTitlePanel().getTitleLabel().getText() ) );
        assertEquals( title, s_frame.getTitlePanel().getTitleLabel().getText() );
    }

    /**
     * Waits until the sidebar's collapsed flag equals the wanted value and fails if it never does.
     */
    private static void awaitCollapsed( boolean collapsed ) throws Exception
    {
        assertTrue( StudioTestSupport.awaitTrue( () -> s_frame.getSidebar().isCollapsed() == collapsed ) );
    }
}
