/*
 * Keeps a tree of sidebar items alongside the Swing panels that show them, and handles adding,
 * removing, selecting and expanding them. Each public change updates the SidebarTreeItem tree on
 * the caller's thread first, then passes the panel work to UIThreadUtils.runInUIThread, so tree
 * lookups see the change right away while the panels catch up on the UI thread. Expanded states
 * are stored in a lazily created UIStateTracker under "sidebar." plus the item ID, and read back
 * when an item is added. Item panels call back through the package methods for clicks and arrow
 * keys, and SidebarMenuItem builds a menu from the same tree.
 */
package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.menubar.TopMenuSection;
import com.mc.studio.views.sidebar.ActiveSidebarItem;
import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.studio.views.sidebar.adapters.SidebarItemAdapter;
import com.mc.ui.framework.UIStateTracker;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

public class SidebarController {

	//
	//  Constants
	//

	//** Prefix for the persisted sidebar item states
	private static final String STATE_PREFIX = "sidebar.";

	/**
	 * Invisible tree root. Its ID stands in for a null parent ID in addItem, and populateTreeItems
	 * leaves it out of item lists.
	 */
	private static final SidebarItem s_rootItem = new SidebarItemAdapter("sitebar_root", "", SidebarItem.SidebarItemType.REGULAR, null);

	//
	//  Members
	//

	//** Root of the sidebar item tree
	private final SidebarTreeItem m_itemTreeRoot;

	//** Main sidebar panel
	private final SidebarRootPanel m_rootPanel;

	//** Sidebar menu section
	private final TopMenuSection m_menuSection;

	//** State tracker
	private UIStateTracker m_stateTracker;

	/**
	 * Null until setSelectedItem runs. It also becomes null when the chosen ID is not in the tree;
	 * in either case the arrow-key handlers do nothing.
	 */
	private SidebarTreeItem m_selectedItem = null;

	//
	//  Lifecycle
	//

	public SidebarController() {
		//  Create the UI
		SidebarRootPanel.RootItemPanel rootItemPanel = new SidebarRootPanel.RootItemPanel(s_rootItem, this);
		SidebarCollapsedPanel collapsedPanel = new SidebarCollapsedPanel(this);
		m_rootPanel = new SidebarRootPanel(rootItemPanel, collapsedPanel);
		m_menuSection = new SidebarMenuItem(this);
		// The same root item panel backs both the main panel and the root tree node, so children
		// added under the root node appear in the main panel.
		m_itemTreeRoot = new SidebarTreeItem(s_rootItem, rootItemPanel);
	}

	// Public API

	public void addItem(String parentItemID, SidebarItem item) {
		addItem(parentItemID, item, false);
	}

