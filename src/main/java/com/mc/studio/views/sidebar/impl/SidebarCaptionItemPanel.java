/*
 * Renders a caption sidebar item as a bold, title-colored header with an expand arrow. Its
 * CaptionTopPanel rebuilds the layout with the arrow and a TitleLabel, swaps in caption font and
 * color, clears both background painters and sets the rollover state once through the two-argument
 * setSelected, while the three-argument setSelected is overridden to do nothing so later selection
 * changes leave it alone.
 */
package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.labels.TitleLabel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class SidebarCaptionItemPanel extends SidebarItemPanel
{	
	private static final long serialVersionUID = 1L;

	private static final Font s_captionFont = new Font(Font.SANS_SERIF, Font.BOLD, 14);
	private static final Color s_captionColor = UIDefines.COLOR_TITLE;
	
	public SidebarCaptionItemPanel(SidebarItem sidebarItem, SidebarController controller)
	{
		super(sidebarItem, controller);
		
		setOpaque(false);
		// Assigned after super() returns, so any use of m_vgap during the base constructor still
		// sees the earlier value.
		m_vgap = 8;
	}
	
	@Override
	protected TopPanel createTopPanel(final int gap)
	{
		return new CaptionTopPanel(gap);
	}
	
	protected class CaptionTopPanel extends TopPanel
	{		
		private static final long serialVersionUID = 1L;

		protected final JLabel m_titleLabel;

		protected CaptionTopPanel(final int gap)
		{
			super(gap, null /* expand visiblity */);
			
			m_titleLabel = new TitleLabel(m_sidebarItem.getTitle());
			
			removeAll();
			// No left inset and 5 pixels between arrow and title; the gap argument indents the
			// arrow.
			setLayout(new MigLayout("fillx", "0[]5[]push", "3[]3"));
			add(m_expandLabel, "gap " + gap);
			add(m_titleLabel, "");
			setOpaque(false);

			// Set regular colors
			m_regularFont = s_captionFont;
			m_regularColor = s_captionColor;
			m_regularBackgroundPainter = null;
			m_selectedBackgroundPainter = null;
			
			// This will keep this perpetually in the "rollover" state
			super.setSelected(false, true);
		}
		
		/**
		 * No selected panels for caption items
		 */
		@Override
		public void setSelected(boolean isSelected, boolean isRollover, boolean isEnabled)
		{
		}
		
		@Override
		void updatePanel()
		{
			// Upper-cases the title with the default locale, e.g. "My Games" becomes "MY GAMES".
			m_nameLabel.setText(m_sidebarItem.getTitle().toUpperCase());
		}

		@Override
		void updateExpandLabel()
		{
			Icon icon;
			// Black arrow points down when expanded and right when collapsed; setVisible(true)
			// keeps it shown in both states.
			if (m_expanded == true)
			{
				icon = s_downBlack;
			}
			else
			{
				icon = s_rightBlack;
			}
			
			m_expandLabel.setVisible(true);
			m_expandLabel.setIcon(icon);
		}
	}
}
