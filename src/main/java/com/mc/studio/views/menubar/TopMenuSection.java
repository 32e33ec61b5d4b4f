/*
 * Abstract base for a menu section: it holds a required display name, an id and an optional
 * mnemonic, and leaves buildMenu to subclasses. Callers use the returned JMenu only as a container
 * whose children they move into their own menu.
 */
package com.mc.studio.views.menubar;

import javax.swing.JMenu;

public abstract class TopMenuSection {

	// ------------------------------------------------------------------------------------------------------------------
	//			Attributes
	// ------------------------------------------------------------------------------------------------------------------
	private final String m_menuId;
	private final String m_menuName;
	/**
	 * Null means no mnemonic, and DynamicMenuItem then sets none.
	 */
	private Character m_mnemonic = null;
	
	// ------------------------------------------------------------------------------------------------------------------
	//			Constructors
	// ------------------------------------------------------------------------------------------------------------------
	public TopMenuSection(String menuName) {
		this(menuName, ""); // $NON-NLS-1$
	}
	
	public TopMenuSection(String menuName, String menuId) {
		super();
	
		if (menuName == null) {
			throw new IllegalArgumentException("No menu name specified");
		}
		
		m_menuName = menuName;
		// A null id is stored as "", so getMenuId never returns null and containers falling back
		// to it use "" as the key.
		m_menuId = menuId == null ? "" : menuId; // $NON-NLS-1$
	}
	
	// ------------------------------------------------------------------------------------------------------------------
	//			Public methods
	// ------------------------------------------------------------------------------------------------------------------
	public String getMenuName() {
		return m_menuName;
	}
	
	public String getMenuId() {
		return m_menuId;
	}
	
	public abstract JMenu buildMenu();
	
	public Character getMnemonic() {
		return m_mnemonic;
	}
	
	public void setMnemonic(Character mnemonic) {
		m_mnemonic = mnemonic;
	}
}
