package com.mc.studio;

import static com.mc.studio.LoginRun.answer;
import static com.mc.studio.LoginRun.awaitDialog;
import static com.mc.testsupport.StudioTestSupport.awaitExit;
import static com.mc.testsupport.StudioTestSupport.awaitTrue;
import static com.mc.testsupport.StudioTestSupport.awaitWindow;
import static com.mc.testsupport.StudioTestSupport.click;
import static com.mc.testsupport.StudioTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import accessstandin.AccessServerStandIn;
import accessstandin.StandInConsole;

import com.mc.common.crypto.Crypto;
import com.mc.common.resource.Messages;
import com.mc.net.NetMessage;
import com.mc.net.NetSession;
import com.mc.netobjects.DeviceSearchAlertRequest;
import com.mc.netobjects.DeviceSearchAlertResponse;
import com.mc.obmodel.Customer;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Muser;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.testsupport.StudioTestSupport;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The login-time dialogs (J9, J16, J17, J19-J22), through the launcher's login task against the
 * stand-in, with DialogCommon as the network layer's UI.
 */
class LoginDialogsTest
{
    private static final String USER = "tester@example.com";
    private static final String PASSWORD = "Secret123";

    private static AccessServerStandIn s_server;
    private static File s_home;

    @BeforeAll
    static void standIn() throws Exception
    {
        s_home = StudioTestSupport.useHome( LoginDialogsTest.class );
        s_server = StudioTestSupport.startStandIn();
    }

    @AfterEach
    void cleanUp() throws Exception
    {
        LoginRun.cleanUp();
    }

    private static LoginRun loggedIn( String user, String password ) throws Exception
    {
        LoginRun run = LoginRun.start();
        run.login( user, password );
        assertTrue( run.loggedIn() );
        return run;
    }

    /** Answers a request with the given fields (name, value, ...). */
    private static void reply( NetSession net, NetMessage request, String type, Object... fields )
    {
        NetMessage reply = new NetMessage( net );
        reply.setType( type );
        for( int i = 0; i < fields.length; i += 2 )
        {
            reply.put( (String)fields[i], fields[i + 1] );
        }
        net.sendReply( reply, request.getCorrelationID() );
    }

    /** Runs a blocking call of DialogCommon on a thread of its own. */
    private static <T> CompletableFuture<T> async( java.util.concurrent.Callable<T> call )
    {
        return CompletableFuture.supplyAsync( () ->
        {
            try
            {
                return call.call();
            }
            catch( Exception ex )
            {
                throw new RuntimeException( ex );
            }
        } );
    }

    /** J9 and issue 4: a login hides the dialog, and the session holds the data's user. */
    @Test
    void loginHidesTheDialogAndHoldsTheUser() throws Exception
    {
        LoginRun run = LoginRun.start();
        LoginDialog dialog = run.login( USER, PASSWORD );
        assertTrue( run.loggedIn() );
        DataAccess data = run.frame().getDataAccess();
        Muser user = data.getMuser();
        Customer customer = data.getCustomer();
        assertEquals( "Terry Tester", user.getDisplayName() );
        assertEquals( 1, customer.getObjectID() );
        assertEquals( 30, customer.getIdleTimeout() );
        assertArrayEquals( new Object[] { user }, data.getTrackingObjects( Muser.class ) );
        assertTrue( awaitTrue( () -> !dialog.isVisible() ) );
    }

    /** J16: the server demands a new password; the one entered is what the server keeps. */
    @Test
    void serverDemandsNewPassword() throws Exception
    {
        LoginRun run = LoginRun.start();
        run.login( "newbie@example.com", "Welcome1" );
        Window change = awaitDialog( w -> Messages.MSG_COMPONENT_CHANGE_PASSWORD.equals( ((Dialog)w).getTitle() ) );
        SwingUtilities.invokeAndWait( () ->
        {
            List<JPasswordField> fields = find( change, JPasswordField.class );
            fields.get( 0 ).setText( "Welcome1" );
            fields.get( 1 ).setText( "Fresh2024x" );
            fields.get( 2 ).setText( "Fresh2024x" );
        } );
        click( change, Messages.MSG_COMPONENT_CHANGE_PASSWORD );
        assertTrue( run.loggedIn() );
        run.frame().getDataAccess().shutdown();
        DataAccess again = new DataAccess( LoginRun.otherStudio( new CopyOnWriteArrayList<String>(), false ) );
        assertTrue( again.login( "newbie@example.com", Crypto.encryptString( "Fresh2024x" ) ) );
        again.shutdown();
    }

