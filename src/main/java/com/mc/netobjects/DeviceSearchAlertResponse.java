package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * The answer to a DeviceSearchAlertRequest.
 */
public class DeviceSearchAlertResponse extends NetObject
{
    private DeviceSearchAlertResponse( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static DeviceSearchAlertResponse factory( NetMessage message )
    {
        return isType( message, DeviceSearchAlertResponse.class ) ? new DeviceSearchAlertResponse( message ) : null;
    }

    /** @return true when the alert was saved */
    public boolean getSuccess()
    {
        return m_message.getBoolean( "success" );
    }
}
