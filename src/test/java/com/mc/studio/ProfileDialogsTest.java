package com.mc.studio;

import static com.mc.studio.LoginRun.answer;
import static com.mc.studio.LoginRun.awaitDialog;
import static com.mc.testsupport.StudioTestSupport.awaitExit;
import static com.mc.testsupport.StudioTestSupport.click;
import static com.mc.testsupport.StudioTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import accessstandin.AccessServerStandIn;

import com.mc.common.Config;
import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.resource.Messages;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.components.labels.LinkLabel;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The profile dialogs (J10-J13, J15), opened from the login task's dialogs against the stand-in.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class ProfileDialogsTest
{
    private static AccessServerStandIn s_server;
    /**
     * A port picked by opening and closing a socket, so no server listens on it.
     */
    private static int s_deadPort;

    /** The login dialog of a run that waits for credentials (after J15). */
    private static LoginDialog s_login;

    /**
     * Dialogs already handed out by titled, so a dialog opened again with the same title is told
     * apart from an old one still around.
     */
    private static final java.util.Set<Window> s_used = new java.util.HashSet<Window>();

    @BeforeAll
    static void standIn() throws Exception
    {
        StudioTestSupport.useHome( ProfileDialogsTest.class );
        s_server = StudioTestSupport.startStandIn();
        // try-with-resources closes the socket at once, leaving the port unbound.
        try( ServerSocket socket = new ServerSocket( 0 ) )
        {
            s_deadPort = socket.getLocalPort();
        }
        // The built-in profile names no server, so the first start cannot update it (J15).
        Config.put( "access.port", s_deadPort );
    }

    @AfterAll
    static void cleanUp() throws Exception
    {
        // Ends the last run's session and hides or disposes the dialogs still showing.
        LoginRun.cleanUp();
    }

    /** Clicks the n-th button (from 0) with the text. */
    private static void clickNth( Container root, String text, int n )
    {
        // Buttons with the text are taken in component order; in the login and error dialogs index
        // 0 is the proxy's Change and index 1 the profile's.
        AbstractButton button = find( root, AbstractButton.class ).stream().filter( b -> text.equals( b.getText() ) )
            .collect( Collectors.toList() ).get( n );
        // invokeLater keeps the test thread free while a modal dialog opened by the click is
        // showing.
        SwingUtilities.invokeLater( button::doClick );
    }

    private static void showAdvanced( Window dialog ) throws Exception
    {
        LinkLabel link = find( dialog, LinkLabel.class ).get( 0 );
        // A single left click, MOUSE_CLICKED with a click count of 1, sent straight to the link on
        // the event thread.
        SwingUtilities.invokeAndWait( () -> link.dispatchEvent(
            new MouseEvent( link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1 ) ) );
    }

    /** Waits for a dialog with the title that no earlier step used (each step opens a new one). */
    private static Window titled( String title ) throws Exception
    {
        // The dialog must also be enabled, which passes over one that is blocked behind another.
        Window dialog = awaitDialog( w -> title.equals( ((Dialog)w).getTitle() ) && w.isEnabled() && !s_used.contains( w ) );
        s_used.add( dialog );
        return dialog;
    }

    private static void fill( Window dialog, String... texts ) throws Exception
    {
        SwingUtilities.invokeAndWait( () ->
        {
            // Texts go into the text fields in component order, the first text into the first
            // field; fields past the last text are left as they are.
            List<JTextField> fields = find( dialog, JTextField.class );
            for( int i = 0; i < texts.length; i++ )
            {
                fields.get( i ).setText( texts[i] );
            }
        } );
    }

    private static JList<?> profileList( Window profiles )
    {
        return find( profiles, JList.class ).get( 0 );
    }

    private static List<String> names( Window profiles )
    {
        ListModel<?> model = profileList( profiles ).getModel();
        // Each list entry is taken as a DAProfile, so the names come out in list order.
        return java.util.stream.IntStream.range( 0, model.getSize() ).mapToObj( i -> ((DAProfile)model.getElementAt( i )).getProfileName() )
            .collect( Collectors.toList() );
    }

    private static void select( Window profiles, String name ) throws Exception
    {
        JList<?> list = profileList( profiles );
        // The index is taken from the names in list order, so the name must be in the list.
        SwingUtilities.invokeAndWait( () -> list.setSelectedIndex( names( profiles ).indexOf( name ) ) );
    }

    /** Creates a profile through the New Profile dialog. */
    private static Window create( Window profiles, String name, int port ) throws Exception
    {
        click( profiles, Messages.MSG_COMPONENT_ADD_2 );
        Window create = titled( Messages.MSG_COMPONENT_NEW_PROFILE );
        // The second field takes the server address as localhost and the port.
        fill( create, name, "localhost:" + port );
        click( create, Messages.MSG_COMPONENT_SAVE );
        return create;
    }

    /** Opens the profiles dialog from the waiting login dialog. */
    private static Window openProfiles() throws Exception
    {
        // The second Change button of the login dialog opens the profile chooser.
        clickNth( s_login, Messages.MSG_COMPONENT_CHANGE, 1 );
        return titled( Messages.MSG_COMPONENT_CHANGE_ACTIVE_PROFILE );
    }

    /** J15: the server of the profile cannot be reached: the dialog offers another profile, made active, then a restart. */
    @Test
    @Order( 1 )
    void configUpdateErrorLeadsToAnotherProfile() throws Exception
    {
        LoginRun.start();
        // With the built-in profile aimed at the dead port, the first start shows the connection
        // error.
        Window error = titled( Messages.MSG_COMPONENT_UNABLE_TO_CONNECT_TO_DEVICEANYWHERE );
        showAdvanced( error );
        clickNth( error, Messages.MSG_COMPONENT_CHANGE, 1 );
        Window profiles = titled( Messages.MSG_COMPONENT_CHANGE_ACTIVE_PROFILE );
        create( profiles, "Lab", s_server.getPort() );
        // The new name is awaited before it is selected, since the list may update after the New
        // Profile dialog saves.
        StudioTestSupport.awaitTrue( () -> names( profiles ).contains( "Lab" ) );
        select( profiles, "Lab" );
        click( profiles, Messages.MSG_COMPONENT_SAVE_AND_RESTART );
        // Save and Restart ends the run with status 0, and the stored active profile is now Lab.
        assertEquals( 0, awaitExit( 20 ) );
        assertEquals( "Lab", new ProfileManager().getActiveProfile().getProfileName() );
        // The first run's dialogs are cleared so the second run's login dialog is the one found.
        LoginRun.cleanUp();

        LoginRun.start();
        s_login = (LoginDialog)awaitDialog( w -> w instanceof LoginDialog );
    }

    /** J10: the advanced panel shows the active profile and proxy; its Change buttons open J14's and J11's dialogs. */
    @Test
    @Order( 2 )
    void advancedPanelShowsProfileAndProxy() throws Exception
    {
        showAdvanced( s_login );
        List<String> labels = find( s_login, JLabel.class ).stream().map( JLabel::getText ).collect( Collectors.toList() );
        // The advanced panel names the active profile, Lab, and no proxy.
        assertTrue( labels.contains( Messages.MSG_COMPONENT_ACTIVE_PROFILE + " Lab" ), labels.toString() );
        assertTrue( labels.contains( Messages.MSG_COMPONENT_PROXY_3 + " None" ), labels.toString() );
        clickNth( s_login, Messages.MSG_COMPONENT_CHANGE, 0 );
        // The first Change opens the proxy settings, cancelled at once.
        click( titled( Messages.MSG_COMPONENT_CHANGE_PROXY_SETTINGS ), Messages.MSG_COMPONENT_CANCEL_17 );
        Window profiles = openProfiles();
        click( profiles, Messages.MSG_COMPONENT_CANCEL_18 );
    }

    /** J12: a profile is created by discovering the server; an address with no server fails and keeps the dialog. */
    @Test
    @Order( 3 )
    void profileIsCreatedOrFails() throws Exception
    {
        Window profiles = openProfiles();
        Window failing = create( profiles, "Nowhere", s_deadPort );
        // Discovery at the dead port fails with this message, and the New Profile dialog stays
        // open for another try.
        answer( "No Access server could be reached at localhost:" + s_deadPort, "OK" );
        assertTrue( failing.isShowing() );
        click( failing, Messages.MSG_COMPONENT_CANCEL_17 );
        StudioTestSupport.awaitTrue( () -> !failing.isShowing() );
        create( profiles, "Spare", s_server.getPort() );
        StudioTestSupport.awaitTrue( () -> names( profiles ).contains( "Spare" ) );
        // Spare is added after Default and Lab.
        assertEquals( List.of( "Default", "Lab", "Spare" ), names( profiles ) );
        click( profiles, Messages.MSG_COMPONENT_CANCEL_18 );
    }

    /** J13: a profile is renamed. */
    @Test
    @Order( 4 )
    void profileIsRenamed() throws Exception
    {
        Window profiles = openProfiles();
        select( profiles, "Spare" );


        click( profiles, Messages.MSG_COMPONENT_EDIT_2 );
        // The edit dialog's first field is the name, replaced with Reserve.
        Window edit = titled( Messages.MSG_COMPONENT_EDIT_PROFILE );
        fill( edit, "Reserve" );
        click( edit, Messages.MSG_COMPONENT_SAVE );
        StudioTestSupport.awaitTrue( () -> names( profiles ).contains( "Reserve" ) );
        assertEquals( List.of( "Default", "Lab", "Reserve" ), names( profiles ) );
        click( profiles, Messages.MSG_COMPONENT_CANCEL_18 );
    }

    /** J11: the profiles are listed; the default one cannot be removed, another can. */
    @Test
    @Order( 5 )
    void profileIsRemovedButNotTheDefault() throws Exception
    {
        Window profiles = openProfiles();
        select( profiles, "Default" );
        AbstractButton remove = find( profiles, AbstractButton.class ).stream()
            .filter( b -> Messages.MSG_COMPONENT_REMOVE.equals( b.getText() ) ).findFirst().get();
        // Remove is disabled while Default is selected and enabled for Reserve.
        assertFalse( remove.isEnabled() );
        select( profiles, "Reserve" );
        assertTrue( remove.isEnabled() );
        click( profiles, Messages.MSG_COMPONENT_REMOVE );
        // The removal asks for confirmation, answered Yes.
        answer( Messages.MSG_COMPONENT_REMOVE_PROFILE, "Yes" );
        StudioTestSupport.awaitTrue( () -> !names( profiles ).contains( "Reserve" ) );
        assertEquals( List.of( "Default", "Lab" ), names( profiles ) );
        // The stored profiles drop to two, not just the list shown.
        assertEquals( 2, new ProfileManager().countProfiles() );
        click( profiles, Messages.MSG_COMPONENT_CANCEL_18 );
    }
}
