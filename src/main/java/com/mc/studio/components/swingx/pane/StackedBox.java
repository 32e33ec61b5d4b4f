/*
 * Stacks titled, collapsible sections vertically: each addBox call appends a gradient header whose
 * hyperlink toggles a JXCollapsiblePane wrapping the given component. At most one section may hold
 * a StackedBoxScrollable, either directly or as a JScrollPane's view; once it is added, further
 * addBox calls throw until resetScrollableAdded is called. Adding a box or expanding or collapsing
 * a pane runs resizeScrollableBox, which gives that scrollable section the height the other
 * visible components leave. The four-argument addBox also puts a right-aligned status label in the
 * header, which updateLabel later changes by its order of addition.
 */
package com.mc.studio.components.swingx.pane;

import com.mc.ui.framework.components.panels.GradientPanel;
import com.mc.ui.framework.utils.TextUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.SystemColor;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.VerticalLayout;

public class StackedBox extends JPanel {
	
	private Color titleBackgroundColor;
	private Color titleForegroundColor;
	private Color backgroundColor;
	private Color separatorColor;
	private Border separatorBorder;
	private Border separatorBorderNoTop;
	/**
	 * Filled only by the four-argument addBox, in call order, so a label's index can differ from
	 * its pane's index when both addBox forms are mixed.
	 */
	private Vector<JLabel> m_statusLabels = new Vector<JLabel>();
	
	private Vector<JXCollapsiblePane> m_collapsiblePanes = new Vector<JXCollapsiblePane>();
	/**
	 * Index in m_collapsiblePanes of the pane holding the StackedBoxScrollable, or -1 for none; a
	 * non-negative value blocks further addBox calls.
	 */
	private int m_scrollableBoxAdded = -1;
	
	/**
	 * Read only by the three-argument addBox when it builds a header, so headers built earlier
	 * keep their old gradient.
	 */
	private Color separatorHeadTopColor = SystemColor.control;
	private Color separatorHeadBottomColor = SystemColor.controlShadow;
	
	public StackedBox () {
		this.setLayout(new VerticalLayout());
		this.setOpaque(true);
		this.setBackground(Color.white);
		
		// Both borders are rebuilt at once by setSeparatorColor below.
		separatorBorder = new MatteBorder (1, 1, 1, 1, SystemColor.controlDkShadow);
		separatorBorderNoTop = new MatteBorder (0, 0, 1, 0, SystemColor.controlDkShadow);
		
		this.setTitleForegroundColor(Color.black);
		this.setTitleBackgroundColor(new Color(248,248,248));
		this.setSeparatorColor(new Color(214,223,247));
		
		this.setBackgroundColor(Color.white);
	}
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public Color getSeparatorColor() {
		return separatorColor;
	}
	
	/**
	 * Lifts the lock so boxes can be added again, but the index is forgotten, so
	 * resizeScrollableBox stops sizing the scrollable view.
	 */
	public void resetScrollableAdded() {
		m_scrollableBoxAdded = -1;
	}
	
	/**
	 * Read only when a box is created, for its content pane background.
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Only headers added after this call get the new borders.
	 */
	public void setSeparatorColor(Color separatorColor) {
		this.separatorColor = separatorColor;
		this.separatorBorder = new MatteBorder (1, 1, 1, 1, separatorColor);
		this.separatorBorderNoTop = new MatteBorder (0, 0, 1, 0, separatorColor);
	}
	
	public void setSeparatorHeadTopColor(Color separatorHeadTopColor) {
		this.separatorHeadTopColor = separatorHeadTopColor;
	}

	public void setSeparatorHeadBottomColor(Color separatorHeadBottomColor) {
		this.separatorHeadBottomColor = separatorHeadBottomColor;
	}

	public Color getTitleForegroundColor() {
		return titleForegroundColor;
	}
	
	public void setTitleForegroundColor(Color titleForegroundColor) {
		this.titleForegroundColor = titleForegroundColor;
	}
	
