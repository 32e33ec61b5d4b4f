package com.mc.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The global settings store. A value is looked up in the user's settings (written by
 * {@link #save()}), then in the active profile's settings, then in the defaults that ship with
 * the code, so that the defaults work before any file is loaded.
 */
public class Config
{
    /** The default settings resource, next to this class. */
    private static final String DEFAULTS_RESOURCE = "defaults.properties";

    /** The user's settings file, relative to the home folder. */
    public static final String USER_SETTINGS_FILE = "config" + File.separator + "user-settings.properties";

    /** Lock for all the tables. */
    private static final Object s_lock = new Object();

    /** Settings that ship with the code. */
    private static final Properties s_defaults = new Properties();

    /** Settings of the active profile. */
    private static final Properties s_profile = new Properties();

    /** The user's own settings. */
    private static final Properties s_user = new Properties();

    static
    {
        try( InputStream in = Config.class.getResourceAsStream( DEFAULTS_RESOURCE ) )
        {
            if( in != null )
            {
                s_defaults.load( in );
            }
        }
        catch( IOException e )
        {
            // Log is not used here: it reads its level from this class.
            System.err.println( "Unable to read the default settings: " + e );
        }
        load();
    }

    /**
     * (Re)reads the user's settings file from the home folder, if it exists.
     */
    public static void load()
    {
        File file = new File( getFullPath( USER_SETTINGS_FILE ) );
        synchronized( s_lock )
        {
            s_user.clear();
            if( file.isFile() )
            {
                try( InputStream in = new FileInputStream( file ) )
                {
                    s_user.load( in );
                }
                catch( IOException e )
                {
                    System.err.println( "Unable to read " + file + ": " + e );
                }
            }
        }
    }

    /**
     * Loads a profile's XML settings file as the active profile's settings. Nested elements
     * become dotted keys (<code>&lt;access&gt;&lt;ip&gt;</code> is <code>access.ip</code>); an
     * element with an <code>id</code> attribute adds it in brackets (<code>server[access]</code>).
     *
     * @param path the path of the profile file
     * @throws Exception when the file cannot be read or parsed
     */
    public static void loadProfile( String path ) throws Exception
    {
        Map<String, String> values = readProfile( path );
        synchronized( s_lock )
        {
            s_profile.clear();
            s_profile.putAll( values );
        }
    }

    /**
     * Reads a profile's XML settings file by dotted key, as {@link #loadProfile(String)} does,
     * in the file's order.
     *
     * @param path the path of the profile file
     * @return the values
     * @throws Exception when the file cannot be read or parsed
     */
    public static Map<String, String> readProfile( String path ) throws Exception
    {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // The default handler reports by exception only, instead of printing to the console.
        builder.setErrorHandler( new DefaultHandler() );
        Element root = builder.parse( new File( path ) ).getDocumentElement();
        Map<String, String> values = new LinkedHashMap<String, String>();
        addElements( root, "", values );
        return values;
    }

    // Adds the text of every leaf element below the given one under its dotted key.
    private static void addElements( Element parent, String prefix, Map<String, String> values )
    {
        boolean hasChildElements = false;
        for( Node node = parent.getFirstChild(); node != null; node = node.getNextSibling() )
        {
            if( node instanceof Element )
            {
                hasChildElements = true;
                Element child = (Element)node;
                String key = prefix + child.getTagName();
                if( child.hasAttribute( "id" ) )
                {
                    key += "[" + child.getAttribute( "id" ) + "]";
                }
                addElements( child, key + ".", values );
            }
        }
        if( !hasChildElements && prefix.length() > 0 )
        {
            values.put( prefix.substring( 0, prefix.length() - 1 ), parent.getTextContent().trim() );
        }
    }

    /**
     * Returns a setting.
     *
     * @param key the key
     * @return the value, or null when it is not set
     */
    public static String get( String key )
    {
        synchronized( s_lock )
        {
            String value = s_user.getProperty( key );
            if( value == null )
            {
                value = s_profile.getProperty( key );
            }
            if( value == null )
            {
                value = s_defaults.getProperty( key );
            }
            return value;
        }
    }

    /**
     * Returns a setting, or the given default when it is not set.
     *
     * @param key the key
     * @param def the default
     * @return the value
     */
    public static String get( String key, String def )
    {
        String value = get( key );
        return value != null ? value : def;
    }

    /**
     * Returns a number setting, or the given default when it is not set or not a number.
     *
     * @param key the key
     * @param def the default
     * @return the value
     */
    public static int get( String key, int def )
    {
        String value = get( key );
        if( value == null )
        {
            return def;
        }
        try
        {
            return Integer.parseInt( value.trim() );
        }
        catch( NumberFormatException e )
        {
            return def;
        }
    }

    /**
     * Returns a boolean setting, or the given default when it is not set.
     *
     * @param key the key
     * @param def the default
     * @return the value
     */
    public static boolean get( String key, boolean def )
    {
        String value = get( key );
        return value != null ? "true".equalsIgnoreCase( value.trim() ) : def;
    }

    /**
     * Sets a user setting (kept by {@link #save()}).
     *
     * @param key the key
     * @param value the value
     */
    public static void put( String key, String value )
    {
        synchronized( s_lock )
        {
            if( value == null )
            {
                s_user.remove( key );
            }
            else
            {
                s_user.setProperty( key, value );
            }
        }
    }

    /**
     * Sets a number user setting.
     *
     * @param key the key
     * @param value the value
     */
    public static void put( String key, int value )
    {
        put( key, String.valueOf( value ) );
    }

    /**
     * Sets a boolean user setting.
     *
     * @param key the key
     * @param value the value
     */
    public static void put( String key, boolean value )
    {
        put( key, String.valueOf( value ) );
    }

    /**
     * Writes the user's settings to the settings file under the home folder. Failures are
     * logged.
     */
    public static void save()
    {
        File file = new File( getFullPath( USER_SETTINGS_FILE ) );
        file.getParentFile().mkdirs();
        synchronized( s_lock )
        {
            try( OutputStream out = new FileOutputStream( file ) )
            {
                s_user.store( out, "Studio user settings" );
            }
            catch( IOException e )
            {
                Log.error( "Unable to save the settings to " + file, e );
            }
        }
    }

    /**
     * Resolves a path against the home folder; an absolute path is returned unchanged.
     *
     * @param relative the path
     * @return the full path
     */
    public static String getFullPath( String relative )
    {
        File file = new File( relative );
        if( file.isAbsolute() )
        {
            return file.getPath();
        }
        return new File( ConfigPathFinder.findInstallationPath(), relative ).getPath();
    }

    /**
     * Resolves a name to a URL: an absolute URL is kept, else a file under the home folder,
     * else a resource on the class path, else the (missing) file's URL under the home folder.
     *
     * @param relative the name or URL
     * @return the URL, never null
     */
    public static URL getFullUrl( String relative )
    {
        String name = relative != null ? relative : "";
        if( name.indexOf( ":/" ) > 1 )
        {
            try
            {
                return new URL( name );
            }
            catch( MalformedURLException e )
            {
                Log.error( "Invalid URL " + name, e );
            }
        }
        File file = new File( getFullPath( name ) );
        if( !file.exists() )
        {
            URL resource = Config.class.getClassLoader().getResource( name.replace( '\\', '/' ) );
            if( resource != null )
            {
                return resource;
            }
        }
        try
        {
            return file.toURI().toURL();
        }
        catch( MalformedURLException e )
        {
            throw new IllegalStateException( e );
        }
    }

    /**
     * Returns the path of the "scriptgen" folder under the home folder.
     *
     * @return the path, never null
     */
    public static String getScriptgenFolder()
    {
        return getFullPath( "scriptgen" );
    }
}
