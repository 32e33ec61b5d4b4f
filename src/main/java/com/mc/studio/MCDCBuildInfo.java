package com.mc.studio;

/**
 *  Contains public static members that specify various version numbers and other
 *  build information that is common to all platforms.
 */
public class MCDCBuildInfo
{
    /** This is the application name */
    public static String m_strApplicationName = "DeviceConductor";

    /** This is the overall major version for in the form major.minor, such as 4.0 */
    public static String m_strMajorVersion = "7";

    /** This is the overall minor version for in the form major.minor, such as 4.0 */
    public static String m_strMinorVersion = "0";

    /** This is the studio build number, such as 35 */
    public static String m_strBuildNumber = "build 319";

    /** This is the official build/release date for this version */
    public static String m_strBuildDate = "2015/02/25 17:14";

    /** This is the version of the schema for Studio  (such as 3.3 for studio.jar 3.3.459)  */
    public static String m_strDbSchemaVersion = "7.0";

    /**
     * The database data version for this build, currently equal to the schema version.
     */
    public static String m_strDbDataVersion = "7.0";

    /**
     * The stored procedure version for this build, currently equal to the schema version.
     */
    public static String m_strDbProcedureVersion = "7.0";

    /**
     * The class holds only static fields. The protected constructor blocks creation outside the
     * package and subclasses.
     */
    protected MCDCBuildInfo()
    {
    }

}
