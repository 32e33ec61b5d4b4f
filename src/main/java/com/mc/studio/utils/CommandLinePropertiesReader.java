package com.mc.studio.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class CommandLinePropertiesReader
{
    public static final String KEY_ARG_AUTO_LOGIN = "autoLogin";
    public static final String KEY_ARG_OPEN_SCRIPT = "openScript";
    public static final String KEY_ARG_LOCK_DEVICE = "lockDevice";
    public static final String KEY_ARG_HIDE_FRAME = "hideFrame";
    public static final String KEY_ARG_PROJECT_NAME = "projectName";
    public static final String KEY_ARG_AUTO_RELEASE = "autoRelease";
    public static final String KEY_ARG_PROFILE = "profile";

    public static final String KEY_LAUNCH_FILE_NAME = "LaunchFile";
    public static final String KEY_LAUNCH_MODE = "launchMode";

    public static final Set<String> COMMAND_ARGS = new HashSet<String>(Arrays.asList(new String[] {KEY_ARG_AUTO_LOGIN, KEY_ARG_OPEN_SCRIPT, KEY_ARG_LOCK_DEVICE, KEY_ARG_HIDE_FRAME, KEY_ARG_AUTO_RELEASE, KEY_ARG_PROFILE, KEY_ARG_PROJECT_NAME, KEY_LAUNCH_FILE_NAME, KEY_LAUNCH_MODE}));

    /**
     * Reads command line arguments as key/value strings separated by an equal sign.
     * An argument without an equal sign is taken as the launch file.
     * @param programArgs the program arguments
     * @return the recognized arguments as properties
     */
    public static Properties parseProgramArguments(String[] programArgs)
    {
        Properties result = new Properties();
        try
        {
            for (String s : programArgs)
            {
                if (s.contains("="))
                {
                    // Only an exact key=value pair is accepted: "a=b=c" splits into three parts
                    // and "key=" into one, so both are dropped.
                    String[] valueSplit = s.split("=");
                    if (valueSplit.length == 2 && COMMAND_ARGS.contains(valueSplit[0]))
                    {
                        result.setProperty(valueSplit[0], valueSplit[1]);
                    }
                }
                else // this is the launch file for the app
                {
                    result.setProperty(KEY_LAUNCH_FILE_NAME, s);
                }
                
            }
        }
        catch (Exception e)
        {
            System.err.println("Unable to parse command line arguments: "+e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
