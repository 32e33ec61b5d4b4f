/*
 * Swing panel for one sidebar item: a TopPanel row holding the expand arrow, icon, title and an
 * optional badge, with the panels of child items stacked beneath it. A parent panel's addChild
 * calls initialize, which builds the row, indents it 15 more than the parent, and wires the mouse
 * and arrow-key listeners. Clicks, double-clicks and arrow keys go to SidebarController, which
 * decides selection and expansion and then calls back setSelected and setExpanded. After
 * initialize the top row is the first component, so a component count above one means the item has
 * children.
 */
package com.mc.studio.views.sidebar.impl;

import com.mc.studio.views.sidebar.ActiveSidebarItem;
import com.mc.studio.views.sidebar.BadgedSidebarItem;
import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.lists.ListItemPanelBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

class SidebarItemPanel extends JXPanel
{
	//
	//  Constants
	//

	private static final long serialVersionUID = 1L;

	protected static final Font s_regularFont = new Font("Arial", Font.PLAIN, 12);

	protected static final Color s_regularColor = Color.black;
	protected static final Color s_selectedColor = Color.black;
	protected static final Color s_selectedBorderColor = new Color(242, 153, 0);
	protected static final Color s_selectedTopColor = new Color(255, 194, 102);
	protected static final Color s_selectedBottomColor = new Color(255, 153, 0);

	/**
	 * Vertical gradient over 20 pixels, from s_selectedTopColor at the top to s_selectedBottomColor.
	 */
	protected static final Painter<?> s_selectedSidebarItemPaint = new MattePainter(new GradientPaint(0.0F, 0.0F, s_selectedTopColor, 0.0F, 20.0F, s_selectedBottomColor));
	protected static final Border s_selectedSidebarItemBorder = BorderFactory.createMatteBorder(1, 0, 0, 0, s_selectedBorderColor);

	/**
	 * White arrows are used on a selected row, black ones otherwise.
	 */
	protected static final Icon s_downWhite = new ImageIcon(UIDefines.IMG_ARROW_DOWN_WHITE10);
	protected static final Icon s_rightWhite = new ImageIcon(UIDefines.IMG_ARROW_RIGHT_WHITE10);
	protected static final Icon s_downBlack = new ImageIcon(UIDefines.IMG_ARROW_DOWN_BLACK10);
	protected static final Icon s_rightBlack = new ImageIcon(UIDefines.IMG_ARROW_RIGHT_BLACK10);

	//
	//  Members
	//

	/** The sidebar item shown by this panel */
	protected final SidebarItem m_sidebarItem;

	/** Sidebar controller */
	protected final SidebarController m_controller;

	/**
	 * Left indentation of this row, given to MigLayout as the gap before the expand arrow.
	 */
	protected int m_gap = 0;
	/**
	 * Gap above each child panel; nothing here changes it from 0.
	 */
	protected int m_vgap = 0;
	/**
	 * Child panels take this visibility when they are added.
	 */
	protected boolean m_expanded = true;
	protected boolean m_selected = false;
	/**
	 * Set while the mouse is over the top row; updatePanel feeds it into the painting.
	 */
	protected boolean m_rollOver = false;

	/**
	 * Null until initialize runs.
	 */
	protected TopPanel m_topPanel = null;

	//
	//  Lifecycle
	//

	SidebarItemPanel(SidebarItem sidebarItem, SidebarController controller) {
		if (sidebarItem == null) {
			throw new IllegalArgumentException("No parent item specified");
		}
		if (controller == null) {
			throw new IllegalArgumentException("No controller specified");
		}

		m_sidebarItem = sidebarItem;
		m_controller = controller;

		// Zero insets and gaps, so the rows fill the width without margins.
		setLayout(new MigLayout("fillx", "0[]0", "0[]0"));
	}

	@Override
	public boolean isFocusable() {
		// Focusable so that the key listener added in initialize receives arrow keys after a click
		// requests focus.
		return true;
	}

	//
	//  Public API
	//

