package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.sidebar.SidebarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link SidebarTreeItem} class maintains a list of sidebar items and their children
 *
 */
class SidebarTreeItem {

    /** The {@link SidebarItem} for which this tree item is mapped */
    final SidebarItem              m_item;

    /** The panel for the {@link SidebarItem} */
    final SidebarItemPanel         m_panel;

    /** A list of children items */
    final List<SidebarTreeItem>    m_childItems;

    /**
     * Construct an instance of {@link SidebarTreeItem}
     * @param item   the sidebar for which this tree item is mapped
     * @param panel  the panel for the given sidebar item
     */
    SidebarTreeItem(SidebarItem item, SidebarItemPanel panel) {
        m_item = item;
        m_panel = panel;
        m_childItems = new ArrayList<>();
    }

    /**
     * Add a new child item to this tree item.
     * 
     * @param item   the new item being added as a child
     * @param panel  the panel for the child item
     */
    void addChild(SidebarItem item, SidebarItemPanel panel) {
        // The child is wrapped in a new tree node with an empty child list. Adding the same item
        // twice gives two nodes.
        m_childItems.add(new SidebarTreeItem(item, panel));
    }

    /**
     * Remove a child item
     * 
     * @param item  the child tree item being removed
     */
    void removeChild(SidebarTreeItem item) {
        // SidebarTreeItem does not override equals, so this removes the first entry that is this
        // same instance. An item not in the list is ignored.
        m_childItems.remove(item);
    }
}
