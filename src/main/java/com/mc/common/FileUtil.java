package com.mc.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small file helpers. Text is read and written as UTF-8; relative paths are taken from the
 * program's home ({@link Config#getFullPath(String)}).
 */
public class FileUtil
{
    /**
     * Reads a whole text file.
     *
     * @param path the file
     * @return the text, or null when the file is absent or cannot be read
     */
    public static String readFile( String path )
    {
        byte[] bytes = readBytes( path );
        return bytes != null ? new String( bytes, StandardCharsets.UTF_8 ) : null;
    }

    /**
     * Writes a text file, creating its parent folders.
     *
     * @param path the file
     * @param data the text
     * @return true when written; a failure is logged
     */
    public static boolean writeFile( String path, String data )
    {
        return writeFileBytes( path, data.getBytes( StandardCharsets.UTF_8 ) );
    }

    /**
     * Reads a whole file.
     *
     * @param path the file
     * @return the bytes; empty when the file is absent or cannot be read
     */
    public static byte[] readFileBytes( String path )
    {
        byte[] bytes = readBytes( path );
        return bytes != null ? bytes : new byte[0];
    }

    /**
     * Writes a file, creating its parent folders.
     *
     * @param path the file
     * @param data the bytes
     * @return true when written; a failure is logged
     */
    public static boolean writeFileBytes( String path, byte[] data )
    {
        File file = new File( Config.getFullPath( path ) );
        try
        {
            File parent = file.getAbsoluteFile().getParentFile();
            if( parent != null )
            {
                parent.mkdirs();
            }
            Files.write( file.toPath(), data );
            return true;
        }
        catch( IOException e )
        {
            Log.error( "Unable to write " + path, e );
            return false;
        }
    }

    /**
     * Creates the missing parent folders of a file, giving the new folders the time.
     *
     * @param path the file
     * @param timeMillis the modification time for created folders
     * @return true when the parent folder exists afterwards
     */
    public static boolean makeParentDirectory( String path, long timeMillis )
    {
        File parent = new File( Config.getFullPath( path ) ).getAbsoluteFile().getParentFile();
        if( parent == null || parent.isDirectory() )
        {
            return parent != null;
        }
        makeParentDirectory( parent.getPath(), timeMillis );
        boolean created = parent.mkdir() || parent.isDirectory();
        if( created )
        {
            parent.setLastModified( timeMillis );
        }
        return created;
    }

    /**
     * Sets the modification time of a file.
     *
     * @param path the file
     * @param timeMillis the time in milliseconds
     * @return true when set
     */
    public static boolean setFileTime( String path, long timeMillis )
    {
        return new File( Config.getFullPath( path ) ).setLastModified( timeMillis );
    }

    /**
     * Computes the simple checksum of data: the sum of its bytes taken as unsigned values.
     *
     * @param data the data
     * @return the checksum
     */
    public static long computeSimpleChecksum( byte[] data )
    {
        long sum = 0;
        for( byte b : data )
        {
            sum += b & 0xFF;
        }
        return sum;
    }

    // Reads a file, or returns null when it is absent or unreadable.
    private static byte[] readBytes( String path )
    {
        File file = new File( Config.getFullPath( path ) );
        if( !file.isFile() )
        {
            return null;
        }
        try
        {
            return Files.readAllBytes( file.toPath() );
        }
        catch( IOException e )
        {
            Log.error( "Unable to read " + path, e );
            return null;
        }
    }
}
