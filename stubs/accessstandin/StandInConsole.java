// Stand-in for the Access server (not the real server): its console on standard input, which
// makes the pushes the real server's administrators make.
package accessstandin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads commands, one a line:
 * <pre>
 * chat &lt;e-mail&gt; &lt;subject&gt; | &lt;message&gt;   admin chat message to the user's studio
 * lock &lt;e-mail&gt; &lt;device ID&gt;              remote lock of a device for the user
 * terminate &lt;e-mail&gt; &lt;message&gt;           ends the user's session with the admin's message
 * sessions                                list the sessions
 * shutdown                                tells every studio, then stops the server
 * </pre>
 */
public class StandInConsole
{
    private final AccessServerStandIn m_server;

    /** @param server the stand-in whose sessions the commands reach */
    public StandInConsole( AccessServerStandIn server )
    {
        m_server = server;
    }

    /**
     * Reads commands from a stream on a thread of its own until the stream ends or the server shuts down.
     *
     * @param in the stream, normally standard input
     */
    public void start( InputStream in )
    {
        Thread thread = new Thread( () ->
        {
            try( BufferedReader reader = new BufferedReader( new InputStreamReader( in, StandardCharsets.UTF_8 ) ) )
            {
                String line;
                while( (line = reader.readLine()) != null )
                {
                    String result = execute( line );
                    if( !result.isEmpty() )
                    {
                        SessionHandlers.log( result );
                    }
                    if( line.trim().equals( "shutdown" ) )
                    {
                        return;
                    }
                }
            }
            catch( IOException ex )
            {
                SessionHandlers.log( "console closed: " + ex );
            }
        }, "Access stand-in console" );
        thread.setDaemon( true );
        thread.start();
    }

    /**
     * Runs one command.
     *
     * @param line the command line
     * @return what happened, for the operator
     */
    public String execute( String line )
    {
        String[] words = line.trim().split( "\\s+", 3 );
        SessionHandlers sessions = m_server.getSessionHandlers();
        switch( words[0] )
        {
            case "":
                return "";
            case "chat":
                if( words.length == 3 && words[2].contains( "|" ) )
                {
                    int bar = words[2].indexOf( '|' );
                    return done( sessions.pushChat( words[1], words[2].substring( 0, bar ).trim(), words[2].substring( bar + 1 ).trim() ),
                        words[1] );
                }
                break;
            case "lock":
                if( words.length == 3 && words[2].matches( "\\d+" ) )
                {
                    return done( sessions.pushLock( words[1], Integer.parseInt( words[2] ) ), words[1] );
                }
                break;
            case "terminate":
                if( words.length >= 2 )
                {
                    return done( sessions.pushTerminate( words[1], words.length == 3 ? words[2] : "" ), words[1] );
                }
                break;
            case "sessions":
                return String.join( "\n", sessions.listSessions() );
            case "shutdown":
                sessions.pushShutdown( m_server );
                return "shut down";
            default:
                break;
        }
        return "commands: chat <e-mail> <subject> | <message>; lock <e-mail> <device ID>; terminate <e-mail> <message>; sessions; shutdown";
    }

    private static String done( boolean pushed, String email )
    {
        return pushed ? "sent to " + email : "no connected session of " + email;
    }
}
