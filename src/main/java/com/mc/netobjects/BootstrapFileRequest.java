package com.mc.netobjects;

/**
 * Asks for one patch file, "folder.version/relativePath/name" (answer: BootstrapFileResponse).
 */
public class BootstrapFileRequest extends NetObject
{
    /** @param fullFilePath the file, "folder.version/relativePath/name" */
    public void setFullFilePath( String fullFilePath )
    {
        m_message.put( "fullFilePath", fullFilePath );
    }

    /** @param clientOS the client OS */
    public void setClientOS( String clientOS )
    {
        m_message.put( "clientOS", clientOS );
    }
}
