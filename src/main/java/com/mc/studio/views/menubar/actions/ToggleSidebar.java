/*
 * Menu action that shows or minimizes the main frame's sidebar. It takes its name from the
 * sidebar's state at construction and hands the change to ToggleStudioShortcutsBar.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.studio.MainFrame;
import com.mc.studio.MainFrameRegular;
import com.mc.studio.actions.ToggleStudioShortcutsBar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ToggleSidebar extends AbstractAction
{
	private static final long serialVersionUID = 1l;

	private MainFrame m_mainFrame;

	public ToggleSidebar(MainFrame mainFrame)
    {
		if (mainFrame == null)
		{
			throw new IllegalArgumentException("No main frame specified");
		}

		m_mainFrame = mainFrame;

		String actionName = isShortcutBarCollapsed() ? "Show Sidebar" : "Minimize Sidebar";
		putValue(Action.NAME, actionName);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// The state is read again on each click, so the toggle follows the sidebar even though the
		// name is only set at construction.
		boolean isCollapsed = isShortcutBarCollapsed();
		new ToggleStudioShortcutsBar(m_mainFrame, !isCollapsed).actionPerformed(event);

	}

	private boolean isShortcutBarCollapsed()
	{
		// Frames other than MainFrameRegular count as not collapsed, so such an action is named
		// Minimize Sidebar and each click passes true.
		if (!(m_mainFrame instanceof MainFrameRegular))
		{
			return false;
		}

		return ((MainFrameRegular)m_mainFrame).getSidebar().isCollapsed();
	}
}
