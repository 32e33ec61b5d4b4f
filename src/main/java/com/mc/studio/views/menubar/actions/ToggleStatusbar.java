/*
 * Menu action that hides or shows the main frame's status bar. It is named from the bar's
 * visibility at construction and hands the change to ToggleStudioStatusBar with the opposite of
 * the current state.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.studio.MainFrame;
import com.mc.studio.actions.ToggleStudioStatusBar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ToggleStatusbar extends AbstractAction
{
	private static final long serialVersionUID = 1l;

	//Fields
	private final MainFrame m_mainFrame;

	// Constructor and Setup
	public ToggleStatusbar(MainFrame mainFrame)
    {
		if (mainFrame == null)
		{
			throw new IllegalArgumentException("No main frame specified");
		}

		m_mainFrame = mainFrame;

		String actionName = isStatusBarHidden() ? "Show Status Bar" : "Hide Status Bar";
		putValue(Action.NAME, actionName);
	}

	// Event Handler
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Visibility is read fresh on each click; for example, a hidden bar gives isHidden true,
		// so false is passed on.
		boolean isHidden = isStatusBarHidden();
		new ToggleStudioStatusBar(m_mainFrame, !isHidden).actionPerformed(event);
	}

	private boolean isStatusBarHidden()
	{
		return !m_mainFrame.getStatusBar().isVisible();
	}
}
