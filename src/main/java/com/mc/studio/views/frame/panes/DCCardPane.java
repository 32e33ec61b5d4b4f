/*
 * A transparent panel that stacks child components and shows one at a time by constraint name,
 * laid out by either the standard CardLayout or DCCardLayout, chosen at construction.
 */
package com.mc.studio.views.frame.panes;

import com.mc.studio.views.frame.DCCardLayout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DCCardPane extends JPanel {
	
	private static final long serialVersionUID = 1L;

	LayoutManager m_cardLayout;

	String m_selected;

	JComponent m_parent;

	public DCCardPane() {
		this(false);
	}

	/**
	 * Passing true picks CardLayout; the no-argument constructor passes false, so DCCardLayout,
	 * given this pane, is the default.
	 */
	public DCCardPane(boolean cardLayout) {
		setOpaque(false);
		setLayout(m_cardLayout = cardLayout ? new CardLayout() : new DCCardLayout(this));
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		add(comp, constraints);
	}

	public String getSelected() {
		return m_selected;
	}

	/**
	 * Built with CardLayout, this throws IllegalArgumentException, because only DCCardLayout
	 * reports its shown component.
	 */
	public Component getSelectedComponent() {
		if (m_cardLayout instanceof CardLayout) {
			throw new IllegalArgumentException("DCCardPane getSelectedComponent only defined for DCCardLayout");
		}
		return ((DCCardLayout)m_cardLayout).getSelectedComponent();
	}

	/**
	 * The name is stored before showing, so getSelected returns the last name passed, or null
	 * before the first call.
	 */
	public void select(String constraint) {
		m_selected = constraint;
		if (m_cardLayout instanceof DCCardLayout) {
			((DCCardLayout)m_cardLayout).show(this, m_selected);
		} else {
			((CardLayout)m_cardLayout).show(this, m_selected);
		}
	}
}
