package com.mc.bootstrap;

import com.mc.common.Config;
import com.mc.common.FileUtil;
import com.mc.common.Log;
import com.mc.common.util.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 *  BootstrapFile represents a single file in the bootstrap files that 
 *  will be downloaded at runtime. Each such file has a relative path from its 
 *  base directory as well as a file length and checksum for validation 
 *  purposes.
 */
public class BootstrapFile
{
    /** This is the client OS type such as Windows, Linux, Solaris, etc. */
    private String m_clientOS;

    /** This is the base directory path such as mtesdc or mtesm */
    private String m_baseDir;

    /** This is the directory version number, such as 0 for mtesdc.0 or 88 for mtesm.88 */
    private int m_dirVersion;

    /** This is the name of the file such as testModules.jar or mtes.jar */
    private String m_fileName;

    /** This is the relative path to the file such as . or lib */
    private String m_relativePath;

    /** This is the length of the file in bytes for verification purposes */
    private long m_fileLength;

    /** This is the simple checksum for the file for verification purposes */
    private long m_fileChecksum;

    /** This is the last modified time in milliseconds of the file */
    private long m_fileTime;

    /** This is the full path to the file including it's directory path */
    private String m_fullPath;

    /** Flag indicating whether the file was available (locally). */
     private boolean m_fileIsAvailable = false;

    /** Keeps track of last directory name used in patch directories */
    private static String s_lastDirName = null;

    /** Array of sibling dirs for last successful read patch directory */
    private static Vector<String> s_lastSiblingDirs = null;

    /**
     *  Constructs a new BootstrapFile populated from data in a specified
     *  line of data from a bootstrap control file.
     *
     *  @param  clientOS This is the client OS type such as Windows, Linux, Solaris, etc.
     *  @param  baseDir This is the base directory path such as mtesdc or mtesm
     *  @param  dirVersion This is the directory version to distinguish between mtesdc.11 and mtesdc.24
     *  @param  fileTime This is the last modified time in milliseconds of the file
     */
    public BootstrapFile( String clientOS, String baseDir, int dirVersion, long fileTime )
    {
        /*  Remember the data for this file  */
        m_clientOS = clientOS;
        m_baseDir = baseDir;
        m_dirVersion = dirVersion;
        m_fileTime = fileTime;

        /*  Only get the sibling directories if the dir has changed since last time  */
        if( m_baseDir != s_lastDirName )
        {
            // The sibling list is static and shared. Every BootstrapFile built for the same base
            // directory reuses the list gathered when that base was first seen, and
            // checkAvailableLocally searches it.
            s_lastDirName = m_baseDir;
            // This must follow the assignment of m_baseDir above, because getSiblingDirs reads it.
            s_lastSiblingDirs = getSiblingDirs();
        }
    }


    /**
     *  Parse the file data from a single line of a boots trap control file and
     *  store in the object.
     *
     *  @param  fileLine A comma delimited control file line containing
     *      - relative path
     *      - file name
     *      - file length (int)
     *      - Simple checksum (long)
     *
     *  @return True if file was successfully parsed
     */
    public boolean parseFileLine( String fileLine )
    {
        // split without a limit drops trailing empty fields. A line ending in a comma, or a path
        // or name that contains a comma, does not give exactly four tokens and is rejected.
        String tokens[] = fileLine.split( "," );
        if( tokens.length == 4 )
        {
            /*  Parse and cache the control file line data  */
            m_relativePath = normalizeRelativePath( tokens[0] );
            // These fields stay set even when the path check below rejects the line. Only
            // m_fullPath is left unchanged on rejection.
            m_fileName = tokens[1].trim();
            // Length and checksum are later compared exactly against the file on disk and
            // FileUtil.computeSimpleChecksum in copyBackupToActive.
            m_fileLength = NumberUtils.longValue( tokens[2].trim() );
            m_fileChecksum = NumberUtils.longValue( tokens[3].trim() );

            /*  Make the full path to the file */
            String basePath = m_baseDir + "." + m_dirVersion;
            // For base mtesm, version 88, path lib and name mtes.jar, this resolves mtesm.88, then
            // lib, then mtes.jar through Config.getFullPath.
            String fullPath = buildFullPath( basePath );
            // This rejects a relative path or name that climbs out of the versioned directory,
            // such as one with ".." segments. m_fullPath is assigned only after this check passes,
            // so it only ever holds a path that passed.
            if( !isInsideDirectory( Config.getFullPath( basePath ), fullPath ) )
            {
                Log.error( "Patch: Invalid file path in patch file line (" + fileLine + ")" );
                return false;
            }
            m_fullPath = fullPath;

            return true;
        }
        else
        {
            Log.error( "Patch: Could not parse patch file line (" + fileLine + ")" );
        }

        return false;
    }


