package com.mc.common.util.url.builders;

import com.mc.common.Config;
import com.mc.common.util.CommonUtils;
import com.mc.obmodel.Muser;

/**
 * Builds the URLs of the vendor's customer portals. A portal is named by a code; its address
 * is the setting portal.&lt;code&gt;.url, by default the marketing site plus "/&lt;code&gt;".
 */
public class KeynoteUrlBuilder extends UrlBuilderBase
{
    public KeynoteUrlBuilder( Muser user )
    {
        super( user );
    }

    /**
     * @param portalCode
     *            The portal code.
     * @return The portal's URL, without query.
     */
    public String buildKeynoteUrl( String portalCode )
    {
        return Config.get( "portal." + portalCode + ".url", CommonUtils.getDAMktSiteUrl() + "/" + portalCode );
    }

    /**
     * @param portalCode
     *            The portal code.
     * @return The query to post to the portal: the user and the code, encrypted ("p=..."), or
     *         "" on error.
     */
    public String buildKeynoteParam( String portalCode )
    {
        return encryptParameters( buildUserParameters( Config.get( "useSSO", false ) ) + "&portal=" + portalCode );
    }
}
