package com.mc.common.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.mc.common.Log;

/**
 * The image cache: files kept in a cache folder and loaded into memory at start.
 */
public class CacheManager
{
    /** Cached data by file name. */
    private static final Map<String, byte[]> s_cache = new HashMap<String, byte[]>();

    /** Progress of {@link #initialize}, 0 to 100. */
    private static volatile int s_initializePercent = 0;

    /**
     * Returns how far the initialization has come.
     *
     * @param current accepted for the callers' sake; the current progress is always returned
     * @return the percentage, 0 to 100
     */
    public static int getInitializePercent( boolean current )
    {
        return s_initializePercent;
    }

    /**
     * Creates the cache folder if needed and loads the files in it into memory. Blocks until
     * done; the progress is reported by {@link #getInitializePercent(boolean)}.
     *
     * @param product the product the cache belongs to (not used to find the files)
     * @param options not used; callers pass null
     * @param cacheDir the cache folder
     */
    public static void initialize( Object product, Object options, String cacheDir )
    {
        s_initializePercent = 0;
        File folder = new File( cacheDir );
        folder.mkdirs();
        File[] files = folder.listFiles();
        int total = files != null ? files.length : 0;
        for( int i = 0; i < total; i++ )
        {
            if( files[i].isFile() )
            {
                try
                {
                    byte[] data = Files.readAllBytes( files[i].toPath() );
                    synchronized( s_cache )
                    {
                        s_cache.put( files[i].getName(), data );
                    }
                }
                catch( IOException e )
                {
                    Log.error( "Unable to load cached file " + files[i], e );
                }
            }
            s_initializePercent = ( i + 1 ) * 100 / total;
        }
        s_initializePercent = 100;
    }

    /**
     * Drops the cached data from memory (the files stay in the cache folder).
     */
    public static void flushCache()
    {
        synchronized( s_cache )
        {
            s_cache.clear();
        }
    }
}
