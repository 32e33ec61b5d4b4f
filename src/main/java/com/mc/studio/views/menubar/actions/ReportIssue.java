/*
 * Menu action that reports an issue in a way chosen by the support.type setting, which defaults to
 * keynote: it opens a built report URL in the browser, opens a custom URL built from the user's
 * email, or shows an email dialog.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.Config;
import com.mc.common.resource.Messages;
import com.mc.common.util.BrowserControl;
import com.mc.studio.MainFrame;
import com.mc.studio.views.dialogs.ReportIssueEmailDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ReportIssue extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	//Fields
	private final MainFrame m_mainFrame;

	// Constructor and Setup
	public ReportIssue(MainFrame mainFrame)
    {
		super(Messages.MSG_COMPONENT_REPORT_AN_ISSUE + "...");

		if (mainFrame == null)
		{
			throw new IllegalArgumentException("No main frame specified");
		}

		m_mainFrame = mainFrame;
	}

	@Override
    public void actionPerformed(ActionEvent e)
    {
		// Any value other than keynote, custom or email makes the click do nothing, and the
		// comparisons are case-sensitive.
		String supportType = Config.get("support.type", "keynote");
		if (supportType.equals("keynote"))
		{
			String url = BrowserControl.buildReportIssueURL(m_mainFrame.getDataAccess());
			BrowserControl.displayURL(url);
		}
		else if (supportType.equals("custom"))
		{
			BrowserControl.displayURL(BrowserControl.buildCustomReportIssueDeviceURL(m_mainFrame.getDataAccess().getMuser().getEmail()));
		}
		else if (supportType.equals("email"))
		{
			new ReportIssueEmailDialog().showDialog();
		}
	}
}
