// Stand-in for the Access server (not the real server): profile discovery and the profile
// settings, answered from the folder <data>/profile.
package accessstandin;

import com.mc.net.NetMessage;
import com.mc.net.NetSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Answers AccessDiscoveryRequest from "server.properties" (name, version) and the port the
 * stand-in listens on (it has no SSL port), and AccessSettingsRequest with the entries of
 * "settings.properties".
 */
public class ProfileHandlers
{
    private final File m_profileFolder;
    private final AccessServerStandIn m_server;

    /**
     * @param profileFolder the folder holding server.properties and settings.properties
     * @param server the stand-in, asked for its port
     */
    public ProfileHandlers( File profileFolder, AccessServerStandIn server )
    {
        m_profileFolder = profileFolder;
        m_server = server;
    }

    /** @param server the stand-in to register the two handlers with */
    public void registerWith( AccessServerStandIn server )
    {
        server.register( "AccessDiscoveryRequest", this::discovery );
        server.register( "AccessSettingsRequest", this::settings );
    }

    /** AccessDiscoveryRequest: the server's name, version and ports. */
    void discovery( NetSession session, NetMessage request )
    {
        Properties server = read( "server.properties" );
        NetMessage reply = new NetMessage( session );
        reply.setType( "AccessDiscoveryResponse" );
        reply.put( "serverName", server != null ? server.getProperty( "name", "Access" ) : "Access" );
        reply.put( "serverVersion", server != null ? server.getProperty( "version", "" ) : "" );
        reply.put( "port", m_server.getPort() );
        reply.put( "sslPort", 0 );
        System.out.println( "[access stand-in] discovery by a studio version " + request.getString( "clientVersion" ) );
        session.sendReply( reply, request.getCorrelationID() );
    }

    /** AccessSettingsRequest: every entry of settings.properties, sorted by key. */
    void settings( NetSession session, NetMessage request )
    {
        Properties settings = read( "settings.properties" );
        NetMessage reply = new NetMessage( session );
        reply.setType( "AccessSettingsResponse" );
        reply.put( "success", settings != null );
        if( settings != null )
        {
            for( String key : new TreeSet<String>( settings.stringPropertyNames() ) )
            {
                NetMessage setting = reply.addRecord( "setting", "Setting" );
                setting.put( "key", key );
                setting.put( "value", settings.getProperty( key ) );
            }
        }
        session.sendReply( reply, request.getCorrelationID() );
    }

    /** Reads a file of the profile folder; null when it cannot be read. */
    private Properties read( String name )
    {
        File file = new File( m_profileFolder, name );
        Properties properties = new Properties();
        try( InputStream in = new FileInputStream( file ) )
        {
            properties.load( in );
            return properties;
        }
        catch( IOException ex )
        {
            System.err.println( "[access stand-in] cannot read " + file + ": " + ex );
            return null;
        }
    }
}
