/*
 * Narrow strip shown in place of the collapsed sidebar. refreshItems reads the tree root from the
 * controller and rebuilds one icon-only button per top-level child, stacked from the top, and each
 * button builds a popup menu listing that child's own children through SidebarMenuItem. Nothing
 * here watches the tree, so refreshItems has to be called again after the tree changes.
 */
package com.mc.studio.views.sidebar.impl;

import com.mc.common.util.CollectionUtils;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.buttons.PopupMenuButton;
import com.mc.ui.framework.utils.ContextMenuUtils;

import java.awt.Dimension;
import java.awt.GradientPaint;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

class SidebarCollapsedPanel extends JXPanel 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Static horizontal gradient shared by all instances, blending the two sidebar colors over the
	 * first 220 pixels and holding the second color beyond that.
	 */
	private static final Painter<?> s_backgroundPaint = new MattePainter(new GradientPaint(0, 0, UIDefines.COLOR_SIDEBAR_BACK_1, 220, 0, UIDefines.COLOR_SIDEBAR_BACK_2));

	private final SidebarController m_controller;
	
	SidebarCollapsedPanel(SidebarController controller)
	{
		if (controller == null)
		{
			throw new IllegalArgumentException("No controller specified");
		}
		
		m_controller = controller;
		// Width is held at 35 pixels while height may range from 100 to 10000.
		setMaximumSize(new Dimension(35, 10000));
		setMinimumSize(new Dimension(35, 100));
		setLayout(new MigLayout("filly", "0[]0", "0[]0"));
		setBackgroundPainter(s_backgroundPaint);
	}

	/**
	 * removeAll runs before adding, so repeated calls replace the buttons rather than duplicate
	 * them.
	 */
	void refreshItems()
	{
		// Top level is just a folder with captions/items that have
		// folders/items under them (what we're viewing).
		SidebarTreeItem treeRoot = m_controller.getTreeItemRoot();

		// Delete current items from view
		removeAll();
		
		// Get the children items
		for (final SidebarTreeItem treeItem : CollectionUtils.copySyncronous(treeRoot.m_childItems))
		{
			PopupMenuButton showItemButton = new PopupMenuButton()
			{
				private static final long serialVersionUID = 1L;

				// Overridden so each button's popup comes from its own tree item; treeItem is
				// final so this anonymous class can capture it.
				protected JPopupMenu buildPopupMenu()
				{
					return buildItemMenu(treeItem);
				}
			};
			showItemButton.setIcon(treeItem.m_item.getIcon());
			showItemButton.setArrowVisible(false);
			showItemButton.setToolTipText(treeItem.m_item.getTitle());
			// Dock north stacks buttons from the top in child order; the gap values are left 3,
			// right 3, top 20 and bottom 1 pixels.
			add(showItemButton, "dock north, gap 3 3 20 1");
		}
	}

	private JPopupMenu buildItemMenu(SidebarTreeItem treeItem)
	{
		JMenu menu = new JMenu();
		// Every child of the chosen item adds its entries to one shared JMenu, converted to a
		// popup at the end; a childless item yields an empty menu.
		for (SidebarTreeItem item : treeItem.m_childItems)
		{
			SidebarMenuItem.populateMenu(item, menu, m_controller);
		}
		
		return ContextMenuUtils.toPopupMenu(menu);
	}
}
