package com.mc.common.util.url.builders;

import com.mc.common.Config;
import com.mc.obmodel.Muser;

/**
 * Builds the entry URL of the result portal for a user.
 */
public class ResultPortalURLBuilder extends UrlBuilderBase
{
    public ResultPortalURLBuilder( Muser user )
    {
        super( user );
    }

    /**
     * @return The result portal URL (path setting resultPortal.url), or "" on error.
     */
    public String buildPortalEntryURL()
    {
        return buildUserUrl( Config.get( "resultPortal.url", "/results/Default.aspx" ), Config.get( "useSSO", false ) );
    }
}
