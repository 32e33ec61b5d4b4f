/*
 * Checks that StudioLaunchFileSupport, built from parsed command-line arguments, finds a launch
 * file given either as a LaunchFile= key or as a bare path. It also checks that the file's fields
 * are read, and that validateLaunchFile returns null for a good file and a message for an expired,
 * missing or incomplete one. writeLaunchFile puts the files in a JUnit temporary directory. launch
 * calls initializeLaunchFile on each support object before anything queries it.
 */
package com.mc.studio.features.launcher.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.ConfigPathFinder;
import com.mc.studio.utils.CommandLinePropertiesReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job J4: a launch file given on the command line is read and validated.
 */
class StudioLaunchFileSupportTest
{
    @TempDir
    Path m_dir;

    private String writeLaunchFile( String name, String expires ) throws Exception
    {
        // Creates the installation's config directory first, because reading a launch file writes
        // a profile file there.
        new File( ConfigPathFinder.findInstallationPath(), "config" ).mkdirs();
        Path file = m_dir.resolve( name );
        // The profile name is the file name, and the login key is fixed text that is read back
        // unchanged.
        Files.writeString( file, "<launch><version>1</version><access>localhost</access>"
            + "<profile_name>" + name + "</profile_name><expires>" + expires + "</expires>"
            + "<encoded_login_key><![CDATA[key+/=]]></encoded_login_key>"
            + "<logoutURL>http://localhost/logout</logoutURL></launch>" );
        return file.toString();
    }

    private StudioLaunchFileSupport launch( String... args )
    {
        StudioLaunchFileSupport support = new StudioLaunchFileSupport( CommandLinePropertiesReader.parseProgramArguments( args ) );
        support.initializeLaunchFile();
        return support;
    }

    @Test
    void readsLaunchFileGivenAsKeyOrAsBareArgument() throws Exception
    {
        String path = writeLaunchFile( "j4a", "2099-01-01" );
        // The second argument set puts a key=value option before the bare path, so the path is
        // still found among other arguments.
        for( String[] args : new String[][] { { "LaunchFile=" + path }, { "autoLogin=true", path } } )
        {
            StudioLaunchFileSupport support = launch( args );
            assertTrue( support.isLaunchingFromFile() );
            // A null result means the file passed validation.
            assertNull( support.validateLaunchFile() );
            assertEquals( "key+/=", support.getLaunchFile().getEncryptedLoginKey() );
            assertEquals( "http://localhost/logout", support.getLaunchFile().getLogoutURL() );
        }
        // Reading a file whose access host is localhost leaves a profile file named after that
        // host.
        assertTrue( new File( ConfigPathFinder.findInstallationPath(), "config/Config-localhost.xml" ).exists() );
        Properties options = CommandLinePropertiesReader.parseProgramArguments( new String[] { "hideFrame=true", "autoRelease=true" } );
        assertEquals( "true", options.getProperty( CommandLinePropertiesReader.KEY_ARG_HIDE_FRAME ) );
        assertEquals( "true", options.getProperty( CommandLinePropertiesReader.KEY_ARG_AUTO_RELEASE ) );
    }

    @Test
    void expiredAndUnreadableFilesGiveTheirMessages() throws Exception
    {
        // An expiry date in the past gives the expired message.
        String expired = launch( "LaunchFile=" + writeLaunchFile( "j4b", "2001-01-01" ) ).validateLaunchFile();
        assertTrue( expired.contains( "has expired" ), expired );
        // A path that does not exist is reported as not launched from a file.
        String unreadable = launch( "LaunchFile=" + m_dir.resolve( "missing.launch" ) ).validateLaunchFile();
        assertTrue( unreadable.contains( "not launched from a file" ), unreadable );
        Path garbage = m_dir.resolve( "garbage.launch" );
        // A file holding only a version lacks the access, profile and key elements and gives the
        // read-failure message.
        Files.writeString( garbage, "<launch><version>1</version></launch>" );
        assertEquals( "Unable to read Example Studio launch file.", launch( "LaunchFile=" + garbage ).validateLaunchFile() );
    }
}