    /**
     * Checks that a file path lies below a directory
     * @param dirPath the directory the file must stay inside
     * @param filePath the path of the file
     */
    private static boolean isInsideDirectory( String dirPath, String filePath )
    {
        try
        {
            // Canonical paths resolve ".", ".." and symbolic links before the comparison, so a
            // path that only looks nested cannot pass.
            String base = new File( dirPath ).getCanonicalPath();
            String target = new File( filePath ).getCanonicalPath();
            // The trailing separator keeps a sibling such as mtesm.881 from matching the base
            // mtesm.88. The base itself also fails, so only paths strictly below it are accepted.
            String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
            return target.startsWith( prefix );
        }
        catch( IOException e )
        {
            // A path that cannot be resolved counts as outside the directory.
            return false;
        }
    }


    private String normalizeRelativePath(String relativePath ) 
    {
    	// Both slash forms become the platform separator, so control files written on either
    	// platform resolve. On Windows, "lib/x" becomes "lib\x".
    	String tempRelativePath = relativePath.trim();
        tempRelativePath = tempRelativePath.replace('/', File.separatorChar);
        tempRelativePath = tempRelativePath.replace('\\', File.separatorChar);
        return tempRelativePath;
    }
    

    /** 
     *  Build the full path to this file relative the specified directory path
     * 
     *  @param  basePath This is the directory path such as mtesdc.0 or mtesm.88
     * 
     *  @return A String full path to the file relative to the specified path
     * 
     */ 
    public String buildFullPath( String basePath )
    {
        // Only the exact string "." means the base directory itself. "./lib" is kept as a
        // subdirectory segment.
        String relDir;

        /*  See if we need to add a sub-directory  */
        if( ".".equals( m_relativePath ) )
            relDir = "";
        else
            relDir = m_relativePath + File.separator;

        /*  Build the file path  */
        return Config.getFullPath( basePath + File.separator + relDir + m_fileName );
    }


    /**
     *  Returns a Vector of sibling directories found in the parent directory
     *  specified by this file.
     *
     *  @return A Vector of directory names as Strings
     */
    public Vector<String> getSiblingDirs()
    {
        // This collects every entry in the parent of the base directory whose name starts with
        // m_baseDir. For base mtesm that means mtesm.0, mtesm.88 and the bare mtesm. The order is
        // whatever listFiles returns.
        Vector<String> siblingDirs = new Vector<String>();

        /*  Make a File object for the specified base path  */
        File existingFile = new File( Config.getFullPath( m_baseDir ) );
        if( existingFile != null )
        {
            File parentDir = existingFile.getParentFile();
            if( parentDir != null )
            {

                File[] allFiles = parentDir.listFiles();
                for( File thisFile : allFiles )
                {
                    String fileName = thisFile.getName();
                    if( fileName.startsWith( m_baseDir ) )
                        siblingDirs.addElement( fileName );
                }
            }
        }

        return siblingDirs;
    }


    /**
     *  Returns whether this file was available in the local directory or was
     *  successfully downloaded to the local directory after the
     *  checkAvailableLocally method has been called.
     *
     *  @return True if file was available
     */
    public boolean getIsAvailable()
    {
        return m_fileIsAvailable;
    }


    /**
     *  Returns the client OS type such as Windows, Linux, or Solaris.
     *
     *  @return The client OS type
     */
    public String getClientOS()
    {
        return m_clientOS;
    }

    /**
     *  Returns a unique file name by combining the base name with
     *  the relative path and the file name. The result will look
     *  something like "mtes.12/jre/javaw.exe".
     *
     *  @return A unique file name
     */
    public String getUniqueFileName()
    {
        return m_baseDir + "." + m_dirVersion + "/" + m_relativePath + "/" + m_fileName;
    }


    /**
     *  Returns a formatted and abbreviated version of the file name.
     *      mtes/         <--  If relative path is "."
     *      mtes/lib/     <--  If relative path is "./lib"
     *      mtes/lib/     <--  If relative path is "lib"
     *
     *  @return  The abbreviated file name.
     */
    public String getFormattedFileName()
    {
        /*  Make sure the relative path is the complete length needed  */
        String formattedPath;
        // A path shorter than two characters, such as ".", adds no directory segment.
        String shortPath = m_relativePath;
        if( shortPath.length() < 2 )
        {
            formattedPath = m_baseDir + "/" + m_fileName;
        }
        else
        {
            // This strips a leading "./" or ".\", so "./lib" formats as mtes/lib/name.
            if( shortPath.startsWith( "." ) )
                shortPath = shortPath.substring( 2 );
            formattedPath = m_baseDir + "/" + shortPath + "/" + m_fileName;
        }

        // Backslashes become "/" so the display is the same on every platform.
        formattedPath = formattedPath.replace( '\\', '/' );

        return formattedPath;
    }


