/*
 * Menu action that opens the dashboard in the browser, with a URL built from the current user of
 * the default studio context.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.Config;
import com.mc.common.util.BrowserControl;
import com.mc.common.util.url.builders.DashboardUrlBuilder;
import com.mc.studio.DAStudioContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowDashboardComponent extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    private final boolean m_isMonitoring;

    public ShowDashboardComponent(boolean isMonitoring)
    {
        super("Dashboard...");
        m_isMonitoring = isMonitoring;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        final DAStudioContext context = (DAStudioContext)DAStudioContext.getDefaultContext();
        DashboardUrlBuilder builder = new DashboardUrlBuilder(context.getDataAccess().getMuser());

        // When useSSO is true (default false), the builder is asked to use a GUID; m_isMonitoring,
        // fixed at construction, selects the monitoring variant.
        boolean useGUID = Config.get("useSSO", false);
        String dashboardUrl = builder.buildDashboardUrl(m_isMonitoring, useGUID);
        BrowserControl.displayURL(dashboardUrl);
    }
}
