package com.mc.common.util;

/**
 * String helpers.
 */
public class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * Tells whether a string is null, empty or only whitespace.
     * 
     * @param s
     *            The string.
     * @return true when the string holds no visible character.
     */
    public static boolean isBlank( String s )
    {
        return s == null || s.trim().length() == 0;
    }
}
