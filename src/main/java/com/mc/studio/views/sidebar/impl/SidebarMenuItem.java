/*
 * Menu-bar section that mirrors the sidebar tree as a JMenu, built again from the controller's
 * current tree on every buildMenu call.
 */
package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.menubar.TopMenuSection;
import com.mc.studio.views.sidebar.SidebarItem;

import javax.swing.JMenu;

public class SidebarMenuItem extends TopMenuSection
{
	//
	//  Members
	//

	private final SidebarController m_controller;

	//
	//  Lifecycle
	//

	/* package */ SidebarMenuItem(SidebarController controller) {
		super(":Sidebar");
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}

		m_controller = controller;
	}

	//
	//  TopMenuSection implementation
	//

	@Override
	public JMenu buildMenu() {
		JMenu menu = new JMenu();

		SidebarTreeItem treeRoot = m_controller.getTreeItemRoot();

		// The invisible root is skipped; its direct children become the top-level entries.
		for (SidebarTreeItem treeItem : treeRoot.m_childItems) {
			populateMenu(treeItem, menu, m_controller);
		}

		return menu;
	}

	//
	//  Implementation
	//

	static void populateMenu(SidebarTreeItem treeItem, JMenu menu, SidebarController controller) {
		SidebarItem item = treeItem.m_item;
		// A leaf becomes a SelectItemAction entry. A node with children becomes a submenu with the
		// item's title and icon, filled by recursion, so the menu nesting follows the tree at any
		// depth.
		if (treeItem.m_childItems.isEmpty()) {
			// Item with no children
			menu.add(new SelectItemAction(item, controller));
		} else {
			JMenu parentItemMenu = new JMenu();
			parentItemMenu.setText(item.getTitle());
			parentItemMenu.setIcon(item.getIcon());

			for (SidebarTreeItem childItem : treeItem.m_childItems) {
				populateMenu(childItem, parentItemMenu, controller);
			}

			menu.add(parentItemMenu);
		}
	}

}
