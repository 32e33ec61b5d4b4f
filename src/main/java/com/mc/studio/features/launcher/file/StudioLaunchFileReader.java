/*
 * Turns a launch file on disk into a StudioLaunchFile. readFile loads the whole file as text and
 * parses it with DataNode for the plain values. It scans the same raw text separately for the
 * CDATA-wrapped login key. The collected values go through the holder into the constructor, and
 * parser failures come out as an IOException, so callers handle one exception type.
 */
package com.mc.studio.features.launcher.file;

import com.mc.common.DataNode;
import com.mc.common.ParserException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This class is responsible for reading the 'launch' files. The
 * launch files contains all the data needed to run the studio.
 */
public class StudioLaunchFileReader {

    private static final String KEY_VERSION = "version";
    private static final String KEY_ACCESS = "access";
    private static final String KEY_NAME = "profile_name";
    private static final String KEY_ENCODED_LOGIN_KEY = "encoded_login_key";
    private static final String KEY_LOGOUT_URL = "logoutURL";
    private static final String KEY_EXPIRES = "expires";
    
    public StudioLaunchFile readFile(String launchFilePath) throws IOException {
        try {
            String launchFileString = readFileContent(new File(launchFilePath));
            // The raw string is kept because the login key is taken from it rather than from the
            // parsed node.
            DataNode launchFileXML = DataNode.fromXML(launchFileString);
            
            StudioLaunchFile.LaunchFileProperties properties = new StudioLaunchFile.LaunchFileProperties();
            properties.setVesrion(launchFileXML.get(KEY_VERSION));
            properties.setAccess(launchFileXML.get(KEY_ACCESS));
            properties.setExpirationDate(launchFileXML.getDate(KEY_EXPIRES));
            properties.setName(launchFileXML.get(KEY_NAME));
            properties.setLoginKey(retrieveCData(KEY_ENCODED_LOGIN_KEY, launchFileString));
            properties.setLogoutURL(launchFileXML.get(KEY_LOGOUT_URL));

            return new StudioLaunchFile(properties);
        } catch (ParserException e) {
            // The message is a fixed key; the parser exception stays attached as the cause.
            throw new IOException("cant_parse_profile", e);
        } 
    }
    
    private String readFileContent(File file) throws IOException {
        // The buffer is sized from the file length and filled by a single read call.
        byte[] fileBuff = new byte[(int)file.length()];
        FileInputStream fis = new FileInputStream(file);
        try (BufferedInputStream bis = new BufferedInputStream(fis, 8192)) {
            bis.read(fileBuff, 0, fileBuff.length);
        }
        return new String(fileBuff);
    }
    
    /*
     * Returns the CDATA content inside the first tag with the given
     * name, or an empty string when it can't be found.
     */
    private String retrieveCData(String tagName, String xml) {
        String cdataStart = "<![CDATA[";
        String cdataEnd = "]]>";
        
        // Matches only the exact opening tag, with no attributes or spaces. For
        // "<encoded_login_key><![CDATA[abc]]></encoded_login_key>" the result is "abc".
        int tagStartIx = xml.indexOf("<" + tagName + ">");
        if (tagStartIx < 0) { return ""; }

        // The search starts at the tag, so CDATA sections that appear before it are ignored.
        int cdataStartIx = xml.indexOf(cdataStart, tagStartIx);
        if (cdataStartIx < 0) { return ""; }
        
        // Searching from the CDATA start finds the nearest terminator, so the result never
        // includes it.
        int cdataEndIx = xml.indexOf(cdataEnd, cdataStartIx);
        if (cdataEndIx < 0) { return ""; }
        
        return xml.substring(cdataStartIx + cdataStart.length(), cdataEndIx);
    }
}
