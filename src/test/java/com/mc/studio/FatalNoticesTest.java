/*
 * Runs the launcher's login task once for each row of a table of fatal server notices and checks
 * that the studio exits with -1 after the row's message boxes are answered. Each row gives a user,
 * an optional action run before login, an optional action run after a successful login, and the
 * boxes expected, in order. Between rows, the customer's properties file gets back its starting
 * text and LoginRun.cleanUp resets the run. m_server is shared state: the restart rows replace it,
 * and later rows' lambdas read the new instance.
 */
package com.mc.studio;

import static com.mc.studio.LoginRun.answer;
import static com.mc.testsupport.StudioTestSupport.awaitExit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import accessstandin.AccessServerStandIn;
import accessstandin.StandInConsole;

import com.mc.common.resource.Messages;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.testsupport.StudioTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * J18: each fatal server notice is told, then the studio exits (-1). Each case runs the
 * launcher's login task; the server's data or console gives the notice.
 */
class FatalNoticesTest
{
    private static final String USER = "tester@example.com";
    private static final String EXIT = Messages.MSG_COMPONENT_APPLICATION_EXIT;

    /**
     * A field rather than a local, because a lambda cannot assign a local variable but can assign
     * a field; the restart rows store the new server here.
     */
    private AccessServerStandIn m_server;

    @Test
    void eachNoticeIsToldThenTheStudioExits() throws Throwable
    {
        StudioTestSupport.useHome( FatalNoticesTest.class );
        m_server = StudioTestSupport.startStandIn();
        // The customer's properties file, which the session-timeout row changes and the loop
        // restores after each row.
        Path customer = new File( m_server.getDataFolder(), "accounts/customers/1.properties" ).toPath();
        // A typed null used as a placeholder in the table; a null in column 1 or 2 makes the loop
        // skip that action.
        Executable none = null;
        Object[][] cases = {
            // user, before login, after login, the boxes told in order
            { "disabled@example.com", none, none, new String[] { Messages.MSG_COMPONENT_CUSTOMER_DIABLED, EXIT } },
            { "trial@example.com", none, none, new String[] { Messages.MSG_COMPONENT_YOUR_TRIAL_HAS_EXPIRED, EXIT } },
            { "nopackage@example.com", none, none, new String[] { Messages.MSG_COMPONENT_NO_VALID_PACKAGE, EXIT } },
            { "blocked@example.com", none, none, new String[] { Messages.MSG_COMPONENT_BLOCKED_IP_ADDRESS, EXIT } },
            { "nolicence@example.com", none, none, new String[] { Messages.MSG_COMPONENT_LICENSE_EFFECTIVE_DATE_INVALID_YOUR_LICENSE_MAY_BE_EXPIRED } },
            { USER, none, (Executable)() -> LoginRun.loginElsewhere( USER, "Secret123" ), new String[] { "overrode this login" } },
            { USER, (Executable)() -> Files.writeString( customer, Files.readString( customer ) + "sessionTimeoutSeconds=2\n" ), none,
                new String[] { Messages.MSG_COMPONENT_SESSION_TIMEOUT, EXIT } },
            { USER, (Executable)() -> m_server = LoginRun.restart( m_server, true ), none,
                new String[] { Messages.MSG_COMPONENT_CONNECTION_FAILED, EXIT } },
            { USER, none, (Executable)() ->
            {
                // The restart replaces the server the studio is logged in to, so the studio
                // reports the connection as lost; answering Retry leads to the server-restarted
                // notice.
                m_server = LoginRun.restart( m_server, true );
                answer( Messages.MSG_COMPONENT_CONNECTION_LOST, Messages.MSG_COMPONENT_RETRY );
            }, new String[] { Messages.MSG_COMPONENT_SERVER_RESTARTED, EXIT } },
            { USER, none, (Executable)() -> new StandInConsole( m_server ).execute( "shutdown" ),
                new String[] { Messages.MSG_COMPONENT_NETWORK_ERROR, EXIT } },
        };
        // Read before any row runs, so each restore writes back the untouched text; without it,
        // later rows would inherit the appended two-second session timeout.
        String original = Files.readString( customer );
        for( Object[] notice : cases )
        {
            LoginRun run = LoginRun.start();
            // A before-login action waits for the login dialog, so it runs after the launcher is
            // up but before credentials are sent.
            if( notice[1] != null )
            {
                LoginRun.awaitDialog( w -> w instanceof LoginDialog );
                ((Executable)notice[1]).execute();
            }
            run.login( (String)notice[0], "Secret123" );
            if( notice[2] != null )
            {
                // After-login actions need a live session, so the login must have succeeded first.
                assertTrue( run.loggedIn() );
                ((Executable)notice[2]).execute();
            }
            // Each expected box is answered OK in the listed order; the override row lists one box
            // and no exit box.
            for( String box : (String[])notice[3] )
            {
                answer( box, "OK" );
            }
            // The failure message names the row's user and boxes, so a failing row can be told
            // apart from the others.
            assertEquals( -1, awaitExit( 20 ), (String)notice[0] + " " + String.join( ", ", (String[])notice[3] ) );
            Files.writeString( customer, original );
            LoginRun.cleanUp();
        }
    }
}
