package com.mc.common.defines;

import java.io.File;

import com.mc.common.Config;

/**
 * Constants shared by the studio.
 */
public class Defines
{
    /** The file that keeps the state of the sidebar panels (selections). */
    public static final String FILE_UI_STATE = Config.getFullPath( "config" + File.separator + "panels.xml" );

    /** A strong enough password has at least one letter and one digit. */
    public static final String PASSWORD_REGEX_STRENGTH = "(?=.*[A-Za-z])(?=.*[0-9]).+";
}
