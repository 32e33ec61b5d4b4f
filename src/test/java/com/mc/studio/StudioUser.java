package com.mc.studio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.mc.net.NetMessage;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.licensing.DAStudioLicenseManager.StudioLicenseStateListener.ReleaseReason;
import com.mc.testsupport.StudioTestSupport;

import accessstandin.AccessServerStandIn;

/**
 * What the main-window tests do as a user: open a menu and click an item, click a sidebar row,
 * fire a key, read text; plus the stand-in data and the browser recorder they set up.
 */
final class StudioUser
{
    private StudioUser()
    {
    }

    /** An exit callback that allows the exit and records why the licence was revoked. */
    static DAStudioExitCallback recordRevoked( BlockingQueue<ReleaseReason> told )
    {
        return new DAStudioExitCallback()
        {
            @Override
            public boolean allowExitStudio( boolean forced )
            {
                return true;
            }

            @Override
            public void studioLicenseRevoked( ReleaseReason releaseReason )
            {
                told.add( releaseReason );
            }
        };
    }

    /** Writes (or appends to) a file of the stand-in's data folder. */
    static void writeData( AccessServerStandIn server, String path, String text, boolean append ) throws Exception
    {
        File file = new File( server.getDataFolder(), path );
        Files.writeString( file.toPath(), text, StandardOpenOption.CREATE,
            append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING );
    }

    /**
     * Writes a browser command into the home that appends each URL it gets to a file.
     *
     * @return the file the URLs go to
     */
    static File recordBrowser( File home ) throws Exception
    {
        File urls = new File( home, "opened-urls.txt" );
        File script = new File( home, "browser.sh" );
        Files.writeString( script.toPath(), "#!/bin/sh\necho \"$1\" >> '" + urls + "'\n" );
        script.setExecutable( true );
        System.setProperty( "browser.command", script.getPath() );
        return urls;
    }

    /** Waits for the recorder's next URL after the given count of lines. */
    static String awaitUrl( File urls, int index ) throws Exception
    {
        for( int i = 0; i < 300; i++ )
        {
            if( urls.exists() )
            {
                String[] lines = Files.readString( urls.toPath() ).split( "\n" );
                if( lines.length > index && !lines[index].isEmpty() )
                {
                    return lines[index];
                }
            }
            Thread.sleep( 100 );
        }
        return null;
    }

    /** Opens the frame's top menu and returns its item with the text (null when absent). */
    static JMenuItem menuItem( Window frame, String menuText, String itemText ) throws Exception
    {
        AtomicReference<JMenuItem> found = new AtomicReference<JMenuItem>();
        SwingUtilities.invokeAndWait( () ->
        {
            JMenuBar bar = ( (javax.swing.JFrame)frame ).getJMenuBar();
            for( int i = 0; i < bar.getMenuCount(); i++ )
            {
                JMenu menu = bar.getMenu( i );
                if( menuText.equals( menu.getText() ) )
                {
                    menu.setSelected( true );
                    found.set( findItem( menu, itemText ) );
                    menu.setSelected( false );
                }
            }
        } );
        return found.get();
    }

    private static JMenuItem findItem( JMenu menu, String text )
    {
        for( Component child : menu.getMenuComponents() )
        {
            if( child instanceof JMenuItem && text.equals( ( (JMenuItem)child ).getText() ) )
            {
                return (JMenuItem)child;
            }
            if( child instanceof JMenu )
            {
                ( (JMenu)child ).setSelected( true );
                JMenuItem inner = findItem( (JMenu)child, text );
                if( inner != null )
                {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Clicks a menu item, without waiting for its action. */
    static void clickMenu( Window frame, String menuText, String itemText ) throws Exception
    {
        JMenuItem item = menuItem( frame, menuText, itemText );
        if( item == null )
        {
            throw new AssertionError( "No menu item " + menuText + " > " + itemText );
        }
        SwingUtilities.invokeLater( item::doClick );
    }

    /** Finds the label with the text under a container (null when absent). */
    static JLabel label( Container root, String text )
    {
        for( JLabel label : StudioTestSupport.find( root, JLabel.class ) )
        {
            if( text.equals( label.getText() ) )
            {
                return label;
            }
        }
        return null;
    }

    /** Clicks a component with the mouse, as the event queue delivers it. */
    static void mouseClick( Component target, int clickCount ) throws Exception
    {
        SwingUtilities.invokeAndWait( () ->
        {
            for( int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED } )
            {
                target.dispatchEvent( new MouseEvent( target, id, System.currentTimeMillis(), 0, 5, 5, clickCount,
                    false, MouseEvent.BUTTON1 ) );
            }
        } );
    }

    /** Releases a key with modifiers on a component. */
    static void keyRelease( Component target, int modifiers, int keyCode ) throws Exception
    {
        SwingUtilities.invokeAndWait( () -> target.dispatchEvent(
            new KeyEvent( target, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED ) ) );
    }

    /** Waits for a showing dialog whose texts contain the text. */
    static Window awaitDialog( String text, long seconds ) throws Exception
    {
        return StudioTestSupport.awaitWindow( w -> w instanceof java.awt.Dialog
            && ( text.equals( ( (java.awt.Dialog)w ).getTitle() ) || StudioTestSupport.texts( w ).contains( text ) ), seconds );
    }

    /**
     * Test code only: marks the licence as held with the given session ID, since the licence
     * stand-in never grants one (the jobs that need "licence held" are tried this way).
     */
    static void simulateHeldLicence( String sessionID ) throws Exception
    {
        DAStudioLicenseManager manager = DAStudioLicenseManager.getInstance();
        for( String[] field : new String[][] { { "m_isLicenseAcquired", null }, { "m_licenseSessionID", sessionID },
            { "m_licenseTypeID", "FLOATING" } } )
        {
            Field f = DAStudioLicenseManager.class.getDeclaredField( field[0] );
            f.setAccessible( true );
            f.set( manager, field[1] == null ? Boolean.TRUE : field[1] );
        }
    }

    /**
     * Records the revoke requests the stand-in gets. Test code only: with accept, the simulated
     * licence session is taken back as a server that had granted it would (the stand-in never
     * grants one, so it refuses every revoke).
     */
    static void recordRevokes( AccessServerStandIn server, BlockingQueue<String> revokes, boolean accept )
    {
        server.register( "RevokeLicenseRequest", ( net, request ) ->
        {
            revokes.add( request.getString( "licenseSessionID" ) );
            NetMessage reply = new NetMessage( net );
            reply.setType( "RevokeLicenseResponse" );
            reply.put( "success", Boolean.valueOf( accept ) );
            net.sendReply( reply, request.getCorrelationID() );
        } );
    }
}
