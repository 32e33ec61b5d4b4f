/*
 * Renders an action sidebar item as a clickable link with no selection highlight. The panel
 * substitutes a LinkTopPanel whose link label forwards clicks to the item's action listener, and
 * whose three-argument setSelected does nothing so the link never shows a selected state.
 */
package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.sidebar.ActiveSidebarItem;
import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.ui.framework.components.labels.LinkLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

public class SidebarActionPanel extends SidebarItemPanel
{	
	private static final long serialVersionUID = 1L;

	public SidebarActionPanel(SidebarItem sidebarItem, SidebarController controller)
	{
		super(sidebarItem, controller);
		
		// Not opaque, so the parent's background shows through behind the link.
		setOpaque(false);
	}
	
	@Override
	protected TopPanel createTopPanel(final int gap)
	{
		return new LinkTopPanel(gap);
	}
	
	protected class LinkTopPanel extends TopPanel
	{
		private static final long serialVersionUID = 1L;

		protected final LinkLabel m_linkLabel;
		
		protected LinkTopPanel(final int gap)
		{
			super(gap, null /* expand */);
			
			m_linkLabel = new LinkLabel();
			m_linkLabel.setText(m_sidebarItem.getTitle());
			m_linkLabel.setFont(s_regularFont);
			m_linkLabel.setForeground(s_regularColor);
			// The link is enabled only for ActiveSidebarItem instances; the listener repeats the
			// type check so a click on any other item does nothing.
			m_linkLabel.setEnabled(m_sidebarItem instanceof ActiveSidebarItem);
			m_linkLabel.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (m_sidebarItem instanceof ActiveSidebarItem)
					{
						((ActiveSidebarItem)m_sidebarItem).getActionListener().actionPerformed(e);
					}
				}
			});
			
			// Drops any children the TopPanel constructor added, so only the link label is laid
			// out.
			removeAll();
			setOpaque(false);
			
			// Columns give an 11-pixel left inset then push the rest; rows pad 3 pixels above and
			// below, and the gap argument adds further indent before the link.
			setLayout(new MigLayout("fillx", "11[]push", "3[]3"));
			add(m_linkLabel, "gap " + gap);
		}
		
		/**
		 * No selected panels for action items
		 */
		@Override
		public void setSelected(boolean isSelected, boolean isRollover, boolean isEnabled)
		{
		}
	}
}
