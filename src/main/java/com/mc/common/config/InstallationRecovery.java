package com.mc.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.Properties;

import com.mc.common.Config;
import com.mc.common.Log;

/**
 * Repairs the installation after the studio failed to start: the user's settings are put
 * aside and the profiles are marked uninitialized, so that the next start runs with the shipped
 * settings and fetches each profile's settings again. The date of the last repair is kept in
 * <code>config/recovery.properties</code>, so that a repair is tried at most once a day.
 */
public class InstallationRecovery
{
    /** The record of the last repair, relative to the home folder. */
    private static final String RECORD_FILE = "config" + File.separator + "recovery.properties";

    /**
     * Tells whether a repair was already made today.
     *
     * @return true when the last repair was today
     */
    public boolean hasRecoveredToday()
    {
        Properties record = new Properties();
        File file = new File( Config.getFullPath( RECORD_FILE ) );
        if( file.isFile() )
        {
            try( InputStream in = new FileInputStream( file ) )
            {
                record.load( in );
            }
            catch( IOException e )
            {
                Log.error( "Unable to read " + file, e );
            }
        }
        return LocalDate.now().toString().equals( record.getProperty( "date" ) );
    }

    /**
     * Repairs the installation; the studio is to be restarted afterwards.
     *
     * @param reason why the repair is made (recorded)
     * @param resetSettings accepted for the callers' sake; the user's settings file is always put
     *            aside (kept as ".bak")
     * @param reinitializeProfiles accepted for the callers' sake; every profile is always marked
     *            uninitialized
     * @throws IOException when the repair cannot be recorded or the settings cannot be put aside
     */
    public void recoverCurrentInstallation( String reason, boolean resetSettings, boolean reinitializeProfiles )
        throws IOException
    {
        Log.info( "Repairing the installation: " + reason );
        Properties record = new Properties();
        record.setProperty( "date", LocalDate.now().toString() );
        record.setProperty( "reason", reason != null ? reason : "" );
        File recordFile = new File( Config.getFullPath( RECORD_FILE ) );
        recordFile.getParentFile().mkdirs();
        try( OutputStream out = new FileOutputStream( recordFile ) )
        {
            record.store( out, "Last repair of the installation" );
        }

        File settings = new File( Config.getFullPath( Config.USER_SETTINGS_FILE ) );
        File backup = new File( settings.getPath() + ".bak" );
        backup.delete();
        if( settings.isFile() && !settings.renameTo( backup ) )
        {
            throw new IOException( "Unable to put " + settings + " aside" );
        }
        Config.load();

        ProfileManager profileManager = new ProfileManager();
        for( DAProfile profile : profileManager.getProfiles() )
        {
            profileManager.markUninitialized( profile );
        }
    }
}
