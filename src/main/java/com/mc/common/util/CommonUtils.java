package com.mc.common.util;

import com.mc.common.Config;

/**
 * Addresses of the studio's web sites, built from the settings, and the product mode.
 */
public class CommonUtils
{
    private CommonUtils()
    {
    }

    /**
     * @return "https://" when the web site is set to be secure (web.isSecure), else "http://".
     */
    public static String getDAHttpProtocolSpecifier()
    {
        return Config.get( "web.isSecure", false ) ? "https://" : "http://";
    }

    /**
     * @return The base URL of the studio's web site (setting web.host), with no trailing slash.
     */
    public static String getDAHttpUrl()
    {
        return getDAHttpProtocolSpecifier() + Config.get( "web.host", "localhost" );
    }

    /**
     * @return The base URL of the marketing site (setting web.marketingUrl), by default the web
     *         site itself.
     */
    public static String getDAMktSiteUrl()
    {
        return Config.get( "web.marketingUrl", getDAHttpUrl() );
    }

    /**
     * @return The base URL of the getting-started and help pages (setting
     *         web.gettingStartedUrl), by default the marketing site.
     */
    public static String getGettingStartedSever()
    {
        return Config.get( "web.gettingStartedUrl", getDAMktSiteUrl() );
    }

    /**
     * @return true when the studio runs in the vendor-portal mode (setting mamMode).
     */
    public static boolean isMAMMode()
    {
        return Config.get( "mamMode", false );
    }
}
