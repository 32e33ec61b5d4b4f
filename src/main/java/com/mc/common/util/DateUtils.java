package com.mc.common.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils
{
    private DateUtils()
    {
    }

    /**
     * Formats a date for display, in the default locale's medium style.
     * 
     * @param date
     *            The date.
     * @return The formatted date, or "" for null.
     */
    public static String getDate( Date date )
    {
        if( date == null )
        {
            return "";
        }
        return DateFormat.getDateInstance( DateFormat.MEDIUM ).format( date );
    }
}