	public Color getTitleBackgroundColor() {
		return titleBackgroundColor;
	}
	
	public void setTitleBackgroundColor(Color titleBackgroundColor) {
		this.titleBackgroundColor = titleBackgroundColor;
	}
	
	public void addBox (String title, Component component) {
		addBox(title, component, false);
	}
	
	/**
	 * Validates first so child heights are current, then subtracts from this panel's size the
	 * height of every visible child except the scrollable pane, skipping collapsed panes' heights
	 * but taking one pixel per visible pane. Example: panel 400 high, two headers of 22 and one
	 * other expanded pane of 100 give 400 - 22 - 1 - 100 - 22 = 255.
	 */
	private void resizeScrollableBox () {
		validate();
		if (m_scrollableBoxAdded >= 0 && m_scrollableBoxAdded < m_collapsiblePanes.size()) {
			Dimension size = this.getSize();
			for (Component c : this.getComponents()) {
				if (c instanceof JXCollapsiblePane) {
					if (c.isVisible() && c != m_collapsiblePanes.get(m_scrollableBoxAdded)) {
						// added for the border..
						size.height--;
					}
					if (((JXCollapsiblePane)c).isCollapsed()) {
						continue;
					}
				} 
				
				if (c.isVisible() && c != m_collapsiblePanes.get(m_scrollableBoxAdded)) {
					size.height -= c.getHeight();
				}
			}
			
			// got the size for the scrollable box
			if (size.width > 0 && size.height > 0) {
				Component component = m_collapsiblePanes.get(m_scrollableBoxAdded).getComponent(0);
				// Follows each container's first child down until a JScrollPane or
				// StackedBoxScrollable is found.
				while (component != null && component instanceof Container && !(component instanceof JScrollPane) && !(component instanceof StackedBoxScrollable)) {
					component = ((Container)component).getComponent(0);
				}

				// All four size hints get the same value so the view takes exactly the remaining
				// space, whether it sits in a scroll pane or directly in the pane.
				if (component instanceof JScrollPane) {
					component = ((JScrollPane)component).getViewport().getView();
					if (component instanceof StackedBoxScrollable) {
						component.setMinimumSize(size);
						component.setMaximumSize(size);
						component.setSize(size);
						component.setPreferredSize(size);
					}
				} else if (component instanceof StackedBoxScrollable) {
					component.setMinimumSize(size);
					component.setMaximumSize(size);
					component.setSize(size);
					component.setPreferredSize(size);
				}
			}
		}
	}
	
	/**
	 * Each setCollapsed call already resizes through the override; this last call also covers an
	 * empty list.
	 */
	public void expandAll () {
		for (JXCollapsiblePane collapsiblePane : m_collapsiblePanes) {
			collapsiblePane.setCollapsed(false);
		}
		resizeScrollableBox();
	}
	
	/**
	 * An index at or past the end changes no pane but still resizes.
	 */
	public void expand (int index) {
		if (index < m_collapsiblePanes.size()) {
			m_collapsiblePanes.get(index).setCollapsed(false);
		}
		resizeScrollableBox();
	}
	
	public void collapseAll () {
		for (JXCollapsiblePane collapsiblePane : m_collapsiblePanes) {
			collapsiblePane.setCollapsed(true);
		}
		resizeScrollableBox();
	}
	
	public void collapse (int index) {
		if (index < m_collapsiblePanes.size()) {
			m_collapsiblePanes.get(index).setCollapsed(true);
		}
		resizeScrollableBox();
	}
	
