package com.mc.common.config;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.common.crypto.Crypto;

/**
 * Keeps the proxy settings through which the studio reaches its Access server and the web. The
 * settings are kept in the user's settings; every new connection reads them, so saved settings
 * take effect at once. They are also applied to the JVM's own URL connections.
 */
public class ProxyConfigurationManager
{
    private static final String KEY_TYPE = "proxy.type";
    private static final String KEY_ADDRESS = "proxy.address";
    private static final String KEY_PORT = "proxy.port";
    private static final String KEY_SECURE = "proxy.secure";
    private static final String KEY_USERNAME = "proxy.username";
    private static final String KEY_PASSWORD = "proxy.password";

    /** The kinds of proxy. */
    public enum ProxyType
    {
        /** Direct connections. */
        NONE,
        /** An HTTP proxy (HTTP CONNECT tunnels). */
        REGULAR,
        /** A SOCKS proxy. */
        SOCKS
    }

    /**
     * One proxy setting.
     */
    public static class ProxyConfiguration
    {
        private final ProxyType m_type;
        private final String m_address;
        private final int m_port;
        private final boolean m_secure;
        private final String m_username;
        private final String m_password;

        /**
         * Creates a setting.
         *
         * @param type the kind of proxy
         * @param address the proxy host
         * @param port the proxy port
         * @param secure whether the proxy is reached over TLS
         * @param username the proxy user, may be empty
         * @param password the proxy password, may be empty
         */
        public ProxyConfiguration( ProxyType type, String address, int port, boolean secure, String username,
            String password )
        {
            m_type = type != null ? type : ProxyType.NONE;
            m_address = address != null ? address.trim() : "";
            m_port = port;
            m_secure = secure;
            m_username = username != null ? username : "";
            m_password = password != null ? password : "";
        }

        /** @return the kind of proxy */
        public ProxyType getType()
        {
            return m_type;
        }

        /** @return the proxy host */
        public String getAddress()
        {
            return m_address;
        }

        /** @return the proxy port */
        public int getPort()
        {
            return m_port;
        }

        /** @return whether the proxy is reached over TLS */
        public boolean isSecure()
        {
            return m_secure;
        }

        /** @return the proxy user, may be empty */
        public String getUsername()
        {
            return m_username;
        }

        /** @return the proxy password, may be empty */
        public String getPassword()
        {
            return m_password;
        }

        /**
         * Tells whether the setting can be used: a proxy needs an address and a port in 1..65535.
         *
         * @return true when valid
         */
        public boolean isValid()
        {
            return m_type == ProxyType.NONE || ( m_address.length() > 0 && m_port > 0 && m_port <= 65535 );
        }

        /**
         * Returns a short text for the user.
         *
         * @return e.g. "None" or "SOCKS proxy host:1080"
         */
        public String getConfigurationString()
        {
            if( m_type == ProxyType.NONE )
            {
                return "None";
            }
            return ( m_type == ProxyType.SOCKS ? "SOCKS proxy " : "HTTP proxy " ) + m_address + ":" + m_port
                + ( m_secure ? " (secure)" : "" );
        }
    }

    /**
     * Creates the manager and applies the saved setting to the JVM's URL connections.
     */
    public ProxyConfigurationManager()
    {
        apply( getActiveProxyConfiguration() );
    }

    /**
     * Returns the saved setting.
     *
     * @return the setting, type NONE when none is saved; never null
     */
    public ProxyConfiguration getActiveProxyConfiguration()
    {
        ProxyType type;
        try
        {
            type = ProxyType.valueOf( Config.get( KEY_TYPE, ProxyType.NONE.name() ).trim() );
        }
        catch( IllegalArgumentException e )
        {
            type = ProxyType.NONE;
        }
        String password = Config.get( KEY_PASSWORD, "" );
        if( password.length() > 0 )
        {
            try
            {
                password = Crypto.decryptString( password );
            }
            catch( Exception e )
            {
                Log.error( "Unable to read the saved proxy password", e );
                password = "";
            }
        }
        return new ProxyConfiguration( type, Config.get( KEY_ADDRESS, "" ), Config.get( KEY_PORT, 0 ),
            Config.get( KEY_SECURE, false ), Config.get( KEY_USERNAME, "" ), password );
    }

    /**
     * Saves a setting and applies it to new connections at once.
     *
     * @param configuration the setting
     */
    public void saveProxyConfiguration( ProxyConfiguration configuration )
    {
        String password = "";
        if( configuration.getPassword().length() > 0 )
        {
            try
            {
                password = Crypto.encryptString( configuration.getPassword() );
            }
            catch( Exception e )
            {
                Log.error( "Unable to save the proxy password", e );
            }
        }
        Config.put( KEY_TYPE, configuration.getType().name() );
        Config.put( KEY_ADDRESS, configuration.getAddress() );
        Config.put( KEY_PORT, configuration.getPort() );
        Config.put( KEY_SECURE, configuration.isSecure() );
        Config.put( KEY_USERNAME, configuration.getUsername() );
        Config.put( KEY_PASSWORD, password );
        Config.save();
        apply( configuration );
    }

    // Sets the JVM's proxy properties, which its URL connections read for each new connection.
    private static void apply( final ProxyConfiguration configuration )
    {
        String[] httpKeys = { "http.proxyHost", "https.proxyHost" };
        String[] httpPortKeys = { "http.proxyPort", "https.proxyPort" };
        for( int i = 0; i < httpKeys.length; i++ )
        {
            if( configuration.getType() == ProxyType.REGULAR )
            {
                System.setProperty( httpKeys[i], configuration.getAddress() );
                System.setProperty( httpPortKeys[i], String.valueOf( configuration.getPort() ) );
            }
            else
            {
                System.clearProperty( httpKeys[i] );
                System.clearProperty( httpPortKeys[i] );
            }
        }
        if( configuration.getType() == ProxyType.SOCKS )
        {
            System.setProperty( "socksProxyHost", configuration.getAddress() );
            System.setProperty( "socksProxyPort", String.valueOf( configuration.getPort() ) );
        }
        else
        {
            System.clearProperty( "socksProxyHost" );
            System.clearProperty( "socksProxyPort" );
        }
        if( configuration.getType() != ProxyType.NONE && configuration.getUsername().length() > 0 )
        {
            Authenticator.setDefault( new Authenticator()
            {
                @Override
                protected PasswordAuthentication getPasswordAuthentication()
                {
                    if( getRequestorType() != RequestorType.PROXY )
                    {
                        return null;
                    }
                    return new PasswordAuthentication( configuration.getUsername(),
                        configuration.getPassword().toCharArray() );
                }
            } );
        }
        else
        {
            Authenticator.setDefault( null );
        }
    }
}
