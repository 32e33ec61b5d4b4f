/*
 * Menu action that opens the monitoring results page in the browser, with the URL built by
 * MonitoringPortalURLBuilder from the main frame's current user.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.util.BrowserControl;
import com.mc.common.util.url.builders.MonitoringPortalURLBuilder;
import com.mc.studio.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows Monitoring portal entry.
 */
public class ShowMonitoringReport extends AbstractAction
{

    private static final long serialVersionUID = 1l;

    private MainFrame m_mainFrame;

    public ShowMonitoringReport(MainFrame mainFrame)
    {
        super("Reports...");
        m_mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The user is read at click time rather than at construction, so each click uses whichever
        // user the frame's data access holds then.
        MonitoringPortalURLBuilder urlBuilder = new MonitoringPortalURLBuilder(m_mainFrame.getDataAccess().getMuser());

        String url = urlBuilder.buildMonitoringResultURL();
        BrowserControl.displayURL(url);
    }
}
