package com.mc.studio.views.sidebar;

import javax.swing.JComponent;

/**
 * A BadgedSidebarItem is a SidebarItem that has an optional
 * "badge" to indicate additional functionality or to present
 * something like count or other statistic information.
 **/
public interface BadgedSidebarItem extends ActiveSidebarItem
{
	/**
	 * Gets a component to "badge" the sidebar item in
	 * the view.
	 * 
	 * @return JComponent The badge component (null if none)
	 */
	public JComponent getBadge();
}
