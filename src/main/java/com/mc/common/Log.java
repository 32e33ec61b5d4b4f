package com.mc.common;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.mc.common.event.callback.IAppEvent;

/**
 * The studio log. Errors, information and traces are always written; debug messages of level
 * 1 to 3 are written when the debug level (setting <code>log.debugLevel</code>) is at least
 * that high.
 */
public class Log
{
    /** Setting that holds the debug level. */
    public static final String DEBUG_LEVEL_KEY = "log.debugLevel";

    /**
     * Returns the current debug level (0 = no debug output, 3 = all).
     *
     * @return the level
     */
    public static int checkDebugLevel()
    {
        return Config.get( DEBUG_LEVEL_KEY, 0 );
    }

    /**
     * Accepted for the callers' sake: nothing reports to an application-wide event sink, so the
     * sink is not kept.
     *
     * @param appEvent the sink, or null
     */
    public static void setGlobalAppEvent( IAppEvent appEvent )
    {
    }

    /** Logs an error. */
    public static void error( String message )
    {
        write( System.err, "ERROR", null, message, null );
    }

    /** Logs an error with its cause. */
    public static void error( String message, Throwable t )
    {
        write( System.err, "ERROR", null, message, t );
    }

    /** Logs an exception. */
    public static void error( Throwable t )
    {
        write( System.err, "ERROR", null, String.valueOf( t ), t );
    }

    /** Logs information. */
    public static void info( String message )
    {
        write( System.out, "INFO", null, message, null );
    }

    /** Logs information from a class. */
    public static void info( Class<?> source, String message )
    {
        write( System.out, "INFO", source.getName(), message, null );
    }

    /** Logs a trace line from a class. */
    public static void trace( Class<?> source, String tag, String message )
    {
        write( System.out, "TRACE", source.getName() + " " + tag, message, null );
    }

    /** Logs a level 1 debug message. */
    public static void debug1( String tag, String message )
    {
        debug( 1, tag, message );
    }

    /** Logs a level 2 debug message. */
    public static void debug2( String tag, String message )
    {
        debug( 2, tag, message );
    }

    /** Logs a level 2 debug message from a class. */
    public static void debug2( Class<?> source, String tag, String message )
    {
        debug( 2, source.getName() + " " + tag, message );
    }

    /** Logs a level 3 debug message. */
    public static void debug3( String tag, String message )
    {
        debug( 3, tag, message );
    }

    // Writes a debug message when the debug level is high enough.
    private static void debug( int level, String tag, String message )
    {
        if( checkDebugLevel() >= level )
        {
            write( System.out, "DEBUG" + level, tag, message, null );
        }
    }

    // Writes one log line and the stack trace, if any.
    private static void write( PrintStream out, String level, String tag, String message, Throwable t )
    {
        String time = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" ).format( new Date() );
        synchronized( Log.class )
        {
            out.println( time + " " + level + " [" + Thread.currentThread().getName() + "] "
                + ( tag != null ? tag + ": " : "" ) + message );
            if( t != null )
            {
                t.printStackTrace( out );
            }
        }
    }
}
