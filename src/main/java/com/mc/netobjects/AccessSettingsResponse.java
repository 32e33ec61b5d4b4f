package com.mc.netobjects;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mc.net.NetMessage;

/**
 * The settings an Access server gives its studios, the answer to {@link AccessSettingsRequest}:
 * records "setting", each with a "key" and a "value".
 */
public class AccessSettingsResponse extends NetObject
{
    private AccessSettingsResponse( NetMessage message )
    {
        super( message );
    }

    /**
     * @param message a received message, may be null
     * @return the response, or null when the message is not one
     */
    public static AccessSettingsResponse factory( NetMessage message )
    {
        return isType( message, AccessSettingsResponse.class ) ? new AccessSettingsResponse( message ) : null;
    }

    /** @return true when the server sent its settings */
    public boolean getSuccess()
    {
        return m_message.getBoolean( "success" );
    }

    /** @return the settings by key, in the server's order */
    public Map<String, String> getSettings()
    {
        Map<String, String> settings = new LinkedHashMap<String, String>();
        for( NetMessage record : m_message.getRecords( "setting" ) )
        {
            settings.put( record.getString( "key" ), record.getString( "value" ) );
        }
        return settings;
    }
}
