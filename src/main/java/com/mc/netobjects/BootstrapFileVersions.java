package com.mc.netobjects;

import com.mc.net.NetMessage;

import java.util.List;

/**
 * One patch folder version in a detail request or response. The file details are lines
 * "relativePath,fileName,length,checksum" joined by '|'.
 */
public class BootstrapFileVersions extends NetObject
{
    BootstrapFileVersions( NetMessage record )
    {
        super( record );
    }

    /** @param dirName the folder name */
    public void setDirName( String dirName )
    {
        m_message.put( "dirName", dirName );
    }

    /** @return the folder name */
    public String getDirName()
    {
        return m_message.getString( "dirName" );
    }

    /** @param dirVersion the folder version */
    public void setDirVersion( int dirVersion )
    {
        m_message.put( "dirVersion", dirVersion );
    }

    /** @return the folder version */
    public int getDirVersion()
    {
        return m_message.getInt( "dirVersion" );
    }

    /** @return the folder date in milliseconds */
    public long getDirDate()
    {
        return m_message.getLong( "dirDate" );
    }

    /** @return the file lines joined by '|' */
    public String getFileDetails()
    {
        return m_message.getString( "fileDetails" );
    }

    /** Wraps the records of an array field. */
    static BootstrapFileVersions[] wrap( NetMessage message )
    {
        List<NetMessage> records = message.getRecords( "bootstrapFileVersions" );
        BootstrapFileVersions[] result = new BootstrapFileVersions[records.size()];
        for( int i = 0; i < result.length; i++ )
        {
            result[i] = new BootstrapFileVersions( records.get( i ) );
        }
        return result;
    }
}
