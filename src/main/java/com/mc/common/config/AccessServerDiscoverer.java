package com.mc.common.config;

import java.util.Collections;
import java.util.Map;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.net.NetClient;
import com.mc.netobjects.AccessDiscoveryRequest;
import com.mc.netobjects.AccessDiscoveryResponse;
import com.mc.netobjects.AccessSettingsRequest;
import com.mc.netobjects.AccessSettingsResponse;

/**
 * Finds the Access server at an address, through the saved proxy settings: it connects (plain,
 * else SSL), asks the server to describe itself and fetches the settings it gives its studios.
 */
public class AccessServerDiscoverer
{
    /** Setting: the port tried when an address names none. */
    private static final String DISCOVERY_PORT_KEY = "access.discoveryPort";

    /** Seconds to wait for the server's handshake. */
    private static final int HANDSHAKE_SECONDS = 10;

    /** Seconds to wait for each answer. */
    private static final int TIMEOUT_SECONDS = 20;

    /**
     * What discovery found out about an Access server.
     */
    public static class DiscoveryResult
    {
        private final String m_hostname;
        private final String m_serverName;
        private final int m_port;
        private final int m_sslPort;
        private final Map<String, String> m_settings;

        DiscoveryResult( String hostname, String serverName, int port, int sslPort, Map<String, String> settings )
        {
            m_hostname = hostname;
            m_serverName = serverName;
            m_port = port;
            m_sslPort = sslPort;
            m_settings = Collections.unmodifiableMap( settings );
        }

        /** @return the host the server was reached at */
        String getHostname()
        {
            return m_hostname;
        }

        /** @return the server's name */
        String getServerName()
        {
            return m_serverName;
        }

        /** @return the server's plain port, 0 when it has none */
        int getPort()
        {
            return m_port;
        }

        /** @return the server's SSL port, 0 when it has none */
        int getSslPort()
        {
            return m_sslPort;
        }

        /** @return the settings the server gives its studios */
        Map<String, String> getSettings()
        {
            return m_settings;
        }
    }

    /**
     * Discovers the Access server at an address. Never throws.
     *
     * @param address "host" or "host:port"
     * @return what was found, or null when no Access server answered
     */
    public DiscoveryResult discoverAccessServer( String address )
    {
        try
        {
            String host = address.trim();
            int port = Config.get( DISCOVERY_PORT_KEY, 7077 );
            int colon = host.lastIndexOf( ':' );
            if( colon > 0 && host.indexOf( ']' ) < colon )
            {
                port = Integer.parseInt( host.substring( colon + 1 ).trim() );
                host = host.substring( 0, colon ).trim();
            }
            if( host.startsWith( "[" ) && host.endsWith( "]" ) )
            {
                host = host.substring( 1, host.length() - 1 );
            }
            DiscoveryResult result = discover( host, port, false );
            return result != null ? result : discover( host, port, true );
        }
        catch( Throwable t )
        {
            Log.error( "Unable to discover an Access server at " + address, t );
            return null;
        }
    }

    // One attempt, plain or over SSL; null when it fails.
    private DiscoveryResult discover( String host, int port, boolean secure )
    {
        NetClient client = new NetClient( "Access Discovery", host, port, secure );
        try
        {
            client.connectThroughProxy( new ProxyConfigurationManager().getActiveProxyConfiguration(), null );
            client.waitForHandshake( HANDSHAKE_SECONDS );

            AccessDiscoveryRequest request = new AccessDiscoveryRequest();
            request.setClientVersion( Config.get( "application.version", "" ) );
            AccessDiscoveryResponse server = AccessDiscoveryResponse.factory( request.sendSync( client, TIMEOUT_SECONDS ) );
            if( server == null )
            {
                Log.error( "No discovery answer from " + host + ":" + port );
                return null;
            }
            AccessSettingsResponse settings = AccessSettingsResponse.factory(
                new AccessSettingsRequest().sendSync( client, TIMEOUT_SECONDS ) );
            if( settings == null || !settings.getSuccess() )
            {
                Log.error( "No settings from the Access server at " + host + ":" + port );
                return null;
            }
            return new DiscoveryResult( host, server.getServerName(), server.getPort(), server.getSslPort(),
                settings.getSettings() );
        }
        catch( Exception e )
        {
            Log.info( "No Access server at " + host + ":" + port + ( secure ? " (SSL)" : "" ) + ": " + e );
            return null;
        }
        finally
        {
            client.close();
        }
    }
}
