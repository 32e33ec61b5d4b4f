/*
 * Menu bar that keeps named TopMenuSection objects in a map and rebuilds its top-level menus
 * whenever a section is added or removed, ordered by sorting the names as strings. Each top-level
 * menu is a DynamicMenuItem that asks its section for a fresh JMenu each time it is selected and
 * moves that menu's children into itself. Menu contents are thus built on demand, not when the bar
 * is built.
 */
package com.mc.studio.views.menubar;

import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class DynamicMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;
	
	
	// ------------------------------------------------------------------------------------------------------------------
	//			Attributes
	// ------------------------------------------------------------------------------------------------------------------
	protected final Map<String, TopMenuSection> m_sections = new HashMap<String, TopMenuSection>();

	
	// ------------------------------------------------------------------------------------------------------------------
	//			Public methods
	// ------------------------------------------------------------------------------------------------------------------
	public void addMenu(TopMenuSection menu) {
		if (menu == null) {
			throw new IllegalArgumentException("No menu specified");
		}
		// Sections made with the one-argument TopMenuSection constructor have id "", so adding
		// several this way leaves only the last one, under key "".
		addMenu(menu.getMenuId(), menu);
	}
	
	public void addMenu(String name, TopMenuSection menu) {
		if (menu == null) {
			throw new IllegalArgumentException("No menu specified");
		}
		// Whitespace-only names count as blank, so " " falls back to getMenuId(); a put with an
		// existing name replaces the earlier section.
		if (name == null || name.trim().isEmpty()) {
			name = menu.getMenuId();
		}
		if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}
		
		m_sections.put(name, menu);
		
		updateMenu();
	}
	
	public void removeMenu(String name) {
		if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}
		
		m_sections.remove(name);
		
		updateMenu();
	}

	public void removeMenu(TopMenuSection menu) {
		if (menu == null) {
			throw new IllegalArgumentException("No menu specified");
		}
		
		// Removes by the section's id, so a section added under a different explicit name stays
		// registered.
		m_sections.remove(menu.getMenuId());
		
		updateMenu();
	}
	
	// ------------------------------------------------------------------------------------------------------------------
	//			Implementation
	// ------------------------------------------------------------------------------------------------------------------
	private void updateMenu() {
		// Discards every current top-level menu and creates one new DynamicMenuItem per section,
		// so older references to top-level menus no longer belong to the bar.
		removeAll();
		List<String> sectionNames = new ArrayList<String>();
		
		sectionNames.addAll(m_sections.keySet());
		
		// String order, not numeric: "10_X" sorts before "9_Y", so keys need equal-width prefixes
		// to order numerically.
		Collections.sort(sectionNames);
		
		for (String sectionName : sectionNames) {
			TopMenuSection section = m_sections.get(sectionName);
			add(new DynamicMenuItem(section));
		}
		
		UIThreadUtils.refreshLater(this);
	}
	
	// ------------------------------------------------------------------------------------------------------------------
	//			Utilities
	// ------------------------------------------------------------------------------------------------------------------
	protected static class DynamicMenuItem extends JMenu {
		
		private static final long serialVersionUID = 1L;
		
		private final TopMenuSection m_section;
		
		protected DynamicMenuItem(TopMenuSection section) {
			m_section = section;
			
			setText(section.getMenuName());
			setName("menuItem:" + section.getMenuName());
			// A null mnemonic leaves the menu without one.
			if (section.getMnemonic() != null) {
				setMnemonic(section.getMnemonic());
			}

			addMenuListener(new MenuListener() {
				
				@Override
				public void menuSelected(MenuEvent e) {
					handleMenuSelected();
				}
				
				@Override
				public void menuDeselected(MenuEvent e) {
				}
				
				@Override
				public void menuCanceled(MenuEvent e) {
				}
			});
		}

		protected void handleMenuSelected() {
			
			// Clears the items from the previous opening so they are not duplicated.
			removeAll();
			
			JMenu sectionMenu = m_section.buildMenu();
			
			if (sectionMenu != null) {
				// getMenuComponents returns a copy of the children array, so the loop is
				// unaffected as each add moves a child out of sectionMenu, since a Swing component
				// has one parent.
				for (Component child : sectionMenu.getMenuComponents()) {
					add(child);			
				}
			}
		}
	}
}
