/*
 * Wraps a Swing Action as a sidebar item of type ACTION, taking its title and icon from the
 * action's NAME and SMALL_ICON values and forwarding clicks to it.
 */
package com.mc.studio.views.sidebar.adapters;

import com.mc.studio.views.sidebar.ActiveSidebarItem;
import com.mc.studio.views.sidebar.SidebarItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;

public class ExecuteActionItem extends SidebarItemAdapter implements ActiveSidebarItem
{
	private static final long serialVersionUID = 1L;

	protected final Action m_action;
	
	public ExecuteActionItem(Action action)
	{
		// The action must be non-null and carry a non-null String NAME, or construction fails; the
		// ID is the action's hash code as text.
		super(String.valueOf(action.hashCode()), (String)action.getValue(Action.NAME), SidebarItemType.ACTION, (Icon)action.getValue(Action.SMALL_ICON));
		m_action = action;
	}
	
	@Override
	public ActionListener getActionListener()
	{
		// Each call returns a new listener that passes the click event straight to the wrapped
		// action.
		return new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				m_action.actionPerformed(e);
			}
		};
	}
	
	@Override
	public JMenu getContextMenu()
	{
		return null;
	}
}
