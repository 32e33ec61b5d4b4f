package com.mc.common.multiplatform;

/**
 * Facts about the platform the program runs on.
 */
public class MultiPlatformUtil
{
    /** Operating system families. */
    public enum OS
    {
        WINDOWS, MAC, LINUX, OTHER
    }

    /** The operating system this program runs on. */
    public static final OS OPERATINGSYSTEM = detect( System.getProperty( "os.name", "" ) );

    // Maps the os.name property to a family.
    private static OS detect( String osName )
    {
        String name = osName.toLowerCase();
        if( name.startsWith( "windows" ) )
        {
            return OS.WINDOWS;
        }
        if( name.startsWith( "mac" ) )
        {
            return OS.MAC;
        }
        if( name.contains( "linux" ) )
        {
            return OS.LINUX;
        }
        return OS.OTHER;
    }
}
