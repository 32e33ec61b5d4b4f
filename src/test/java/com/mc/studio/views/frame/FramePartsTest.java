/*
 * Drives the main window's desktop, modal, overlay and card panes and asserts on visibility,
 * placement, painted pixels and parent changes. One MainFrame is launched before any test and
 * shared by both. Each test builds and changes Swing components inside onEdt calls and reads the
 * results back. Effects that finish later, such as fades and the zoom, are polled with awaitTrue.
 * Both tests work on the same desktop, so frames that frameParts adds and never closes may still
 * be present when modalModeDimsTheWorkflow runs.
 */
package com.mc.studio.views.frame;

import static com.mc.studio.views.ViewsTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.studio.MainFrame;
import com.mc.studio.views.frame.overlays.OverlayJPanel;
import com.mc.studio.views.frame.overlays.SpringJPanel;
import com.mc.studio.views.frame.panes.DCCardPane;
import com.mc.studio.views.frame.panes.DCDesktopManager;
import com.mc.studio.views.frame.panes.DCDesktopPane;
import com.mc.studio.views.frame.panes.DCModalPane;
import com.mc.studio.views.frame.panes.DCOverlayPane;
import com.mc.testsupport.StudioTestSupport;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J51: the frame parts, on the main frame of a studio launched against the stand-in.
 */
class FramePartsTest
{
    /**
     * Set once by launch and read by both tests; it is never replaced or closed here.
     */
    private static MainFrame s_frame;

    @BeforeAll
    static void launch() throws Exception
    {
        // The order matters. useHome sets MC_HOME and traps System.exit before any settings are
        // read. startStandIn then writes the server's host and port into Config, and only after
        // that does the launch read them for its auto-login.
        StudioTestSupport.useHome( FramePartsTest.class );
        StudioTestSupport.startStandIn();
        s_frame = StudioTestSupport.launchBehindLicence( "tester@example.com", "Secret123" );
        // The reservation check at start reserves a device for this user; its message blocks the frame.
        StudioTestSupport.click( StudioTestSupport.awaitWindow( w -> StudioTestSupport.texts( w ).contains( "You have reserved the device" ), 30 ), "OK" );
    }

