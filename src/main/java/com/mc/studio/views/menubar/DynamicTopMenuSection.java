/*
 * Combines named subsections into one menu: buildMenu sorts the names as strings, builds each
 * subsection and appends the children of each non-empty result, with separators between groups.
 * Unlike DynamicMenuBar, adding or removing a subsection triggers no rebuild. Changes show on the
 * next buildMenu call, which a DynamicMenuItem makes when its menu opens.
 */
package com.mc.studio.views.menubar;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

public class DynamicTopMenuSection extends TopMenuSection {

	// ------------------------------------------------------------------------------------------------------------------
	//			Attributes
	// ------------------------------------------------------------------------------------------------------------------
	protected final Map<String, TopMenuSection> m_sections = new HashMap<String, TopMenuSection>();
	
	// ------------------------------------------------------------------------------------------------------------------
	//			Constructors
	// ------------------------------------------------------------------------------------------------------------------
	public DynamicTopMenuSection(String menuName) {
		super(menuName);
	}

	// ------------------------------------------------------------------------------------------------------------------
	//			Public methods
	// ------------------------------------------------------------------------------------------------------------------
	public void addMenu(TopMenuSection menu) {
		if (menu == null) {
			throw new IllegalArgumentException("No menu specified");
		}
		addMenu(menu.getMenuId(), menu);
	}

	/**
	 * Blank names fall back to the subsection's id, which is "" for sections made with the
	 * one-argument constructor; an existing name is replaced.
	 */
	public void addMenu(String name, TopMenuSection menu) {
		if (menu == null) {
			throw new IllegalArgumentException("No menu specified");
		}
		if (name == null || name.trim().isEmpty()) {
			name = menu.getMenuId();
		}
		if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}
		
		m_sections.put(name, menu);
	}

	public void removeMenu(String name) {
		if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}
		
		m_sections.remove(name);
	}

	/**
	 * Removes by id only; a subsection added under a different explicit name is not found this
	 * way.
	 */
	public void removeMenu(TopMenuSection menu) {
		if (menu == null) {
			throw new IllegalArgumentException("No menu specified");
		}
		
		m_sections.remove(menu.getMenuId());
	}

	/**
	 * Counts registered subsections, not the items they build, so an empty subsection still counts
	 * as one.
	 */
	public int itemCount() {
	    return m_sections.keySet().size();
	}
	
	@Override
    public JMenu buildMenu() {
	    JMenu result = new JMenu();
	    List<String> sectionNames = new ArrayList<String>();
	    boolean previousSectionHasChildren = false;
	    
	    sectionNames.addAll(m_sections.keySet());
	    
	    Collections.sort(sectionNames);
	    
	    for (int i = 0; i < sectionNames.size(); i++) {
	        String sectionName = sectionNames.get(i);
	        TopMenuSection section = m_sections.get(sectionName);
	        // Each subsection's buildMenu must return a JMenu; a null result throws
	        // NullPointerException on the next line.
	        JMenu sectionMenu = section.buildMenu();
            Component[] children = sectionMenu.getMenuComponents();
	        
	        boolean sectionHasChildren = (children != null && children.length > 0);
	        
	        // If section contains something, prepend a separator
	        if (sectionHasChildren) {
	            // A separator is added when an earlier section had items. Example: A has 2 items,
	            // B is empty, C has 1 item. The result is A's two items, a separator, then C's item.
	            if (previousSectionHasChildren) {
	                result.addSeparator();
	            }

	            for (Component child : children) {
	                // Adding moves the child out of sectionMenu into result, since a Swing
	                // component has a single parent.
	                result.add(child);
	            }
	        }
	        
	        previousSectionHasChildren |= sectionHasChildren;
	    }
	    
	    return result;
	}
}
