package com.mc.ui.framework;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JSplitPane;

import com.mc.common.Config;
import com.mc.common.Log;

/**
 * Persistent key/value store for UI state: flags, divider positions, window bounds. All
 * instances share one store, kept in a properties file under the home folder, which is written
 * on every change so that the state survives a restart.
 */
public class UIStateTracker
{
    /** The state file, relative to the home folder. */
    private static final String STATE_FILE = "config" + File.separator + "ui-state.properties";

    /** The shared store; null until the first instance loads it. */
    private static Properties s_state;

    /**
     * Creates a tracker on the shared store, reading the state file the first time.
     */
    public UIStateTracker()
    {
        synchronized( UIStateTracker.class )
        {
            if( s_state == null )
            {
                s_state = new Properties();
                File file = new File( Config.getFullPath( STATE_FILE ) );
                if( file.isFile() )
                {
                    try( InputStream in = new FileInputStream( file ) )
                    {
                        s_state.load( in );
                    }
                    catch( IOException e )
                    {
                        Log.error( "Unable to read the UI state from " + file, e );
                    }
                }
            }
        }
    }

    /**
     * @return the saved flag, or the default when none is saved
     */
    public boolean get( String key, boolean defaultValue )
    {
        String value = read( key );
        return value != null ? Boolean.parseBoolean( value ) : defaultValue;
    }

    /**
     * @return the saved number, or the default when none is saved
     */
    public int get( String key, int defaultValue )
    {
        String value = read( key );
        return value != null ? Integer.parseInt( value ) : defaultValue;
    }

    /**
     * @return the location saved under the key (see {@link #trackWindow}), or the default
     */
    public Point get( String key, Point defaultValue )
    {
        int x = get( key + ".x", Integer.MIN_VALUE );
        int y = get( key + ".y", Integer.MIN_VALUE );
        return x != Integer.MIN_VALUE && y != Integer.MIN_VALUE ? new Point( x, y ) : defaultValue;
    }

    /**
     * @return the size saved under the key (see {@link #trackWindow}), or the default
     */
    public Dimension get( String key, Dimension defaultValue )
    {
        int width = get( key + ".width", -1 );
        int height = get( key + ".height", -1 );
        return width >= 0 && height >= 0 ? new Dimension( width, height ) : defaultValue;
    }

    /**
     * Saves a flag.
     */
    public void put( String key, boolean value )
    {
        write( key, String.valueOf( value ) );
    }

    /**
     * Saves a number.
     */
    public void put( String key, int value )
    {
        write( key, String.valueOf( value ) );
    }

    /**
     * Saves the divider location of the split pane under the key each time it changes.
     *
     * @param splitPane the split pane
     * @param key the key
     */
    public void trackSplitPane( final JSplitPane splitPane, final String key )
    {
        splitPane.addPropertyChangeListener( JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener()
        {
            public void propertyChange( PropertyChangeEvent e )
            {
                put( key, splitPane.getDividerLocation() );
            }
        } );
    }

    /**
     * Saves the location and the size of the window under the key each time they change; they
     * are read back with {@link #get(String, Point)} and {@link #get(String, Dimension)}.
     *
     * @param window the window
     * @param key the key
     */
    public void trackWindow( final Window window, final String key )
    {
        window.addComponentListener( new ComponentAdapter()
        {
            @Override
            public void componentMoved( ComponentEvent e )
            {
                Point location = window.getLocation();
                write( key + ".x", String.valueOf( location.x ), key + ".y", String.valueOf( location.y ) );
            }

            @Override
            public void componentResized( ComponentEvent e )
            {
                Dimension size = window.getSize();
                write( key + ".width", String.valueOf( size.width ), key + ".height", String.valueOf( size.height ) );
            }
        } );
    }

    private static String read( String key )
    {
        synchronized( UIStateTracker.class )
        {
            return s_state.getProperty( key );
        }
    }

    /**
     * Stores key/value pairs and writes the state file.
     */
    private static void write( String... keysAndValues )
    {
        File file = new File( Config.getFullPath( STATE_FILE ) );
        synchronized( UIStateTracker.class )
        {
            for( int i = 0; i < keysAndValues.length; i += 2 )
            {
                s_state.setProperty( keysAndValues[i], keysAndValues[i + 1] );
            }
            file.getParentFile().mkdirs();
            try( OutputStream out = new FileOutputStream( file ) )
            {
                s_state.store( out, "Studio UI state" );
            }
            catch( IOException e )
            {
                Log.error( "Unable to save the UI state to " + file, e );
            }
        }
    }
}
