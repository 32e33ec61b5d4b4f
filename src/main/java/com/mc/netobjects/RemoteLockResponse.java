package com.mc.netobjects;

/**
 * The client's answer to a RemoteLockRequest.
 */
public class RemoteLockResponse extends NetObject
{
    /** @param success true when the device was found */
    public void setSuccess( boolean success )
    {
        m_message.put( "success", success );
    }

    /** @param failureMessage why it failed */
    public void setFailureMessage( String failureMessage )
    {
        m_message.put( "failureMessage", failureMessage );
    }
}
