package com.mc.net.callback;

import com.mc.net.NetMessage;

/**
 * Progress listener of a download request (NetSession.sendDownloadSyncMessage).
 */
public interface INetStatusEvent
{
    /** @param displayMsg the request is being sent */
    public void netStatusStartEvent( String displayMsg );

    /** @param correlationID the correlation ID given to the request */
    public void netStatusCorrelateEvent( int correlationID );

    /**
     * @param displayMsg the text of the download
     * @param response the answer, or null when the download failed or was cancelled
     */
    public void netStatusEndEvent( String displayMsg, NetMessage response );

    /** @return true to go on, false to cancel the download */
    public boolean netStatusCancelCheck();

    /**
     * @param displayMsg the text of the download
     * @param totalSize bytes of the answer
     * @param bytesLoaded bytes received so far
     */
    public void netStatusEvent( String displayMsg, int totalSize, int bytesLoaded );
}
