// Stand-in for the MRJAdapter library's MRJAdapter: it hooks listeners to the About and Quit items
// of the macOS application menu, here through java.awt.Desktop.
package net.roydesign.mac;

import java.awt.Desktop;
import java.awt.desktop.AppEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Passes the desktop's About and Quit requests to action listeners. Where the desktop offers no
 * such action, adding a listener does nothing.
 */
public final class MRJAdapter
{
    private static final List<ActionListener> s_aboutListeners = new CopyOnWriteArrayList<ActionListener>();

    private static final List<ActionListener> s_quitListeners = new CopyOnWriteArrayList<ActionListener>();

    private MRJAdapter()
    {
    }

    /**
     * The listener is told when the user picks About in the application menu.
     */
    public static synchronized void addAboutListener( ActionListener listener )
    {
        if( isSupported( Desktop.Action.APP_ABOUT ) )
        {
            if( s_aboutListeners.isEmpty() )
            {
                Desktop.getDesktop().setAboutHandler( e -> SwingUtilities.invokeLater( () -> fire( s_aboutListeners, e, "about" ) ) );
            }
            s_aboutListeners.add( listener );
        }
    }

    /**
     * The listener is told when the user asks to quit. The system's own quit is then cancelled:
     * the listener takes the application's exit path and ends the program itself if it should.
     */
    public static synchronized void addQuitApplicationListener( ActionListener listener )
    {
        if( isSupported( Desktop.Action.APP_QUIT_HANDLER ) )
        {
            if( s_quitListeners.isEmpty() )
            {
                Desktop.getDesktop().setQuitHandler( ( e, response ) -> SwingUtilities.invokeLater( () ->
                {
                    fire( s_quitListeners, e, "quit" );
                    response.cancelQuit();
                } ) );
            }
            s_quitListeners.add( listener );
        }
    }

    private static boolean isSupported( Desktop.Action action )
    {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( action );
    }

    private static void fire( List<ActionListener> listeners, AppEvent e, String command )
    {
        ActionEvent event = new ActionEvent( e, ActionEvent.ACTION_PERFORMED, command );
        for( ActionListener listener : listeners )
        {
            listener.actionPerformed( event );
        }
    }
}
