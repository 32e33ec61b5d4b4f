package com.mc.netobjects;

/**
 * The client's answer to an AccessTerminateUserSessionRequest.
 */
public class AccessTerminateUserSessionResponse extends NetObject
{
    /** @param isSessionTerminated true when the session ends */
    public void setIsSessionTerminated( boolean isSessionTerminated )
    {
        m_message.put( "isSessionTerminated", isSessionTerminated );
    }
}
