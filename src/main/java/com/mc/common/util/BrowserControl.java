package com.mc.common.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Muser;

/**
 * Opens URLs in the desktop's browser and builds the URLs of the studio's web site. Site URLs
 * start at {@link CommonUtils#getDAHttpUrl()}; the ones that belong to the session carry the
 * user's e-mail and the password in the form sent at login, so the site logs the user in.
 */
public class BrowserControl
{
    /**
     * System property (not a setting, which the server's discovery answer can fill): the command
     * that opens a URL (the URL is appended); unset: the desktop's browser.
     */
    private static final String BROWSER_COMMAND_KEY = "browser.command";

    private BrowserControl()
    {
    }

    /**
     * Opens a URL with the browser command of the system property <code>browser.command</code>
     * (the URL appended), or else in the desktop's browser; failures are logged.
     *
     * @param url the URL
     */
    public static void displayURL( String url )
    {
        if( StringUtil.isBlank( url ) )
        {
            return;
        }
        String browserCommand = System.getProperty( BROWSER_COMMAND_KEY, "" ).trim();
        if( browserCommand.length() == 0 )
        {
            try
            {
                if( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
                {
                    Desktop.getDesktop().browse( new URI( url.trim() ) );
                    return;
                }
            }
            catch( Exception e )
            {
                Log.error( "The desktop could not open " + url + ", trying xdg-open", e );
            }
            browserCommand = "xdg-open";
        }
        List<String> command = new ArrayList<String>( Arrays.asList( browserCommand.split( "\\s+" ) ) );
        command.add( url.trim() );
        try
        {
            new ProcessBuilder( command ).inheritIO().start();
        }
        catch( IOException e )
        {
            Log.error( "Unable to open " + url + " with " + command.get( 0 ), e );
        }
    }

    /**
     * Opens a URL whose query is sent as an HTTP POST: a local page with a form holding the
     * query's fields is written and opened; it submits itself at once.
     *
     * @param urlWithQuery the URL, with the fields after "?"
     */
    public static void displayURLWithPOST( String urlWithQuery )
    {
        int queryStart = urlWithQuery.indexOf( '?' );
        String action = queryStart >= 0 ? urlWithQuery.substring( 0, queryStart ) : urlWithQuery;
        String query = queryStart >= 0 ? urlWithQuery.substring( queryStart + 1 ) : "";
        StringBuilder page = new StringBuilder( "<html><body onload=\"document.forms[0].submit()\">\n" );
        page.append( "<form method=\"post\" action=\"" ).append( escape( action ) ).append( "\">\n" );
        for( String field : query.split( "&" ) )
        {
            if( field.length() > 0 )
            {
                int equals = field.indexOf( '=' );
                String name = decode( equals >= 0 ? field.substring( 0, equals ) : field );
                String value = equals >= 0 ? decode( field.substring( equals + 1 ) ) : "";
                page.append( "<input type=\"hidden\" name=\"" ).append( escape( name ) ).append( "\" value=\"" )
                    .append( escape( value ) ).append( "\"/>\n" );
            }
        }
        page.append( "</form></body></html>\n" );
        try
        {
            File file = File.createTempFile( "studio-post", ".html" );
            file.deleteOnExit();
            Files.write( file.toPath(), page.toString().getBytes( StandardCharsets.UTF_8 ) );
            displayURL( file.toURI().toString() );
        }
        catch( IOException e )
        {
            Log.error( "Unable to write the page that posts to " + action, e );
        }
    }

    /**
     * Builds a site URL that logs the session's user in and opens the given path.
     *
     * @param dataAccess the session, or null for a URL without login
     * @param queryString the path (and query) after the site address, starting with "/"
     * @return the URL
     */
    public static String buildCustomURL( DataAccess dataAccess, String queryString )
    {
        String url = CommonUtils.getDAHttpUrl() + queryString;
        Muser user = dataAccess != null ? dataAccess.getMuser() : null;
        if( user == null )
        {
            return url;
        }
        return appendLogin( url, user.getEmail(), dataAccess.getPassword() );
    }

    /**
     * Builds a site URL that logs the given user in and runs an action of the account pages.
     *
     * @param action the action, e.g. "myAccountChooseSubscriptionsAction;fwdTp|create"
     * @param username the user's e-mail
     * @param password the password in the form sent at login
     * @param secure true for https
     * @return the URL
     */
    public static String buildCustomURL( String action, String username, String password, boolean secure )
    {
        String url = ( secure ? "https://" : "http://" ) + Config.get( "web.host", "localhost" )
            + Config.get( "web.accountPath", "/account" ) + "?action=" + encode( action );
        return appendLogin( url, username, password );
    }

    /**
     * Builds the URL of a page of the studio's web site for the session's user.
     *
     * @param dataAccess the session
     * @param page the page, e.g. "daHome"
     * @param type the page's view, e.g. "main"
     * @return the URL
     */
    public static String buildDeviceanywhereURL( DataAccess dataAccess, String page, String type )
    {
        return buildCustomURL( dataAccess, "/" + page + "?type=" + encode( type ) );
    }

    /**
     * Builds the URL of the site's issue report page for the session's user.
     *
     * @param dataAccess the session
     * @return the URL
     */
    public static String buildReportIssueURL( DataAccess dataAccess )
    {
        return buildCustomURL( dataAccess, Config.get( "support.reportIssuePath", "/support/reportIssue" ) );
    }

    /**
     * Builds the URL of the custom issue report page (setting <code>support.customURL</code>)
     * for a user.
     *
     * @param email the user's e-mail
     * @return the URL
     */
    public static String buildCustomReportIssueDeviceURL( String email )
    {
        String url = Config.get( "support.customURL", CommonUtils.getDAHttpUrl() + "/support/reportIssue" );
        return url + ( url.indexOf( '?' ) >= 0 ? "&" : "?" ) + "email=" + encode( email );
    }

    /**
     * Returns the URL of the terms of use on the web site.
     *
     * @return the URL
     */
    public static String buildTermsOfUseURLLive()
    {
        return CommonUtils.getDAMktSiteUrl() + Config.get( "web.termsOfUsePath", "/termsOfUse.html" );
    }

    /**
     * Returns the URL of the copy of the terms of use in the program's home.
     *
     * @return the URL
     */
    public static String buildTermsOfUseURLLocal()
    {
        return Config.getFullUrl( Config.get( "termsOfUse.local", "docs/termsOfUse.html" ) ).toString();
    }

    // Appends the login fields to a URL.
    private static String appendLogin( String url, String email, String password )
    {
        return url + ( url.indexOf( '?' ) >= 0 ? "&" : "?" ) + "email=" + encode( email ) + "&pwd=" + encode( password );
    }

    private static String encode( String value )
    {
        try
        {
            return URLEncoder.encode( value == null ? "" : value, "UTF-8" );
        }
        catch( UnsupportedEncodingException e )
        {
            throw new IllegalStateException( e );
        }
    }

    private static String decode( String value )
    {
        try
        {
            return URLDecoder.decode( value, "UTF-8" );
        }
        catch( UnsupportedEncodingException | IllegalArgumentException e )
        {
            return value;
        }
    }

    // Escapes a text for an HTML attribute.
    private static String escape( String text )
    {
        return text.replace( "&", "&amp;" ).replace( "\"", "&quot;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
    }
}
