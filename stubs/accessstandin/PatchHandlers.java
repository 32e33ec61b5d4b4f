// Stand-in for the Access server (not the real server): the patch (bootstrap) protocol, answered
// from the folder tree <data>/patches/<name>.<version>/...
package accessstandin;

import com.mc.common.FileUtil;
import com.mc.net.NetMessage;
import com.mc.net.NetSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.Deflater;

/**
 * Answers BootstrapRequest, BootstrapDetailRequest and BootstrapFileRequest. Each sub-folder
 * "name.version" of the patches folder is one version of a patch folder; an optional
 * "name.properties" next to them sets <code>active</code> (default true) and
 * <code>minCompatible</code> (default: the highest version).
 */
public class PatchHandlers
{
    private final File m_patchesFolder;

    /** @param patchesFolder the folder holding the "name.version" folders */
    public PatchHandlers( File patchesFolder )
    {
        m_patchesFolder = patchesFolder;
    }

    /** @param server the stand-in to register the three handlers with */
    public void registerWith( AccessServerStandIn server )
    {
        server.register( "BootstrapRequest", this::folders );
        server.register( "BootstrapDetailRequest", this::details );
        server.register( "BootstrapFileRequest", this::file );
    }

    /** BootstrapRequest: each folder name with its highest version, active flag and minimum compatible version. */
    void folders( NetSession session, NetMessage request )
    {
        Map<String, Integer> highest = new TreeMap<String, Integer>();
        File[] folders = m_patchesFolder.listFiles( File::isDirectory );
        for( File folder : folders != null ? folders : new File[0] )
        {
            int dot = folder.getName().lastIndexOf( '.' );
            int version = dot > 0 ? parseVersion( folder.getName().substring( dot + 1 ) ) : -1;
            if( version >= 0 )
            {
                highest.merge( folder.getName().substring( 0, dot ), version, Math::max );
            }
        }
        NetMessage reply = new NetMessage( session );
        reply.setType( "BootstrapResponse" );
        reply.put( "success", Boolean.TRUE );
        for( Map.Entry<String, Integer> entry : highest.entrySet() )
        {
            Properties settings = readSettings( entry.getKey() );
            NetMessage data = reply.addRecord( "bootstrapVersionData", "BootstrapVersionData" );
            data.put( "dirName", entry.getKey() );
            data.put( "isActive", Boolean.valueOf( settings.getProperty( "active", "true" ) ) );
            data.put( "minCompatible", Integer.parseInt( settings.getProperty( "minCompatible", entry.getValue().toString() ).trim() ) );
            data.put( "dirVersion", entry.getValue() );
        }
        session.sendReply( reply, request.getCorrelationID() );
    }

    /** BootstrapDetailRequest: the file list "relPath,name,length,checksum|..." of each requested folder version. */
    void details( NetSession session, NetMessage request )
    {
        NetMessage reply = new NetMessage( session );
        reply.setType( "BootstrapDetailResponse" );
        boolean success = true;
        for( NetMessage wanted : request.getRecords( "bootstrapFileVersions" ) )
        {
            File folder = versionFolder( wanted.getString( "dirName" ) + "." + wanted.getInt( "dirVersion" ) );
            if( folder == null )
            {
                success = false;
                continue;
            }
            StringBuilder lines = new StringBuilder();
            try
            {
                listFiles( folder, ".", lines );
            }
            catch( IOException ex )
            {
                success = false;
                continue;
            }
            NetMessage versions = reply.addRecord( "bootstrapFileVersions", "BootstrapFileVersions" );
            versions.put( "dirName", wanted.getString( "dirName" ) );
            versions.put( "dirVersion", wanted.getInt( "dirVersion" ) );
            versions.put( "dirDate", folder.lastModified() );
            versions.put( "fileDetails", lines.toString() );
        }
        reply.put( "success", success );
        session.sendReply( reply, request.getCorrelationID() );
    }

