package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * One patch folder in a BootstrapResponse: its name, current version, active flag and minimum
 * compatible version.
 */
public class BootstrapVersionData extends NetObject
{
    BootstrapVersionData( NetMessage record )
    {
        super( record );
    }

    /** @return the folder name, e.g. "mtesm" */
    public String getDirName()
    {
        return m_message.getString( "dirName" );
    }

    /** @return true when the folder is needed to start */
    public boolean getIsActive()
    {
        return m_message.getBoolean( "isActive" );
    }

    /** @return the oldest version still compatible, 0 for none */
    public int getMinCompatible()
    {
        return m_message.getInt( "minCompatible" );
    }

    /** @return the current version */
    public int getDirVersion()
    {
        return m_message.getInt( "dirVersion" );
    }
}
