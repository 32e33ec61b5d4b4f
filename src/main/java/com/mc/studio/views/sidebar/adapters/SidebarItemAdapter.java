/*
 * Immutable SidebarItem holding the ID, title, icon and type given at construction and returning
 * them unchanged.
 */
package com.mc.studio.views.sidebar.adapters;

import com.mc.studio.views.sidebar.SidebarItem;

import javax.swing.Icon;

public class SidebarItemAdapter implements SidebarItem
{
	protected final String m_id;
	protected final String m_title;
	protected final Icon m_icon;
	protected final SidebarItemType m_type;

	public SidebarItemAdapter(String id, String title)
	{
		// The two-argument form makes a REGULAR item with no icon.
		this(id, title, SidebarItemType.REGULAR, null);
	}
	
	public SidebarItemAdapter(String id, String title, SidebarItemType type, Icon icon)
	{
		// ID, title and type are required, and each null is rejected with
		// IllegalArgumentException; only the icon may be null.
		if (id == null)
		{
			throw new IllegalArgumentException("No id specified");
		}
		
		if (title == null)
		{
			throw new IllegalArgumentException("No title specified");
		}
		
		if (type == null)
		{
			throw new IllegalArgumentException("No type specified");
		}
		
		m_id = id;
		m_title = title;
		m_icon = icon;
		m_type = type;
	}
	
	@Override
	public Icon getIcon()
	{
		return m_icon;
	}
	
	@Override
	public String getID()
	{
		return m_id;
	}
	
	@Override
	public String getTitle()
	{
		return m_title;
	}

	@Override
	public SidebarItemType getItemType()
	{
		return m_type;
	}
}