    /** J17: logged in elsewhere: declining asks for credentials again; overriding logs in and ends the other session. */
    @Test
    void alreadyLoggedInElsewhere() throws Exception
    {
        List<String> calls = new CopyOnWriteArrayList<String>();
        DataAccess other = new DataAccess( LoginRun.otherStudio( calls, false ) );
        assertTrue( other.login( USER, Crypto.encryptString( PASSWORD ) ) );
        LoginRun run = LoginRun.start();
        run.login( USER, PASSWORD );
        answer( Messages.MSG_COMPONENT_OVERRIDE_PREVIOUS_LOGIN, Messages.MSG_COMPONENT_CANCEL_2 );
        run.login( USER, PASSWORD );
        answer( Messages.MSG_COMPONENT_OVERRIDE_PREVIOUS_LOGIN, "Override Login" );
        assertTrue( run.loggedIn() );
        assertTrue( awaitTrue( () -> calls.contains( "accessLoginConflict" ) ), calls.toString() );
    }

    /** J19: an old client gets "Incompatible Version"; Upgrade opens the site's home page in the browser; then exit. */
    @Test
    void oldVersionOffersUpgrade() throws Exception
    {
        Path settings = new File( s_server.getDataFolder(), "accounts/server.properties" ).toPath();
        String original = Files.readString( settings );
        Path opened = new File( s_home, "opened.txt" ).toPath();
        Path browser = new File( s_home, "browser.sh" ).toPath();
        Files.writeString( browser, "echo \"$1\" >> " + opened + "\n" );
        System.setProperty( "browser.command", "sh " + browser );
        Files.writeString( settings, original.replace( "minClientVersion=7.0", "minClientVersion=99" ) );
        try
        {
            LoginRun.start().login( USER, PASSWORD );
            answer( Messages.MSG_COMPONENT_INCOMPATIBLE_VERSION, Messages.MSG_COMPONENT_UPGRADE );
            assertEquals( -1, awaitExit( 20 ) );
            assertTrue( awaitTrue( () -> opened.toFile().exists() ) );
            assertTrue( Files.readString( opened ).contains( "/daHome?type=main" ), Files.readString( opened ) );
        }
        finally
        {
            Files.writeString( settings, original );
        }
    }

    /** J20: non-fatal notices: a login timeout is retried; a transaction failure or timeout and a server timeout are told;
     *  a failed connection and an unknown answer are told before the login ends. */
    @Test
    void nonFatalNoticesAndRetries() throws Exception
    {
        LoginRun run = LoginRun.start();
        awaitDialog( w -> w instanceof LoginDialog );
        // The server stops answering logins: the login times out, and the retry succeeds once it answers again.
        s_server.register( "LoginRequest", ( net, request ) -> { } );
        run.login( USER, PASSWORD );
        Window timeout = awaitWindow( w -> LoginRun.message( w ).contains( "temporarily down" ), 45 );
        s_server.getSessionHandlers().registerWith( s_server );
        click( timeout, "OK" );
        assertTrue( run.loggedIn() );

        DialogCommon dialogs = run.frame().getDialogCommon();
        CompletableFuture<Boolean> failure = async( () ->
        {
            dialogs.accessTransactionFailure( null, "device 101" );
            return true;
        } );
        answer( Messages.MSG_COMPONENT_TRANSACTION_FAILURE, "OK" );
        assertTrue( failure.get( 30, TimeUnit.SECONDS ) );
        CompletableFuture<Boolean> wait = async( () -> dialogs.accessTransactionTimeout( null ) );
        answer( Messages.MSG_COMPONENT_TRANSACTION_FAILURE_2, "Yes" );
        assertTrue( wait.get( 30, TimeUnit.SECONDS ) );
        CompletableFuture<Boolean> told = async( () ->
        {
            dialogs.serverTimeoutEvent( "No answer from the device server" );
            dialogs.serverTimeoutEvent( "Can't find ResourceBundle for device" );
            return true;
        } );
        answer( "No answer from the device server", "OK" );
        assertTrue( told.get( 30, TimeUnit.SECONDS ) );
        // Nothing listens where the session connects: "initialise failed" is told, and no session comes of it.
        CompletableFuture<Boolean> initialised = async( () -> new DataAccess( dialogs, "localhost", 1, false ).login() );
        answer( Messages.MSG_COMPONENT_FAILED_TO_CONNECT_TO_CENTRAL_ACCESSSERVER_OR_CONNECTION_DROPPED_DURING_INITIALIZATION__A, "OK" );
        assertFalse( initialised.get( 30, TimeUnit.SECONDS ) );
        LoginRun.cleanUp();

        // An answer the studio does not know is a network exception, and the login ends.
        s_server.register( "LoginRequest", ( net, request ) ->
        {
            boolean opening = request.getString( "username" ) == null;
            reply( net, request, opening ? "LoginRequest" : "LoginResponse", opening ? "message" : "result", opening ? "challenge" : 99 );
        } );
        LoginRun.start().login( USER, PASSWORD );
        answer( "Unexpected login answer 99", "OK" );
        assertEquals( -1, awaitExit( 20 ) );
        s_server.getSessionHandlers().registerWith( s_server );
    }