    /**
     * Internal frames stay on the desktop and leave it when closed; a virtual group shows only its
     * own frames; modal mode dims all but its frame and locks the menus; overlay panels fade in and
     * out; the zoom effect removes itself; a card pane shows the card selected.
     */
    @Test
    void frameParts() throws Exception
    {
        DCDesktopPane desktop = s_frame.getDesktopPane();
        // Both virtual groups exist before any frame is added to them. Frame one goes into group
        // one and is made closable and resizable by the two true flags.
        DCInternalFrame one = onEdt( () ->
        {
            desktop.createVirtualGroup( "one" );
            desktop.createVirtualGroup( "two" );
            DCInternalFrame frame = new DCInternalFrame( desktop, "One", true, true );
            frame.setSize( 300, 200 );
            desktop.addInternalFrame( frame, "one" );
            return frame;
        } );
        DCInternalFrame two = onEdt( () ->
        {
            DCInternalFrame frame = new DCInternalFrame( desktop, "Two" );
            frame.setBounds( 100, 100, 200, 100 );
            desktop.addInternalFrame( frame, "two" );
            desktop.switchVirtualGroup( "one", true );
            return frame;
        } );
        assertTrue( one.isVisible() );
        assertFalse( two.isVisible() );
        onEdt( () ->
        {
            desktop.switchVirtualGroup( "two", true );
            return null;
        } );
        assertFalse( one.isVisible() );
        assertTrue( two.isVisible() );
        DCInternalFrame global = onEdt( () ->
        {
            DCInternalFrame frame = new DCInternalFrame( desktop, "Global" );
            // Switching to the global group hides two, and switching back to "two" shows it again.
            desktop.addInternalFrame( frame, DCDesktopManager.s_GLOBAL_VIRTUAL_GROUP_KEY );
            desktop.switchVirtualGroup( DCDesktopManager.s_GLOBAL_VIRTUAL_GROUP_KEY, true );
            return frame;
        } );
        assertTrue( global.isVisible() );
        assertFalse( two.isVisible() );
        onEdt( () ->
        {
            desktop.switchVirtualGroup( "two", true );
            return null;
        } );
        assertTrue( two.isVisible() );

        DCInternalFrame tool = onEdt( () ->
        {
            DCInternalFrame frame = new DCInternalFrame( desktop, "Tool", false, true );
            frame.setSize( 200, 100 );
            // The requested point lies far beyond the desktop. The expected location puts the
            // frame's bottom-right corner on the desktop's, e.g. a 1000x700 desktop gives (800,
            // 600) for this 200x100 frame.
            frame.showFrame( new Point( 5000, 5000 ) );
            return frame;
        } );
        assertEquals( new Point( desktop.getWidth() - 200, desktop.getHeight() - 100 ), tool.getLocation() );
        onEdt( () ->
        {
            // Run inside the Callable because setClosed declares a checked veto exception, which a
            // Callable may throw.
            tool.setClosed( true );
            return null;
        } );
        assertFalse( desktop.isAncestorOf( tool ) );

        DCModalPane modal = onEdt( () ->
        {
            // Frame two is passed as both frame arguments. Installing the pane is what disables
            // the menu bar checked next.
            DCModalPane pane = new DCModalPane( s_frame, two, two );
            s_frame.setModalPane( pane );
            return pane;
        } );
        assertFalse( s_frame.getJMenuBar().isEnabled() );
        BufferedImage dim = onEdt( () ->
        {
            // An ARGB image keeps the pane's own alpha, which is read below as the top byte
            // through an unsigned shift.
            BufferedImage image = new BufferedImage( modal.getWidth(), modal.getHeight(), BufferedImage.TYPE_INT_ARGB );
            modal.paint( image.getGraphics() );
            return image;
        } );
        Point hole = new Point( two.getX() + 10, two.getY() + 10 );
        // A pixel near the corner carries the dimming layer, while a pixel inside frame two's
        // bounds must be fully transparent.
        assertEquals( 60, dim.getRGB( 1, 1 ) >>> 24 );
        assertEquals( 0, dim.getRGB( hole.x, hole.y ) >>> 24 );
        onEdt( () ->
        {
            modal.removeModalPane();
            return null;
        } );
        // Removing the pane both clears it from the main frame and re-enables the menu bar.
        assertNull( s_frame.getModalPane() );
        assertTrue( s_frame.getJMenuBar().isEnabled() );

        DCOverlayPane overlays = s_frame.getOverlayPane();
        OverlayJPanel notice = onEdt( () ->
        {
            OverlayJPanel panel = new OverlayJPanel( overlays );
            panel.add( new JLabel( "Saved" ) );
            panel.setDismissStyle( OverlayJPanel.s_DISMISS_FADEOUT_REMOVE );
            // Fades in at (20, 20); the poll below waits until the visible state reaches
            // s_END_ALPHA.
            panel.fadeInOnOverlayPane( 20, 20 );
            return panel;
        } );
        awaitTrue( () -> notice.getVisibleState() == OverlayJPanel.s_END_ALPHA );
        assertSame( overlays, notice.getParent() );
        // With the FADEOUT_REMOVE dismiss style the fade ends by detaching the panel, so both its
        // parent and the overlay count must drop.
        notice.fadeOutOnOverlayPane();
        awaitTrue( () -> notice.getParent() == null && overlays.getOverlayPanelsCount() == 0 );

        // Shown at once, placed by a nested component, a click dismisses it; dissolved, it is hidden.
        OverlayJPanel tip = onEdt( () ->
        {
            OverlayJPanel panel = new OverlayJPanel( overlays );
            panel.add( new JLabel( "Tip" ) );
            panel.setDismissOnClick( true, OverlayJPanel.s_DISMISS_FADEOUT );
            panel.showOnOverlayPane( s_frame.getStatusBar(), 5, 0 );
            return panel;
        } );
        // The expected location is the status bar's point (5, 0) converted into overlay-pane
        // coordinates, since the panel is placed relative to that nested component.
        Point status = SwingUtilities.convertPoint( s_frame.getStatusBar(), 5, 0, overlays );
        assertEquals( status, tip.getLocation() );
        onEdt( () ->
        {
            // A click at (2, 2) with a click count of 1 triggers the dismiss-on-click. With
            // s_DISMISS_FADEOUT the panel ends hidden and its alpha returns to s_START_ALPHA.
            tip.dispatchEvent( new MouseEvent( tip, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false ) );
            return null;
        } );
        awaitTrue( () -> !tip.isVisible() );
        assertEquals( OverlayJPanel.s_START_ALPHA, tip.getVisibleState() );

        SpringJPanel zoom = onEdt( () ->
        {
            // The zoom gets a 40x20 source rectangle at (100, 100) and a blank image of the same
            // size. It must detach itself and leave no transient panel behind.
            SpringJPanel panel = new SpringJPanel( overlays, new Rectangle( 100, 100, 40, 20 ),
                new BufferedImage( 40, 20, BufferedImage.TYPE_INT_ARGB ) );
            overlays.showOnOverlayPane( panel );
            return panel;
        } );
        assertSame( overlays, zoom.getParent() );
        awaitTrue( () -> zoom.getParent() == null && overlays.getTransientOverlayPanelsCount() == 0 );

        JLabel first = new JLabel( "first" );
        JLabel second = new JLabel( "second" );
        DCCardPane cards = onEdt( () ->
        {
            DCCardPane pane = new DCCardPane();
            pane.add( first, "first" );
            pane.add( second, "second" );
            return pane;
        } );
        // The first card added is selected without any call to select.
        assertSame( first, cards.getSelectedComponent() );
        onEdt( () ->
        {
            cards.select( "second" );
            return null;
        } );
        assertSame( second, cards.getSelectedComponent() );
        assertFalse( first.isVisible() );
    }