	/**
	 * Adds the item under the node whose ID matches parentItemID, or under the root when that ID
	 * is null. addItem(SidebarItem) defaults to expanded and the two-argument form to collapsed; a
	 * state saved earlier by setExpanded overrides either default.
	 */
	public void addItem(String parentItemID, final SidebarItem item, final boolean defaultExpandedState) {
		if (item == null) {
			throw new IllegalArgumentException("No item specified");
		}

		// Create item panel
		final SidebarItemPanel itemPanel = createItemPanel(item);

		// Build tree item
		final SidebarTreeItem parentTreeItem = findTreeNode(parentItemID != null ? parentItemID : s_rootItem.getID(), m_itemTreeRoot);
		// The tree changes right away, so later calls on this thread can find the item before its
		// panel is attached.
		parentTreeItem.addChild(item, itemPanel);

		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				if (parentTreeItem.m_panel != null) {
					parentTreeItem.m_panel.addChild(itemPanel);
				}

				// Check if item has expanded state
				UIStateTracker tracker = getStateTracker();
				// For example, after setExpanded(item, false) the key "sidebar." + ID holds false,
				// so re-adding the item starts collapsed whatever the default.
				boolean isExpanded = tracker.get(STATE_PREFIX + item.getID(), defaultExpandedState);
				itemPanel.setExpanded(isExpanded);

				// Update collapsed view
				m_rootPanel.refreshCollapsedPanel();

				UIThreadUtils.refreshLater(m_rootPanel);
			}
		});
	}

	public void removeItem(String itemID) {
		if (itemID == null) {
			throw new IllegalArgumentException("No item ID specified");
		}

		// The root has no parent node, so removing the root ID or an unknown ID changes nothing.
		final SidebarTreeItem treeItem = findTreeNode(itemID, m_itemTreeRoot);
		final SidebarTreeItem parentItem = findParentTreeNode(itemID, m_itemTreeRoot);

		if (treeItem != null && parentItem != null) {
			parentItem.removeChild(treeItem);

			UIThreadUtils.runInUIThread(new Runnable() {
				@Override
				public void run() {
					parentItem.m_panel.remove(treeItem.m_panel);

					m_rootPanel.refreshCollapsedPanel();

					UIThreadUtils.refreshLater(m_rootPanel);
				}
			});
		}
	}

	public void removeChildren(SidebarItem parentItem) {
		if (parentItem == null) {
			throw new IllegalArgumentException("No parent item specified");
		}

		removeChildren(parentItem.getID());
	}

	public void addItem(SidebarItem item) {
		addItem(null, item, true);
	}

	public void setSelectedItem(SidebarItem item) {
		setSelectedItem(item != null ? item.getID() : null);
	}

	public void removeItem(SidebarItem item) {
		if (item == null) {
			throw new IllegalArgumentException("No item specified");
		}

		removeItem(item.getID());
	}

	public void removeChildren(String parentItemID) {
		if (parentItemID == null) {
			throw new IllegalArgumentException("No parent item ID specified");
		}

		SidebarTreeItem parentItem = findTreeNode(parentItemID, m_itemTreeRoot);
		if (parentItem != null) {
			// Create a list from the children to avoid concurrent modifications errors
			List<SidebarTreeItem> itemsToRemove = new ArrayList<SidebarTreeItem>();
			itemsToRemove.addAll(parentItem.m_childItems);

			// Each removeItem call schedules its own UI update, one per direct child.
			// Grandchildren leave together with their parent's node and panel.
			for (SidebarTreeItem item : itemsToRemove) {
				removeItem(item.m_item.getID());
			}
		}
	}

	/**
	 * A null ID returns at once and keeps the current selection. The panel list is taken on the
	 * calling thread. On the UI thread every panel is cleared and each panel whose ID matches is
	 * selected, and the item's ancestors are then expanded so it can be seen.
	 */
	public void setSelectedItem(final String itemID) {
		if (itemID == null) {
			return;
		}

		// If no node has this ID, all panels end up unselected.
		m_selectedItem = findTreeNode(itemID, m_itemTreeRoot);
		final Collection<SidebarItemPanel> allPanels = getAllPanels();
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				for (SidebarItemPanel panel : allPanels) {
					panel.setSelected(false);
				}
				for (SidebarItemPanel panel : allPanels) {
					if (panel.getItemID().equals(itemID)) {
						panel.setSelected(true);
					}
				}
			}
		});

		expandParent(itemID);
	}

	public SidebarItem getItem(String itemID) {
		SidebarTreeItem treeItem = findTreeNode(itemID, m_itemTreeRoot);
		return (treeItem != null ? treeItem.m_item : null);
	}

	public void setCollapsed(final boolean isCollapsed) {
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				m_rootPanel.setCollapsed(isCollapsed);
			}
		});
	}

	public boolean isCollapsed() {
		return m_rootPanel.isCollapsed();
	}

	/**
	 * The state is stored first, so it survives removing and re-adding the item. Expanding also
	 * expands every ancestor through expandParent; collapsing leaves the ancestors as they are.
	 */
	public void setExpanded(SidebarItem item, final boolean isExpanded) {
		if (item == null) {
			throw new IllegalArgumentException("No item specified");
		}

		// Update tracker
		UIStateTracker tracker = getStateTracker();
		tracker.put(STATE_PREFIX + item.getID(), isExpanded);

		// Search for item panel
		final SidebarTreeItem treeItem = findTreeNode(item.getID(), m_itemTreeRoot);
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				treeItem.m_panel.setExpanded(isExpanded);
			}
		});

		if (isExpanded) {
			expandParent(item.getID());
		}
	}

	public JComponent getComponent() {
		return m_rootPanel;
	}

	public TopMenuSection getMenuSection() {
		return m_menuSection;
	}

	/* Package */ SidebarTreeItem getTreeItemRoot() {
		return m_itemTreeRoot;
	}

	/* Package */ void itemSelected(SidebarItem sidebarItem) {
		// Only ActiveSidebarItem instances can be selected; clicks on other items are ignored
		// here.
		if (sidebarItem instanceof ActiveSidebarItem) {
			setSelectedItem(sidebarItem);
			fireItemSelected(sidebarItem);
		}
	}

	/* Package */ void downRequested() {
		// Items come in depth-first order and include those inside collapsed branches, so the next
		// entry may be hidden; selecting it expands its parents. With five items and the selection
		// at index 2, index 3 is chosen; at index 4 nothing happens. If the neighbour is not an
		// ActiveSidebarItem, itemSelected ignores it and the selection stays where it is.
		List<SidebarItem> allItems = getAllItems();
		if (m_selectedItem != null) {
			int itemIndex = allItems.indexOf(m_selectedItem.m_item);
			if ((itemIndex >= 0) && (itemIndex < allItems.size() - 1)) {
				SidebarItem belowItem = allItems.get(itemIndex + 1);
				if (belowItem != null) {
					itemSelected(belowItem);
				}
			}
		}
	}

	/* Package */ void upRequested() {
		List<SidebarItem> allItems = getAllItems();
		if (m_selectedItem != null) {
			int itemIndex = allItems.indexOf(m_selectedItem.m_item);
			// Index 0 is the first item, and -1 means the selected item has left the tree; neither
			// moves the selection.
			if (itemIndex > 0) {
				SidebarItem aboveItem = allItems.get(itemIndex - 1);
				if (aboveItem != null) {
					itemSelected(aboveItem);
				}
			}
		}
	}

	//
	//  Implementation
	//

	private List<SidebarItemPanel> getAllPanels() {
		List<SidebarTreeItem> allNodes = new ArrayList<SidebarTreeItem>();
		populateTreeItems(m_itemTreeRoot, allNodes);

		List<SidebarItemPanel> result = new ArrayList<SidebarItemPanel>(allNodes.size());
		for (SidebarTreeItem node : allNodes) {
			result.add(node.m_panel);
		}
		return result;
	}

	private List<SidebarItem> getAllItems() {
		List<SidebarTreeItem> allNodes = new ArrayList<SidebarTreeItem>();
		populateTreeItems(m_itemTreeRoot, allNodes);

		List<SidebarItem> result = new ArrayList<SidebarItem>(allNodes.size());
		for (SidebarTreeItem node : allNodes) {
			result.add(node.m_item);
		}
		return result;
	}

	/**
	 * Pre-order walk: each node is added before its children, and the invisible root is skipped.
	 */
	private void populateTreeItems(SidebarTreeItem root, List<SidebarTreeItem> list) {
		if (root != null) {
			if (root != m_itemTreeRoot) {
				list.add(root);
			}
			for (SidebarTreeItem childItem : root.m_childItems) {
				populateTreeItems(childItem, list);
			}
		}
	}

	/**
	 * When expanding, setExpanded on the parent calls back here, so the chain climbs to the root
	 * node. The root has no parent node, which ends the chain.
	 */
	private void expandParent(String itemID) {
		SidebarTreeItem itemParent = findParentTreeNode(itemID, m_itemTreeRoot);
		if (itemParent != null) {
			setExpanded(itemParent.m_item, true);
		}
	}

	/**
	 * Picks the panel subclass by item type. REGULAR and any other type get the base
	 * SidebarItemPanel.
	 */
	private SidebarItemPanel createItemPanel(SidebarItem item) {
		SidebarItemPanel itemPanel;
		if (item.getItemType() == SidebarItem.SidebarItemType.ITEM_PARENT) {
			itemPanel = new SidebarParentItemPanel(item, this);
		} else if (item.getItemType() == SidebarItem.SidebarItemType.CAPTION) {
			itemPanel = new SidebarCaptionItemPanel(item, this);
		} else if (item.getItemType() == SidebarItem.SidebarItemType.ACTION) {
			itemPanel = new SidebarActionPanel(item, this);
		} else {
			itemPanel = new SidebarItemPanel(item, this);
		}

		itemPanel.setSelected(false);
		return itemPanel;
	}

	private void fireItemSelected(SidebarItem selectedItem) {
		if (selectedItem instanceof ActiveSidebarItem) {
			ActiveSidebarItem activeItem = (ActiveSidebarItem)selectedItem;
			activeItem.getActionListener().actionPerformed(new ActionEvent(this, 0, "selected"));
		}
	}

	/**
	 * Depth-first search that checks a node before its children and returns the first match. With
	 * duplicate IDs the earlier one in pre-order wins, and a null ID matches nothing.
	 */
	private SidebarTreeItem findTreeNode(String itemID, SidebarTreeItem rootNode) {
		if (rootNode.m_item.getID().equals(itemID)) {
			return rootNode;
		}

		for (SidebarTreeItem childItem : rootNode.m_childItems) {
			SidebarTreeItem foundItem = findTreeNode(itemID, childItem);
			if (foundItem != null) {
				return foundItem;
			}
		}

		return null;
	}

	/**
	 * Returns the node that has a direct child with this ID, so the root's own ID gives null.
	 * itemID must not be null.
	 */
	private SidebarTreeItem findParentTreeNode(String itemID, SidebarTreeItem rootNode) {
		for (SidebarTreeItem childItem : rootNode.m_childItems) {
			if (itemID.equals(childItem.m_item.getID())) {
				return rootNode;
			}

			SidebarTreeItem possibleParent = findParentTreeNode(itemID, childItem);
			if (possibleParent != null) {
				return possibleParent;
			}
		}

		return null;
	}

	/**
	 * Created on first use and kept from then on.
	 */
	private UIStateTracker getStateTracker() {
		if (m_stateTracker == null) {
			m_stateTracker = new UIStateTracker();
		}
		return m_stateTracker;
	}

}