    /** J21: a lost connection asks Retry/Cancel/Disconnect; Cancel asks to confirm, Retry resumes, Disconnect exits. */
    @Test
    void lostConnectionIsRetried() throws Exception
    {
        LoginRun run = loggedIn( USER, PASSWORD );
        s_server.getSessions().forEach( NetSession::close );
        answer( Messages.MSG_COMPONENT_CONNECTION_LOST, Messages.MSG_COMPONENT_CANCEL_3 );
        answer( Messages.MSG_COMPONENT_CONNECTION_FAILURE_3, "No" );
        answer( Messages.MSG_COMPONENT_CONNECTION_LOST, Messages.MSG_COMPONENT_RETRY );
        StandInConsole console = new StandInConsole( s_server );
        assertTrue( awaitTrue( () -> run.frame().getDataAccess().getDataNetwork().isConnected()
            && !console.execute( "sessions" ).contains( "disconnected" ) ) );
        // The resumed session carries the studio's requests again.
        DeviceSearchAlertRequest request = new DeviceSearchAlertRequest();
        request.setCustomerID( 1 );
        request.setMuserID( 1 );
        request.setAlertType( 2 );
        request.setDAPackageInstanceID( 1 );
        assertTrue( DeviceSearchAlertResponse.factory( request.sendSync( run.frame().getDataAccess().getDataNetwork(), 30 ) ).getSuccess() );

        s_server.getSessions().forEach( NetSession::close );
        answer( Messages.MSG_COMPONENT_CONNECTION_LOST, Messages.MSG_COMPONENT_DISCONNECT );
        answer( Messages.MSG_COMPONENT_CONNECTION_FAILURE_3, "Yes" );
        answer( Messages.MSG_COMPONENT_APPLICATION_EXIT, "OK" );
        assertEquals( -1, awaitExit( 20 ) );
        // The server keeps the dropped session for a while: end it for the other tests.
        LoginRun.loginElsewhere( USER, PASSWORD );
    }

    /** J22: download progress: the monitor shows the note, Cancel stops the transfer, a missing answer is reported. */
    @Test
    void downloadProgress() throws Exception
    {
        LoginRun run = loggedIn( USER, PASSWORD );
        DialogCommon status = run.frame().getDialogCommon();
        status.netStatusStartEvent( "Device list" );
        status.netStatusEvent( "Device list", 2048, 256 );
        // The monitor pops up once the transfer has run long enough to be worth showing.
        assertTrue( awaitTrue( () ->
        {
            status.netStatusEvent( "Device list", 2048, 512 );
            return Arrays.stream( Window.getWindows() ).anyMatch( w -> w.isShowing() && !find( w, JProgressBar.class ).isEmpty() );
        } ) );
        assertTrue( status.netStatusCancelCheck() );
        Window monitor = awaitDialog( w -> !find( w, JProgressBar.class ).isEmpty() );
        assertTrue( find( monitor, JLabel.class ).stream().anyMatch( l -> "Device list".equals( l.getText() ) ) );
        click( monitor, "Cancel" );
        assertTrue( awaitTrue( () -> !status.netStatusCancelCheck() ) );
        status.netStatusEndEvent( "Device list", null );
        answer( Messages.MSG_COMPONENT_THE_DATA_COULD_NOT_BE_DOWNLOADED_FROM_THE_SERVER, "OK" );
    }
}
