package com.mc.studio.views.sidebar;

import javax.swing.Icon;

/**
 * The SidebarItem is used to represent items and controls in  
 * the sidebar.  Sidebar items are generally just labels with
 * an optional icon that, upon being clicked, perform an action.
 * 
 * Sidebar item's are sometimes used as category "captions" such
 * as "My Games" and as such may not have an icon/image.
 *
 * NOTE: Each sidebar item has an ID value that could be a database
 * ID (if the tree is based off of data), an ID of a UI control,
 * an ID of a searched used to run the search, or basically any
 * value that will uniquely identify the item.
 **/
public interface SidebarItem 
{
	/**
	 * How the sidebar lays out and treats an item. Adapters that take a type reject null.
	 * ShowPanelEditor defaults to ITEM_PARENT, ExecuteActionItem always reports ACTION and
	 * ExecuteEditorAction always reports REGULAR. Code that switches on this type must handle all
	 * four constants.
	 */
	public enum SidebarItemType
	{
		/**
		 * Represents a caption in the sidebar (just text)
		 */
		CAPTION,
		
		/**
		 * Regular item that can be expanded and be a parent
		 * of other items (just a regular item)
		 */
		ITEM_PARENT,
		
		/**
		 * A sidebar element that represents a link and
		 * has no items underneath it.  These are generally
		 * "outbound" links that go to other systems.
		 */
		ACTION,
		
		/**
		 * A regular item that can be clicked on
		 * and won't ever have children items.
		 */
		REGULAR
	}

	/**
	 * Gets the icon representing the sidebar item.
	 * This should always exist, since the icon (along with the title)
	 * is how the user will probably identify/associate the item visually.
	 * 
	 * @return Icon The icon for the sidebar item
	 */
	public Icon getIcon();
	
	/**
	 * Gets the ID of the sidebar item.
	 * This could be the database ID if the tree is based off of
	 * data or an id of a value that can otherwise be used to 
	 * uniquely identify the sidebar item across like items.
	 * 
	 * @return String The ID of the sidebar item
	 */
	public String getID();
	
	/**
	 * Gets the title of the sidebar item
	 * 
	 * @return String The title
	 */
	public String getTitle();
	
	/**
	 * Gets the type for the sidebar item.
	 * 
	 * @return SidebarItemType The type
	 */
	public SidebarItemType getItemType();
}
