package com.mc.common;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Compression of data sent by the Access server (zlib).
 */
public class Compression
{
    /**
     * Inflates zlib-compressed data.
     *
     * @param data the compressed bytes
     * @param fullSize the uncompressed length
     * @return the uncompressed bytes
     */
    public static byte[] decompress( byte[] data, int fullSize )
    {
        Inflater inflater = new Inflater();
        try
        {
            inflater.setInput( data );
            byte[] result = new byte[fullSize];
            int length = 0;
            while( length < fullSize && !inflater.finished() )
            {
                int count = inflater.inflate( result, length, fullSize - length );
                if( count == 0 && (inflater.needsInput() || inflater.needsDictionary()) )
                {
                    break;
                }
                length += count;
            }
            if( length != fullSize )
            {
                throw new IllegalArgumentException( "Compressed data gave " + length + " of " + fullSize + " bytes" );
            }
            return result;
        }
        catch( DataFormatException ex )
        {
            throw new IllegalArgumentException( "Data is not zlib-compressed", ex );
        }
        finally
        {
            inflater.end();
        }
    }
}
