package com.mc.common.util.url.builders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.common.crypto.Crypto;
import com.mc.common.util.CommonUtils;
import com.mc.obmodel.Muser;

/**
 * Base of the builders of the web portal URLs for a user. The parameters go into the URL
 * encrypted with the portal key (setting harmony.key), as the single parameter "p".
 */
public class UrlBuilderBase
{
    /** The user the URLs are built for. */
    protected final Muser m_user;

    /**
     * @param user
     *            The logged-in user.
     */
    public UrlBuilderBase( Muser user )
    {
        m_user = user;
    }

    /**
     * @return The single sign-on token of the user: a name-based UUID of the user's ID and
     *         e-mail, so the portal can derive the same token.
     */
    public String getGUID()
    {
        String name = m_user.getID() + ":" + m_user.getEmail();
        return UUID.nameUUIDFromBytes( name.getBytes( StandardCharsets.UTF_8 ) ).toString();
    }

    /**
     * Joins parameters as "k1=v1&k2=v2", with URL-encoded values.
     * 
     * @param parameters
     *            The parameters.
     * @return The parameter string.
     */
    public String buildParameterString( Map<String, String> parameters )
    {
        StringBuilder result = new StringBuilder();
        for( Map.Entry<String, String> entry : parameters.entrySet() )
        {
            if( result.length() > 0 )
            {
                result.append( '&' );
            }
            result.append( entry.getKey() ).append( '=' ).append( encode( entry.getValue() ) );
        }
        return result.toString();
    }

    /**
     * Encrypts the parameters and appends them to the URL.
     * 
     * @param baseUrl
     *            The URL without query.
     * @param parameters
     *            The parameter string.
     * @return baseUrl?p=ciphertext, or "" when the encryption fails.
     */
    public String appendAndEncryptParameters( String baseUrl, String parameters )
    {
        String encrypted = encryptParameters( parameters );
        return encrypted.length() == 0 ? "" : baseUrl + "?" + encrypted;
    }

    /**
     * Encrypts the parameters with the portal key.
     * 
     * @param parameters
     *            The parameter string.
     * @return "p=ciphertext", or "" when the encryption fails.
     */
    protected String encryptParameters( String parameters )
    {
        try
        {
            String key = Config.get( "harmony.key", "HARMONY_KEY_PLACEHOLDER" );
            return "p=" + encode( Crypto.encryptString( parameters, key ) );
        }
        catch( Exception e )
        {
            Log.error( "Unable to encrypt the portal parameters", e );
            return "";
        }
    }

    /**
     * Builds the encrypted URL of a portal page of the studio's web site.
     * 
     * @param path
     *            The page's path, starting with "/".
     * @param useGUID
     *            true to identify the user by the sign-on token only, false by e-mail and ID.
     * @return The URL, or "" when the encryption fails.
     */
    protected String buildUserUrl( String path, boolean useGUID )
    {
        return appendAndEncryptParameters( CommonUtils.getDAHttpUrl() + path, buildUserParameters( useGUID ) );
    }

    /**
     * @param useGUID
     *            true for the sign-on token only, false for the e-mail and user ID.
     * @return The parameter string that identifies the user.
     */
    protected String buildUserParameters( boolean useGUID )
    {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        if( useGUID )
        {
            parameters.put( "token", getGUID() );
        }
        else
        {
            parameters.put( "email", m_user.getEmail() );
            parameters.put( "muserID", String.valueOf( m_user.getID() ) );
        }
        return buildParameterString( parameters );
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
}
