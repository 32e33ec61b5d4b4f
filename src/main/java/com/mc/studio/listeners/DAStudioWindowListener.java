package com.mc.studio.listeners;

import com.mc.studio.views.menubar.actions.ExitStudio;
import com.mc.ui.framework.Context;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles all window level events for the studio.
 */
public class DAStudioWindowListener extends WindowAdapter
{
	/** 
	 * Invoked when a window is in the process of being closed.
	 * The close operation can be overridden at this point.
	 * 
	 * @param e the window event.
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		// Every window close goes through the same exit action as the menu bar, with command
		// "exit", instead of closing the window here.
		new ExitStudio(Context.getDefaultContext()).actionPerformed(new ActionEvent(e, 0, "exit"));
	}
}
