package com.mc.common.util.url.builders;

import com.mc.common.Config;
import com.mc.obmodel.Muser;

/**
 * Builds the URL of the enterprise portal for a user.
 */
public class BlueprintUrlBuilder extends UrlBuilderBase
{
    public BlueprintUrlBuilder( Muser user )
    {
        super( user );
    }

    /**
     * @return The enterprise portal URL (path setting blueprint.url), or "" on error.
     */
    public String buildBlueprintUrl()
    {
        return buildUserUrl( Config.get( "blueprint.url", "/blueprint/Default.aspx" ), Config.get( "useSSO", false ) );
    }
}
