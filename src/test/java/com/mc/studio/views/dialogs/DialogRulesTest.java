/*
 * Exercises the checks in the login, change-password, proxy and options dialogs of a studio
 * launched once for the class by launchBehindLicence. Each test opens its dialog and fills its
 * fields on the event thread through onEdt. It presses buttons by their labels and answers each
 * refusing message box by its text. It then checks what the dialog hands back, or what Config and
 * the proxy manager hold. Calls that block until a dialog closes run on their own thread through
 * async. The three options tests are ordered because they share the stored mute and wait-time
 * keys. The proxy test runs a small CONNECT-only proxy on the loopback interface so that one proxy
 * setting can reach the server.
 */
package com.mc.studio.views.dialogs;

import static com.mc.studio.views.ViewsTestSupport.answer;
import static com.mc.studio.views.ViewsTestSupport.async;
import static com.mc.studio.views.ViewsTestSupport.awaitHidden;
import static com.mc.studio.views.ViewsTestSupport.awaitShowing;
import static com.mc.studio.views.ViewsTestSupport.onEdt;
import static com.mc.testsupport.StudioTestSupport.awaitWindow;
import static com.mc.testsupport.StudioTestSupport.click;
import static com.mc.testsupport.StudioTestSupport.find;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.Config;
import com.mc.common.config.ProfileManager;
import com.mc.common.config.ProxyConfigurationManager;
import com.mc.common.config.ProxyConfigurationManager.ProxyConfiguration;
import com.mc.common.config.ProxyConfigurationManager.ProxyType;
import com.mc.common.resource.Messages;
import com.mc.studio.MainFrame;
import com.mc.studio.views.dialogs.changepassword.ChangePasswordDialog;
import com.mc.studio.views.dialogs.login.EditProxyDialog;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.studio.views.menubar.actions.ShowPreferences;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.components.text_inputs.IntegerTextField;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The rules the first commit's dialogs check themselves (J9, J14, J16, J47), in a studio launched
 * against the stand-in. The options tests run in order: the mute key starts absent.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class DialogRulesTest
{
    private static final String USER = "tester@example.com";
    /**
     * The key name is taken from OptionsDialog, so the test reads the same Config key the dialog
     * writes.
     */
    private static final String MUTE = OptionsDialog.s_MuteInactiveVideoWarning;

    /**
     * The launched frame serves as owner, and for the login dialog as lifecycle manager, of every
     * dialog opened here.
     */
    private static MainFrame s_frame;

    @BeforeAll
    static void launch() throws Exception
    {
        StudioTestSupport.useHome( DialogRulesTest.class );
        StudioTestSupport.startStandIn();
        s_frame = StudioTestSupport.launchBehindLicence( USER, "Secret123" );
    }

    /** J9: an e-mail of blanks is refused with a message, and the waiting login gets nothing. */
    @Test
    void loginRefusesEmptyEmail() throws Exception
    {
        LoginDialog dialog = onEdt( () -> new LoginDialog( new ProfileManager(), new ProxyConfigurationManager(), s_frame ) );
        dialog.setLifecycleManager( s_frame );
        // waitForUserLogin blocks until credentials are accepted, so it waits on its own thread
        // and the future shows whether it has returned.
        CompletableFuture<ProfileManager.LoginCredentials> login = async( dialog::waitForUserLogin );
        // awaitShowing ensures the dialog's components exist and are shown; the first text field
        // is the e-mail.
        JTextField email = find( awaitShowing( dialog ), JTextField.class ).get( 0 );
        onEdt( () ->
        {
            // An e-mail of blanks only is refused just as an empty one would be.
            email.setText( "   " );
            return null;
        } );
        click( dialog, Messages.MSG_COMPONENT_LOGIN );
        answer( Messages.MSG_COMPONENT_UNABLE_TO_LOGIN_NO_EMAIL_SPECIFIED, "OK" );
        // The click is handled to its end on the event thread.
        SwingUtilities.invokeAndWait( () -> { } );
        // After the refusal the waiting call has still not returned, and the dialog holds no
        // credentials.
        assertFalse( login.isDone() );
        assertNull( dialog.getLoginCredentials() );

        onEdt( () ->
        {
            email.setText( USER );
            return null;
        } );
        // With a real e-mail the same click ends the wait, and the returned credentials carry that
        // e-mail.
        click( dialog, Messages.MSG_COMPONENT_LOGIN );
        assertEquals( USER, login.get( 30, SECONDS ).getUsername() );
        dialog.hideDialog();
    }

    /** J16: each local check refuses with its own message and hands nothing back; then a good password is. */
    @Test
    void changePasswordLocalChecks() throws Exception
    {
        // Receives the new password from userChangePassword once a change is accepted.
        StringBuffer newPassword = new StringBuffer();
        // userChangePassword blocks while its dialog is open, so it runs on its own thread and is
        // called with the account's current password.
        CompletableFuture<Boolean> change = async(
            () -> s_frame.getDialogCommon().userChangePassword( null, USER, "Secret123", newPassword ) );
        Window dialog = awaitWindow( w -> w instanceof ChangePasswordDialog, 20 );
        // Each row holds the old password, the new one, the confirmation and the expected refusal
        // message. The rows are a mismatched confirmation, a wrong old password, one with only
        // lowercase letters, one of two characters, and finally one that is accepted.
        String[][] tries = {
            { "Secret123", "Fresh2024x", "Fresh2024y", Messages.MSG_COMPONENT_INVALID_CONFIRM_PASSWORD },
            { "Secret124", "Fresh2024x", "Fresh2024x", Messages.MSG_COMPONENT_INVALID_PREVIOUS_PASSWORD },
            { "Secret123", "freshpassword", "freshpassword", Messages.MSG_PASSWORD_COMPLEXITY_ERROR },
            { "Secret123", "a1", "a1", Messages.MSG_PASSWORD_LENGTH_ERROR },
            { "Secret123", "Fresh2024x", "Fresh2024x", null } };
        for( String[] attempt : tries )
        {
            List<JPasswordField> fields = find( dialog, JPasswordField.class );
            onEdt( () ->
            {
                // The first three password fields are filled in order with the row's old, new and
                // confirmation values.
                for( int i = 0; i < 3; i++ )
                {
                    fields.get( i ).setText( attempt[i] );
                }
                return null;
            } );
            click( dialog, Messages.MSG_COMPONENT_CHANGE_PASSWORD );
            if( attempt[3] != null )
            {
                answer( attempt[3], "OK" );
                // A refused attempt leaves the dialog open, so the next row is typed into the same
                // fields.
                assertTrue( dialog.isShowing() );
            }
        }
        // Only the accepted last row completes the call; it returns true and leaves the new
        // password in both the buffer and the dialog.
        assertTrue( change.get( 30, SECONDS ) );
        assertEquals( "Fresh2024x", newPassword.toString() );
        assertEquals( "Fresh2024x", ( (ChangePasswordDialog)dialog ).getNewPassword() );
    }

    /**
     * J14: an empty address or a port that is no number is not valid; a proxy that cannot reach
     * the server is reported and the old settings stay, with only the chosen type's fields
     * editable; one that reaches it is saved.
     */
    @Test
    void proxyValidityRules() throws Exception
    {
        ProxyConfigurationManager proxies = new ProxyConfigurationManager();
        EditProxyDialog dialog = onEdt(
            () -> new EditProxyDialog( proxies, new ProfileManager().getActiveProfile(), s_frame ) );
        // showDialog is queued on the event thread rather than called here, and awaitShowing waits
        // until the dialog appears.
        SwingUtilities.invokeLater( dialog::showDialog );
        awaitShowing( dialog );
        // Chooses the regular proxy type so that the address and port fields apply to it.
        click( dialog, Messages.MSG_COMPONENT_REGULAR_PROXY );
        JTextField address = find( dialog, JTextField.class ).get( 0 );
        IntegerTextField port = find( dialog, IntegerTextField.class ).get( 0 );
        int closedPort;
        // Binding port 0 yields a free port, which is released when the try block ends, so nothing
        // listens there when the dialog tries it.
        try( ServerSocket probe = new ServerSocket( 0 ) )
        {
            closedPort = probe.getLocalPort();
        }
        // The rows are an empty address, a port with a letter, the released port that cannot be
        // reached, and the tunnel's port that is saved. startTunnel runs while the array is built,
        // before the loop.
        Object[][] tries = {
            { "", "8080", Messages.MSG_COMPONENT_PROXY_CONFIGURATION_NOT_VALID },
            { "localhost", "80a", Messages.MSG_COMPONENT_PROXY_CONFIGURATION_NOT_VALID },
            { "localhost", "" + closedPort,
                Messages.MSG_COMPONENT_UNABLE_TO_CONNECT_TO_DEVICEANYWHERE_USING_SPECIFIED_PROXY_SETTINGS },
            { "localhost", "" + startTunnel(), null } };
        for( Object[] attempt : tries )
        {
            onEdt( () ->
            {
                address.setText( (String)attempt[0] );
                port.setText( (String)attempt[1] );
                return null;
            } );
            click( dialog, Messages.MSG_COMPONENT_SAVE );
            if( attempt[2] != null )
            {
                answer( (String)attempt[2], "OK" );
                // After each refusal the stored proxy type is still NONE, so nothing was saved.
                assertEquals( ProxyType.NONE, proxies.getActiveProxyConfiguration().getType() );
                // With the regular type chosen, no SOCKS panel may be enabled for editing.
                assertFalse( find( dialog, JPanel.class ).stream()
                    .anyMatch( panel -> panel.getClass().getSimpleName().equals( "SocksProxyPanel" ) && panel.isEnabled() ) );
            }
        }
        // The successful last row closes the dialog.
        awaitHidden( dialog );
        // A fresh manager reads back what was stored. The stored setting is reset to NONE before
        // the assertions, so a failing assertion cannot leave the proxy in place.
        ProxyConfiguration saved = new ProxyConfigurationManager().getActiveProxyConfiguration();
        proxies.saveProxyConfiguration( new ProxyConfiguration( ProxyType.NONE, "", 0, false, "", "" ) );
        assertEquals( ProxyType.REGULAR, saved.getType() );
        assertEquals( "localhost", saved.getAddress() );
    }

    /**
     * J47: Cancel puts the wait time, the slots and the box back to the stored settings; the mute
     * key is absent, which means muted.
     */
    @Test
    @Order( 1 )
    void optionsCancelKeepsStoredSettings() throws Exception
    {
        // This test runs first, so no test has written the mute key yet.
        assertNull( Config.get( MUTE ) );
        OptionsDialog dialog = openOptions();
        JCheckBox mute = find( dialog, JCheckBox.class ).get( 0 );
        IntegerTextField waitTime = find( dialog, IntegerTextField.class ).get( 0 );
        JComboBox<?> slots = find( dialog, JComboBox.class ).get( 0 );
        // An absent key shows as a ticked box, meaning muted.
        assertTrue( mute.isSelected() );
        // The box is clicked through its own label text.
        click( dialog, mute.getText() );
        onEdt( () ->
        {
            waitTime.setText( "7000" );
            slots.setSelectedItem( "5" );
            return null;
        } );
        click( dialog, Messages.MSG_COMPONENT__CANCEL );
        awaitHidden( dialog );

        // The old component references are reused after reopening, so ShowPreferences must show
        // the same dialog object again.
        assertTrue( openOptions().isShowing() );
        assertTrue( mute.isSelected() );
        // Cancel restored the stored defaults: 60000 for the wait time and "3" for the slots.
        assertEquals( "60000", waitTime.getText() );
        assertEquals( "3", slots.getSelectedItem() );
        assertNull( Config.get( MUTE ) );
        click( dialog, Messages.MSG_COMPONENT__CANCEL );
        awaitHidden( dialog );
    }

    /** J47: unticking the box and saving unmutes the warnings. */
    @Test
    @Order( 2 )
    void optionsSaveStoresUnmute() throws Exception
    {
        OptionsDialog dialog = openOptions();
        // The first test left the key absent and the box ticked, so one click unticks it.
        click( dialog, find( dialog, JCheckBox.class ).get( 0 ).getText() );
        click( dialog, Messages.MSG_COMPONENT____SAVE_SETTINGS );
        awaitHidden( dialog );
        // The default passed to Config.get is true, so false proves the dialog wrote the key as
        // false.
        assertFalse( Config.get( MUTE, true ) );
    }

    /**
     * J47: Save refuses a wait time that is no number, resets one out of range and keeps the dialog
     * open; the next Save stores the settings, tells the listeners and closes.
     */
    @Test
    @Order( 3 )
    void optionsSaveChecksThenStores() throws Exception
    {
        OptionsDialog dialog = openOptions();
        IntegerTextField waitTime = find( dialog, IntegerTextField.class ).get( 0 );
        // "soon" is not a number, and 4000 is below the allowed range.
        String[][] tries = { { "soon", "must be an integer" }, { "4000", "is too small" } };
        for( String[] attempt : tries )
        {
            onEdt( () ->
            {
                waitTime.setText( attempt[0] );
                return null;
            } );
            click( dialog, Messages.MSG_COMPONENT____SAVE_SETTINGS );
            answer( attempt[1], "OK" );
            assertTrue( dialog.isShowing() );
        }
        // After the out-of-range refusal the field was reset to 5000. Config still holds 60000, so
        // neither Save stored anything.
        assertEquals( "5000", waitTime.getText() );
        assertEquals( 60000, Config.get( "video.adHocSlaWaitTime", 60000 ) );

        // A CopyOnWriteArrayList because events may be added on the event thread while this thread
        // reads the list.
        List<PropertyChangeEvent> events = new CopyOnWriteArrayList<PropertyChangeEvent>();
        dialog.addPropertyChangeListener( events::add );
        click( dialog, Messages.MSG_COMPONENT____SAVE_SETTINGS );
        awaitHidden( dialog );
        assertEquals( 5000, Config.get( "video.adHocSlaWaitTime", 0 ) );
        // The first event the listener received on the successful Save carries "3" as its new
        // value.
        assertEquals( "3", events.get( 0 ).getNewValue() );
    }

    /** Opens the options the way the Preferences menu item does; returns once shown. */
    private static OptionsDialog openOptions() throws Exception
    {
        // The action runs on the event thread and this thread only waits for the window, so it
        // returns even if showing the dialog blocks.
        SwingUtilities.invokeLater( () -> new ShowPreferences( s_frame ).actionPerformed( null ) );
        return (OptionsDialog)awaitWindow( w -> w instanceof OptionsDialog, 20 );
    }

    /** Starts an HTTP proxy that only tunnels (CONNECT), as a proxy in front of the server. */
    private static int startTunnel() throws Exception
    {
        // Accepts on the loopback address only, from any free port, with a backlog of 10.
        ServerSocket server = new ServerSocket( 0, 10, InetAddress.getLoopbackAddress() );
        // The accept loop runs forever on a daemon thread, and each client is tunnelled on a
        // thread of its own.
        async( () ->
        {
            while( true )
            {
                Socket client = server.accept();
                async( () -> tunnel( client ) );
            }
        } );
        return server.getLocalPort();
    }

    private static Void tunnel( Socket client ) throws Exception
    {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        // Reads the request head one character at a time up to the blank line, so no byte after
        // the head is consumed before piping starts.
        while( !head.toString().endsWith( "\r\n\r\n" ) )
        {
            head.append( (char)in.read() );
        }
        // The second word of the request line is the host:port of the server to connect to.
        String[] hostPort = head.toString().split( " " )[1].split( ":" );
        Socket target = new Socket( hostPort[0], Integer.parseInt( hostPort[1] ) );
        // Confirms the tunnel before piping, after which the client's bytes go straight through to
        // the server.
        client.getOutputStream().write( "HTTP/1.0 200 Connection established\r\n\r\n".getBytes( StandardCharsets.ISO_8859_1 ) );
        // Server-to-client bytes are copied on another thread, and client-to-server bytes on this
        // one.
        async( () -> pipe( target.getInputStream(), client.getOutputStream() ) );
        return pipe( in, target.getOutputStream() );
    }

    private static Void pipe( InputStream in, OutputStream out ) throws Exception
    {
        byte[] buffer = new byte[8192];
        // Copies until read returns zero or end of stream, flushing each chunk so the far side
        // gets it at once.
        for( int n; ( n = in.read( buffer ) ) > 0; )
        {
            out.write( buffer, 0, n );
            out.flush();
        }
        return null;
    }
}
