package com.mc.netobjects;

/**
 * Asks an Access server to describe itself (its name, version and ports), so that a profile
 * can be created for it.
 */
public class AccessDiscoveryRequest extends NetObject
{
    /** @param clientVersion the version of the asking studio */
    public void setClientVersion( String clientVersion )
    {
        m_message.put( "clientVersion", clientVersion );
    }
}
