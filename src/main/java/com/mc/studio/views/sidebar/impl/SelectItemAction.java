/*
 * Swing action that, when fired, reports its sidebar item to the controller as selected; its label
 * and icon copy the item's title and icon once, at construction.
 */
package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.sidebar.SidebarItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectItemAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final SidebarItem m_item;
	private final SidebarController m_controller;
	
	SelectItemAction(SidebarItem item, SidebarController controller)
	{
		super(item.getTitle(), item.getIcon());
		
		m_item = item;
		m_controller = controller;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		m_controller.itemSelected(m_item);
	}
}
