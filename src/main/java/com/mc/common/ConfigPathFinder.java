package com.mc.common;

import java.io.File;

/**
 * Finds the installation folder (the program's home) of the studio.
 */
public class ConfigPathFinder
{
    /**
     * Returns the installation folder: the MC_HOME system property or environment variable,
     * else the working directory.
     *
     * @return the absolute path of the home folder, never null
     */
    public static String findInstallationPath()
    {
        // MainFrameLite reads MC_HOME as a system property; the launcher sets it in the environment.
        String home = System.getProperty( "MC_HOME" );
        if( home == null || home.trim().length() == 0 )
        {
            home = System.getenv( "MC_HOME" );
        }
        if( home == null || home.trim().length() == 0 )
        {
            home = System.getProperty( "user.dir" );
        }
        return new File( home ).getAbsolutePath();
    }
}