    /**
     * J51: modal mode dims the workflow around its frame, as the desktop is painted on screen; a
     * click on the dimmed area flashes the modal frame and reaches nothing beneath.
     */
    @Test
    void modalModeDimsTheWorkflow() throws Exception
    {
        DCDesktopPane desktop = s_frame.getDesktopPane();
        // The frame spans x 300 to 500 and y 100 to 200, so the point (400, 400) lies outside it,
        // on whatever is beneath.
        DCInternalFrame modalFrame = onEdt( () ->
        {
            DCInternalFrame frame = new DCInternalFrame( desktop, "Modal" );
            frame.setBounds( 300, 100, 200, 100 );
            desktop.addInternalFrame( frame );
            frame.setVisible( true );
            return frame;
        } );
        Point workflow = new Point( 400, 400 );
        int before = onEdt( () -> paint( desktop ).getRGB( workflow.x, workflow.y ) );
        List<MouseEvent> beneath = new CopyOnWriteArrayList<MouseEvent>();
        // Whatever component lies deepest at that point records presses; an empty list later shows
        // that the modal pane swallowed the click.
        onEdt( () -> SwingUtilities.getDeepestComponentAt( desktop, workflow.x, workflow.y ) ).addMouseListener( new MouseAdapter()
        {
            @Override
            public void mousePressed( MouseEvent e )
            {
                beneath.add( e );
            }
        } );
        List<Object> selected = new CopyOnWriteArrayList<Object>();
        // A FALSE value shows that the flash deselected the modal frame at least once.
        modalFrame.addPropertyChangeListener( JInternalFrame.IS_SELECTED_PROPERTY, e -> selected.add( e.getNewValue() ) );
        DCModalPane modal = onEdt( () ->
        {
            DCModalPane pane = new DCModalPane( s_frame, modalFrame, modalFrame );
            s_frame.setModalPane( pane );
            return pane;
        } );
        int after = onEdt( () -> paint( desktop ).getRGB( workflow.x, workflow.y ) );
        // A click as the window system delivers it, to the frame, for Swing to find its target.
        Point click = SwingUtilities.convertPoint( desktop, workflow, s_frame );
        // The events are posted to the frame's queue in frame coordinates, so Swing finds the
        // topmost target itself rather than the test choosing it. Only the press carries
        // BUTTON1_DOWN_MASK.
        for( int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED } )
        {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent( new MouseEvent( s_frame, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, click.x, click.y, 1, false, MouseEvent.BUTTON1 ) );
        }
        assertTrue( StudioTestSupport.awaitTrue( () -> selected.contains( Boolean.FALSE ) ), "no flash" );
        assertTrue( beneath.isEmpty() );
        onEdt( () ->
        {
            modal.removeModalPane();
            modalFrame.disposeFrame();
            return null;
        } );
        // Compares the low (blue) byte of the two pixels captured earlier. Dimming must darken it,
        // so a pane painting nothing over that point fails here.
        assertTrue( ( after & 0xff ) < ( before & 0xff ), "not dimmed" );
    }

    private static BufferedImage paint( DCDesktopPane desktop )
    {
        // TYPE_INT_RGB drops alpha, so any dimming shows up as a darker colour, not as
        // transparency.
        BufferedImage image = new BufferedImage( desktop.getWidth(), desktop.getHeight(), BufferedImage.TYPE_INT_RGB );
        desktop.paint( image.getGraphics() );
        return image;
    }

    /**
     * Evaluates the condition on the event thread up to 300 times, 100 ms apart, about 30 seconds
     * in all. It then asserts one final evaluation, so a condition that turns true after the last
     * round still passes.
     */
    private static void awaitTrue( Callable<Boolean> condition ) throws Exception
    {
        for( int i = 0; i < 300 && !onEdt( condition ); i++ )
        {
            Thread.sleep( 100 );
        }
        assertTrue( onEdt( condition ) );
    }
}
