package com.mc.net.callback;

import com.mc.net.NetMessage;
import com.mc.net.NetSession;

/**
 * Listener for the messages a session receives.
 */
public interface INetMessageEvent
{
    /**
     * Called on the session's read thread for each complete message that is not the reply to a
     * sync request.
     *
     * @param session the session
     * @param message the message
     */
    public void netMessageCompleteEvent( NetSession session, NetMessage message );
}
