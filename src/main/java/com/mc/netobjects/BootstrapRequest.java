package com.mc.netobjects;

/**
 * Asks the Access server for the patch folders and their versions (answer: BootstrapResponse).
 */
public class BootstrapRequest extends NetObject
{
    /** @param bootVer version of the patch protocol */
    public void setBootVer( int bootVer )
    {
        m_message.put( "bootVer", bootVer );
    }

    /** @param userLogin the user's login name */
    public void setUserLogin( String userLogin )
    {
        m_message.put( "userLogin", userLogin );
    }

    /** @param stdioVer the studio version text */
    public void setStdioVer( String stdioVer )
    {
        m_message.put( "stdioVer", stdioVer );
    }

    /** @param clientOS the client OS, e.g. "Win32" */
    public void setClientOS( String clientOS )
    {
        m_message.put( "clientOS", clientOS );
    }
}
