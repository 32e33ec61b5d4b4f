package com.mc.common.util;

/**
 * Number helpers.
 */
public class NumberUtils
{
    private NumberUtils()
    {
    }

    /**
     * Parses a decimal long without throwing.
     * 
     * @param s
     *            The text; surrounding whitespace is ignored.
     * @return The value, or 0 when the text is null or not a number.
     */
    public static long longValue( String s )
    {
        if( s == null )
        {
            return 0;
        }
        try
        {
            return Long.parseLong( s.trim() );
        }
        catch( NumberFormatException e )
        {
            return 0;
        }
    }
}