    /**
     * BootstrapFileRequest: the compressed bytes and full size of "name.version/relPath/fileName".
     * A path outside its version folder gets an answer without data.
     */
    void file( NetSession session, NetMessage request )
    {
        String fullFilePath = request.getString( "fullFilePath" );
        NetMessage reply = new NetMessage( session );
        reply.setType( "BootstrapFileResponse" );
        reply.put( "fullFilePath", fullFilePath );
        File file = patchFile( fullFilePath );
        byte[] data = null;
        try
        {
            data = file != null ? Files.readAllBytes( file.toPath() ) : null;
        }
        catch( IOException ex )
        {
            System.err.println( "[access stand-in] cannot read " + file + ": " + ex );
        }
        if( data != null )
        {
            NetMessage binaryData = new NetMessage( null );
            binaryData.setType( "BinaryData" );
            binaryData.put( "data", compress( data ) );
            reply.put( "binaryData", binaryData );
            reply.put( "fullSize", data.length );
        }
        else
        {
            System.err.println( "[access stand-in] refused patch file " + fullFilePath );
        }
        reply.put( "success", data != null );
        session.sendReply( reply, request.getCorrelationID() );
    }

    /** Appends one line per file, depth first, in name order. */
    private static void listFiles( File folder, String relativePath, StringBuilder lines ) throws IOException
    {
        File[] entries = folder.listFiles();
        Arrays.sort( entries );
        for( File entry : entries )
        {
            if( entry.isDirectory() )
            {
                listFiles( entry, ".".equals( relativePath ) ? entry.getName() : relativePath + "/" + entry.getName(), lines );
            }
            else if( entry.isFile() )
            {
                if( lines.length() > 0 )
                {
                    lines.append( '|' );
                }
                byte[] data = Files.readAllBytes( entry.toPath() );
                lines.append( relativePath ).append( ',' ).append( entry.getName() ).append( ',' )
                    .append( data.length ).append( ',' ).append( FileUtil.computeSimpleChecksum( data ) );
            }
        }
    }

    /** The version folder with that name, or null unless it is a folder directly inside the patches folder. */
    private File versionFolder( String name )
    {
        try
        {
            File folder = new File( m_patchesFolder, name ).getCanonicalFile();
            boolean direct = m_patchesFolder.getCanonicalFile().equals( folder.getParentFile() );
            return direct && folder.isDirectory() ? folder : null;
        }
        catch( IOException ex )
        {
            return null;
        }
    }

    /** The file named by "name.version/relPath/fileName" ('/' or '\'), or null unless it lies inside that version folder. */
    private File patchFile( String fullFilePath )
    {
        String path = fullFilePath == null ? "" : fullFilePath.replace( '\\', '/' );
        int slash = path.indexOf( '/' );
        File folder = slash > 0 ? versionFolder( path.substring( 0, slash ) ) : null;
        if( folder == null )
        {
            return null;
        }
        try
        {
            File file = new File( folder, path.substring( slash + 1 ) ).getCanonicalFile();
            return file.getPath().startsWith( folder.getPath() + File.separator ) && file.isFile() ? file : null;
        }
        catch( IOException ex )
        {
            return null;
        }
    }

    private Properties readSettings( String name )
    {
        Properties settings = new Properties();
        File file = new File( m_patchesFolder, name + ".properties" );
        if( file.isFile() )
        {
            try( InputStream in = new FileInputStream( file ) )
            {
                settings.load( in );
            }
            catch( IOException ex )
            {
                System.err.println( "[access stand-in] cannot read " + file + ": " + ex );
            }
        }
        return settings;
    }

    private static int parseVersion( String text )
    {
        try
        {
            return Integer.parseInt( text );
        }
        catch( NumberFormatException ex )
        {
            return -1;
        }
    }

    private static byte[] compress( byte[] data )
    {
        Deflater deflater = new Deflater();
        deflater.setInput( data );
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while( !deflater.finished() )
        {
            out.write( buffer, 0, deflater.deflate( buffer ) );
        }
        deflater.end();
        return out.toByteArray();
    }
}