    /**
     *  Returns the file length of this bootstrap file as a long data value.
     * 
     *  @return The file length as a long data value
     */
    public long getFileLength()
    {
        return m_fileLength;
    }

    /**
     *  Check to be sure the file is available on the local file system.
     *  If it is not then try and copy the most recent backup file from
     *  any of the backup directories.
     * 
     *  @return True if file was available
     */
    public boolean checkAvailableLocally()
    {
        /*  Check if file already available in this directory  */
        if( s_lastSiblingDirs != null )
        {
            /*  Iterate over available sibling directories and try to find the file   */
            for( Iterator siblingIterator = s_lastSiblingDirs.iterator(); siblingIterator.hasNext(); )
            {
                // s_lastSiblingDirs holds the siblings of the most recently constructed
                // BootstrapFile's base directory. It matches this file only if no BootstrapFile
                // with another base was created since.
                String siblingDir = (String) siblingIterator.next();

                // The first sibling holding a matching copy wins. If none matches,
                // m_fileIsAvailable keeps its earlier value.
                if( copyBackupToActive( siblingDir ) )
                {
                    m_fileIsAvailable = true;
                    break;
                }
            }
        }

        return m_fileIsAvailable;
    }


    /**
     *  Copy the backup file with the specified name to the active directory
     *  if the backup file matches the expected name, length, and checksum.
     * 
     *  @param  fileBase This is the base name of directory from which to copy
     *  @return True if the specified backup file was copied to the active directory
     */
    public boolean copyBackupToActive( String fileBase )
    {
        /*  Generate the base path name  */
        String filePath = buildFullPath( fileBase );

        /*  See if the file appears to match based on its length  */
        File existingFile = new File( filePath );
        // The cheap length check runs before reading the whole file. The length is checked again
        // on the bytes actually read, in case the file changed in between.
        if( existingFile.exists() && existingFile.length() == m_fileLength )
        {
            /*  Try and read in the file contents  */
            byte[] fileBytes = FileUtil.readFileBytes( filePath );

            long fileLength = fileBytes.length;
            if( fileLength == m_fileLength )
            {
                /*  Compute a checksum to the data  */
                long fileChecksum = FileUtil.computeSimpleChecksum( fileBytes );

                /*  If the checksums match then store in directory  */
                if( fileChecksum == m_fileChecksum )
                {
                    // A match found in the active directory is already in place, so copying it
                    // onto itself is skipped.
                    if( filePath.equals( m_fullPath ) )
                        return true;

                    // This writes the verified sibling bytes to m_fullPath, which also sets
                    // m_fileIsAvailable.
                    return saveFileLocally( fileBytes );
                }
            }
        }

        return false;
    }


    /**
     *  Save the specified bytes for this file name in the local file system.
     * 
     *  @param fileBytes An array of bytes corresponding to the file
     * 
     *  @return True if the file is successfully saved to the local directory
     */
    public boolean saveFileLocally( byte[] fileBytes )
    {
        /*  Make sure the parent directory is present  */
        FileUtil.makeParentDirectory( m_fullPath, m_fileTime );

        /*  Write out the file and change the file time  */
        m_fileIsAvailable = FileUtil.writeFileBytes( m_fullPath, fileBytes );
        // The time is set after the write, since writing updates the modification time. It is set
        // even if the write failed; the return value reflects only the write.
        FileUtil.setFileTime( m_fullPath, m_fileTime );

        return m_fileIsAvailable;
    }


    /**
     *  Removes a file along with any directories above it that become
     *  empty as a result of removing the specified file.
     */
    public void removeFileAndDirectories()
    {
        /*  Remove the file  */
        File fileToRemove = new File( m_fullPath );
        // The delete result is ignored, and the directory loop below runs regardless.
        fileToRemove.delete();

        /*  Loop up recursively removing the directories  */
        File parentDir = fileToRemove.getParentFile();
        while( parentDir != null )
        {
            // File.delete removes only empty directories, so the climb stops at the first
            // directory that still holds entries or cannot be deleted.
            if( parentDir.delete() )
                parentDir = parentDir.getParentFile();
            else
                break;
        }
    }
}
