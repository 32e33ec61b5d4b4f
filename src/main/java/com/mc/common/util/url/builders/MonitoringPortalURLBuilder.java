package com.mc.common.util.url.builders;

import com.mc.common.Config;
import com.mc.obmodel.Muser;

/**
 * Builds the URL of the monitoring results portal for a user.
 */
public class MonitoringPortalURLBuilder extends UrlBuilderBase
{
    public MonitoringPortalURLBuilder( Muser user )
    {
        super( user );
    }

    /**
     * @return The monitoring results URL (path setting monitoring.resultUrl), or "" on error.
     */
    public String buildMonitoringResultURL()
    {
        return buildUserUrl( Config.get( "monitoring.resultUrl", "/monitoring/Results.aspx" ), Config.get( "useSSO", false ) );
    }
}