	String getItemID() {
		return m_sidebarItem.getID();
	}

	void addChild(SidebarItemPanel childPanel) {
		if (childPanel == null) {
			throw new IllegalArgumentException("No child panel specified");
		}

		// The child gets its row and an indentation 15 larger than this panel's. For example,
		// under a gap of 0 the child uses 15 and its own children use 30.
		childPanel.initialize(m_gap + 15);
		childPanel.setSelected(false);
		childPanel.setVisible(m_expanded);

		// MigLayout hidemode 2 gives hidden children zero size and drops their gaps, so a
		// collapsed item shrinks to its top row. Docking north stacks the children below the top
		// row in the order they were added.
		add(childPanel, "dock north, wmin 220, hidemode 2, gaptop " + m_vgap);
		// Refreshing the row shows the expand arrow once the first child exists.
		if (m_topPanel != null) {
			m_topPanel.updatePanel();
		}
	}

	void removeChild(SidebarItemPanel childPanel) {
		if (childPanel == null) {
			throw new IllegalArgumentException("No child panel specified");
		}

		remove(childPanel);
		if (m_topPanel != null) {
			m_topPanel.updatePanel();
		}
	}

	/**
	 * removeAll drops any earlier content, so this must run before children are added, which
	 * addChild ensures.
	 */
	void initialize(int gap) {
		m_gap = gap;

		m_topPanel = createTopPanel(gap);
		m_topPanel.updatePanel();
		m_topPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				handleMouseClicked(e);
				// Taking focus after the click sends the arrow keys to this panel.
				requestFocusInWindow();
			}
		});

		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					handleKeyUp();
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					handleKeyDown();
				}
			}

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					handleKeyUp();
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					handleKeyDown();
				}
			}
		});

		removeAll();
		add(m_topPanel, "growx, dock north");
	}

	/**
	 * The flag is kept even when there is no row yet, so updatePanel applies it once the row is
	 * built.
	 */
	void setSelected(boolean isSelected) {
		m_selected = isSelected;
		if (m_topPanel != null) {
			m_topPanel.setSelected(isSelected, true);
		}
	}

	void setExpanded(boolean isExpanded) {
		m_expanded = isExpanded;
		// Every component except the top row is a child item panel; hiding them collapses the
		// item.
		for (Component child : getComponents()) {
			if (child != m_topPanel) {
				child.setVisible(isExpanded);
			}
		}
		if (m_topPanel != null) {
			m_topPanel.updateExpandLabel();
		}
	}

	//
	//  Event handlers
	//

	protected void handleMouseClicked(MouseEvent e) {
		// Every click tries selection first; the controller acts only on ActiveSidebarItem.
		m_controller.itemSelected(m_sidebarItem);

		// A right click on an active item opens its context menu instead of toggling, even when it
		// is a double click. Any other double click toggles expansion.
		if ((e.getButton() == MouseEvent.BUTTON3) && (m_sidebarItem instanceof ActiveSidebarItem)) {
			JMenu contextMenu = ((ActiveSidebarItem)m_sidebarItem).getContextMenu();
			if (contextMenu != null) {
				// The menu is on no menu bar, so its popup is shown at the click by itself.
				contextMenu.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
			}
		} else if (e.getClickCount() == 2) {
			toggleExpandedState();
		}
	}

	protected void handleKeyUp() {
		m_controller.upRequested();
	}

	protected void handleKeyDown() {
		m_controller.downRequested();
	}

	//
	//  Implementation
	//

	protected TopPanel createTopPanel(int gap) {
		TopPanel topPanel;
		if (m_sidebarItem instanceof BadgedSidebarItem) {
			JComponent badge = ((BadgedSidebarItem)m_sidebarItem).getBadge();
			topPanel = new TopPanel(gap, badge);
		} else {
			topPanel = new TopPanel(gap);
		}
		return topPanel;
	}

	protected void toggleExpandedState() {
		// Only items with child panels can toggle. The controller stores the new state and calls
		// setExpanded back.
		if (getComponentCount() > 1) {
			m_controller.setExpanded(m_sidebarItem, !m_expanded);
		}
	}

	//
	//  Inner Classes
	//

	protected class TopPanel extends ListItemPanelBase
	{
		private static final long serialVersionUID = 1L;

		protected final JLabel m_expandLabel;
		protected final JLabel m_nameLabel = new JLabel();

		protected TopPanel(int gap) {
			this(gap, null);
		}

		protected TopPanel(int gap, JComponent badge) {
			m_nameLabel.setText(m_sidebarItem.getTitle());
			m_nameLabel.setIcon(m_sidebarItem.getIcon());

			m_expandLabel = new JLabel();
			m_expandLabel.setVisible(false);

			m_expandLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					toggleExpandedState();
				}
			});
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					mouseOverStateUpdated(true);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					mouseOverStateUpdated(false);
				}
			});

			if (badge != null) {
				// Columns are the expand arrow indented by gap, 4 pixels, the title, then push, so
				// a badge sits at the right edge; each row has 2 pixels above and below.
				setLayout(new MigLayout("fillx", "0[]4[]push[]0", "2[]2"));
				add(m_expandLabel, "gap " + gap);
				add(m_nameLabel, "");
				add(badge, "");
			} else {
				setLayout(new MigLayout("fillx", "0[]4[]push", "2[]2"));
				add(m_expandLabel, "gap " + gap);
				add(m_nameLabel, "");
			}

			// No painter is set for regular or rollover backgrounds. A selected row gets the
			// gradient and the top border, and a rollover row gets a light gray line above and
			// below.
			m_regularBackgroundPainter = null;
			m_rolloverBackgroundPainter = null;

			m_selectedBackgroundPainter = s_selectedSidebarItemPaint;
			m_selectedBorder = s_selectedSidebarItemBorder;
			m_rolloverBorder = BorderFactory.createMatteBorder(1, 0, 1, 0, Color.lightGray);
			m_selectedColor = s_selectedColor;
		}

		@Override
		public void setSelected(boolean isSelected, boolean isRollover, boolean isEnabled) {
			SidebarItem.SidebarItemType itemType = m_sidebarItem.getItemType();
			// Only ITEM_PARENT and REGULAR rows show selection. Other types are always painted
			// unselected, though the outer m_selected flag still chooses the white arrow.
			if ((itemType != SidebarItem.SidebarItemType.ITEM_PARENT) && (itemType != SidebarItem.SidebarItemType.REGULAR)) {
				super.setSelected(false, isRollover, isEnabled);
			} else {
				super.setSelected(isSelected, isRollover, isEnabled);
			}
			updateExpandLabel();
		}

		/**
		 * Reapplies font, colour and the outer panel's current selection and rollover state, which
		 * also refreshes the arrow.
		 */
		void updatePanel() {
			setFont(s_regularFont);
			setSelectedFont(s_regularFont);
			setForeground(s_regularColor);
			setSelected(SidebarItemPanel.this.m_selected, SidebarItemPanel.this.m_rollOver, true);
		}

		void updateExpandLabel() {
			Icon icon;
			// Expanded shows the down arrow and collapsed shows the right arrow; a selected row
			// uses the white version.
			if (SidebarItemPanel.this.m_expanded) {
				if (SidebarItemPanel.this.m_selected) {
					icon = s_downWhite;
				} else {
					icon = s_downBlack;
				}
			} else {
				if (SidebarItemPanel.this.m_selected) {
					icon = s_rightWhite;
				} else {
					icon = s_rightBlack;
				}
			}

			// Visible only when the outer panel holds more than its top row, meaning it has at
			// least one child.
			m_expandLabel.setVisible(SidebarItemPanel.this.getComponentCount() > 1);
			m_expandLabel.setIcon(icon);
		}

		protected void mouseOverStateUpdated(boolean isOver) {
			SidebarItemPanel.this.m_rollOver = isOver;
			updatePanel();
		}
	}

}
