package com.mc.netobjects;

/**
 * Asks for the file lists of patch folder versions (answer: BootstrapDetailResponse).
 */
public class BootstrapDetailRequest extends NetObject
{
    /** @param clientOS the client OS */
    public void setClientOS( String clientOS )
    {
        m_message.put( "clientOS", clientOS );
    }

    /** @return a new folder entry appended to the request */
    public BootstrapFileVersions growBootstrapFileVersions()
    {
        return new BootstrapFileVersions( m_message.addRecord( "bootstrapFileVersions", "BootstrapFileVersions" ) );
    }

    /** @return the folder entries */
    public BootstrapFileVersions[] getBootstrapFileVersions()
    {
        return BootstrapFileVersions.wrap( m_message );
    }
}
