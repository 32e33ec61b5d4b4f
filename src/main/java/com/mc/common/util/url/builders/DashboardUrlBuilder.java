package com.mc.common.util.url.builders;

import com.mc.common.Config;
import com.mc.obmodel.Muser;

/**
 * Builds the URL of the dashboard for a user.
 */
public class DashboardUrlBuilder extends UrlBuilderBase
{
    public DashboardUrlBuilder( Muser user )
    {
        super( user );
    }

    /**
     * @param isMonitoring
     *            true for the monitoring dashboard (path setting dashboard.monitoringUrl), false
     *            for the test dashboard (dashboard.url).
     * @param useGUID
     *            true to identify the user by the sign-on token only.
     * @return The dashboard URL, or "" on error.
     */
    public String buildDashboardUrl( boolean isMonitoring, boolean useGUID )
    {
        String path = isMonitoring ? Config.get( "dashboard.monitoringUrl", "/dashboard/Monitoring.aspx" )
                : Config.get( "dashboard.url", "/dashboard/Default.aspx" );
        return buildUserUrl( path, useGUID );
    }
}
