package com.mc.studio.views.sidebar;

import java.awt.event.ActionListener;

import javax.swing.JMenu;

/**
 * An ActiveSidebarItem is a sidebar item that is "active".
 * Active sidebar items can be clicked, have menu items, etc (typically,
 * not sub-items here, since these would just be passed as regular items)
 * and have an action associated with them.
 **/
public interface ActiveSidebarItem extends SidebarItem
{
	/**
	 * Given the sidebar item an action listener that
	 * handles a click on the sidebar item.
	 * 
	 * @return ActionListener The ActionListener for the sidebar item
	 */
	public ActionListener getActionListener();
	
	/**
	 * Gets a context menu to handle a right-click for the
	 * sidebar item.
	 * 
	 * @return JMenu The context menu
	 */
	public JMenu getContextMenu();
}
