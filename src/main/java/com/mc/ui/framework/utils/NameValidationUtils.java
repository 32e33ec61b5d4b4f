package com.mc.ui.framework.utils;

/**
 * Helpers for names used as identifiers.
 */
public class NameValidationUtils
{
    /**
     * Turns any text into a stable identifier: letters and digits are kept, and every run of
     * other characters becomes one underscore. For example "Maps:http://a.b/c" gives
     * "Maps_http_a_b_c".
     *
     * @param name the text
     * @return the identifier
     */
    public static String normalizeName( String name )
    {
        return name.replaceAll( "[^A-Za-z0-9]+", "_" );
    }
}