	@SuppressWarnings("serial")
	public void addBox (String title, final Component component, boolean noTopBorder) {
		// Throwing here keeps the scrollable box the last one added.
		if (m_scrollableBoxAdded >= 0) {
			throw new IllegalStateException ("A scrollable box has already been added. This locks the additions to a StackedBox.");
		}
		
		// Overridden so every state change, including one from the header's toggle action,
		// recomputes the scrollable box height.
		final JXCollapsiblePane collapsible = new JXCollapsiblePane () {
			@Override
			public void setCollapsed(boolean collapsed) {
				super.setCollapsed(collapsed);
				resizeScrollableBox();
			}
		};
		
		collapsible.getContentPane().setBackground(backgroundColor);
		
		collapsible.add(component);
		Action toggleAction = collapsible.getActionMap().get(JXCollapsiblePane.TOGGLE_ACTION);
		
		// Added before indexOf so the recorded index is the pane's position.
		m_collapsiblePanes.add(collapsible);
		// The scrollable is found either as a scroll pane's view or as the component itself, and
		// is handed its pane.
		if (component instanceof JScrollPane) {
			Component child = ((JScrollPane)component).getViewport().getView();
			if (child instanceof StackedBoxScrollable) {
				((StackedBoxScrollable)child).setCollapsiblePane(collapsible);
				m_scrollableBoxAdded = m_collapsiblePanes.indexOf(collapsible);
			}
		} else if (component instanceof StackedBoxScrollable) {
			((StackedBoxScrollable)component).setCollapsiblePane(collapsible);
			m_scrollableBoxAdded = m_collapsiblePanes.indexOf(collapsible);
		}
		
		// The header icon follows the pane's state using the look and feel's tree icons.
		toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON, UIManager.getIcon("Tree.expandedIcon"));
		toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON, UIManager.getIcon("Tree.collapsedIcon"));

		// Vertical gradient from y 0 to 16; its end point is reset below to match the header
		// height.
		GradientPanel gradientPanel = new GradientPanel(true,0,0,separatorHeadTopColor,0,16,separatorHeadBottomColor);
		gradientPanel.setLayout(new BoxLayout(gradientPanel, BoxLayout.X_AXIS));
		gradientPanel.setBorder(new CompoundBorder(noTopBorder?separatorBorderNoTop:separatorBorder,new EmptyBorder(2,2,2,2)));
		
		JXHyperlink link = new JXHyperlink(toggleAction);
		Font font = new Font("Tahoma", Font.BOLD, 11);
		link.setFont(font.deriveFont(Font.BOLD, 11));
		link.setIcon(UIManager.getIcon("Tree.expandedIcon"));
		link.setHorizontalAlignment(SwingConstants.LEFT);
		link.setHorizontalTextPosition(SwingConstants.RIGHT);
		
		FontMetrics fm = link.getFontMetrics(link.getFont()); 
		// Measured with the Tahoma bold 11 font, while wrapping uses the link's current font
		// metrics.
		int width = SwingUtilities.computeStringWidth(link.getFontMetrics(font), title);
		int height = 16;
		
		if (width > 150) {
			height = 48;
			link.setText(TextUtils.wrapText(title.trim(), 75, fm));
			width = 75;
			gradientPanel.setPoint2(new Point(0,48));
		} else if (width > 75) {
			height = 32;
			link.setText(TextUtils.wrapText(title.trim(), 75, fm));
			width = 75;
			gradientPanel.setPoint2(new Point(0,32));
		} else {
			width = 50;
			link.setPreferredSize(new Dimension(width,height));
			link.setText(title.trim());
			gradientPanel.setPoint2(new Point(0,16));
		}
		
		link.setOpaque(false);
		link.setFocusPainted(false);
		
		link.setUnclickedColor(getTitleForegroundColor());
		link.setClickedColor(getTitleForegroundColor());
		link.setBorderPainted(false);
		// Short titles get 70 by 16 whatever their text width.
		link.setPreferredSize(new Dimension(width + 20, height));
		gradientPanel.add(link);
		
		// Glue keeps the link at the left edge of the header.
		gradientPanel.add(Box.createHorizontalGlue());
		
		
		// Each header sits directly above its pane; resizeScrollableBox subtracts visible headers'
		// heights.
		this.add(gradientPanel);
		this.add(collapsible);
		
		resizeScrollableBox();
	}
	
	/**
	 * Like the three-argument form, but with a fixed control-color gradient, the link's own bold
	 * font on one 16-pixel line, and a status label; title and statusText must be non-null because
	 * both are trimmed.
	 */
	public void addBox (String title, String statusText, Component component, boolean noTopBorder) {
		if (m_scrollableBoxAdded >= 0) {
			throw new IllegalStateException ("A scrollable box has already been added. This locks the additions to a StackedBox.");
		}
		
		final JXCollapsiblePane collapsible = new JXCollapsiblePane () {
			@Override
			public void setCollapsed(boolean collapsed) {
				super.setCollapsed(collapsed);
				resizeScrollableBox();
			}
		};
		collapsible.getContentPane().setBackground(backgroundColor);
		
		collapsible.add(component);
		
		m_collapsiblePanes.add(collapsible);
		if (component instanceof JScrollPane) {
			Component child = ((JScrollPane)component).getViewport().getView();
			if (child instanceof StackedBoxScrollable) {
				((StackedBoxScrollable)child).setCollapsiblePane(collapsible);
				m_scrollableBoxAdded = m_collapsiblePanes.indexOf(collapsible);
			}
		} else if (component instanceof StackedBoxScrollable) {
			((StackedBoxScrollable)component).setCollapsiblePane(collapsible);
			m_scrollableBoxAdded = m_collapsiblePanes.indexOf(collapsible);
		}
		
		Action toggleAction = collapsible.getActionMap().get(JXCollapsiblePane.TOGGLE_ACTION);
		toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON, UIManager.getIcon("Tree.expandedIcon"));
        toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON, UIManager.getIcon("Tree.collapsedIcon"));

		GradientPanel gradientPanel = new GradientPanel(true,0,0,SystemColor.control,0,16,SystemColor.controlShadow);
		gradientPanel.setLayout(new BoxLayout(gradientPanel, BoxLayout.X_AXIS));
		gradientPanel.setBorder(new CompoundBorder(noTopBorder?separatorBorderNoTop:separatorBorder,new EmptyBorder(2,2,2,2)));
		
		JXHyperlink link = new JXHyperlink(toggleAction);
		link.setIcon(UIManager.getIcon("Tree.expandedIcon"));
		link.setHorizontalAlignment(SwingConstants.LEFT);
		link.setHorizontalTextPosition(SwingConstants.RIGHT);
		link.setText(title.trim());
		link.setFont(link.getFont().deriveFont(Font.BOLD));
		link.setOpaque(false);
		link.setFocusPainted(false);
		// Set Text Colours
		link.setUnclickedColor(getTitleForegroundColor());
		link.setClickedColor(getTitleForegroundColor());
		link.setBorderPainted(false);
		
		// Capped at 500, so a 620-pixel title gets a link 520 wide.
		int width = SwingUtilities.computeStringWidth(link.getFontMetrics(link.getFont()), title);
		if (width > 500) {
			width = 500;
		}
		link.setPreferredSize(new Dimension(width + 20, 16));
		gradientPanel.add(link);
		
		gradientPanel.add(Box.createHorizontalGlue());
		
		JLabel statusLabel = new JLabel (statusText.trim(), JLabel.RIGHT);
		statusLabel.setFont(link.getFont());
		// The label's index equals the number of earlier four-argument addBox calls.
		m_statusLabels.add(statusLabel);
		
		gradientPanel.add(statusLabel);
		
		
		this.add(gradientPanel);
		this.add(collapsible);
		
		resizeScrollableBox();
	}
	
	public void updateLabel (int index, String labelText) {
		// Out-of-range indexes are ignored.
		if (index < 0 || index >= m_statusLabels.size()) {
			return;
		}
		
		m_statusLabels.get(index).setText(null);
		m_statusLabels.get(index).setText(labelText);
	}
	
}
