package com.mc.studio.views.sidebar.adapters;

import com.mc.studio.MainFrame;
import com.mc.studio.actions.OpenStudioEditor;
import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.ui.framework.Context;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * ShowPanelEditor is an action that can be used to show a panel
 * editor in the editor page.
 **/
public class ShowPanelEditor extends SidebarAction
{
	private static final long serialVersionUID = 1L;

	protected final MainFrame m_mainFrame;
	protected final PanelEditor m_panelEditor;
	protected final SidebarItemType m_itemType;
	
	/**
	 * Ctor
	 * This assumes the sidebar item will be an item_parent
	 * 
	 * @param panelEditor The panelEditor
	 */
	public ShowPanelEditor(PanelEditor panelEditor)
	{
		// Items built this way are parents that can be expanded.
		this(panelEditor, SidebarItemType.ITEM_PARENT);
	}
	
	/**
	 * Ctor
	 * 
	 * @param panelEditor The panel editor
	 * @param itemType The item type
	 */
	public ShowPanelEditor(PanelEditor panelEditor, SidebarItemType itemType)
	{
		// panelEditor must be non-null. It is dereferenced before any check, so null throws a
		// NullPointerException rather than IllegalArgumentException.
		super(panelEditor.getMenuText(), Context.getDefaultContext());
		
		if (itemType == null)
		{
			throw new IllegalArgumentException("No item type specified");
		}
		
		m_panelEditor = panelEditor;
		m_itemType = itemType;
		// The main frame is captured once. Later changes on the editor are not seen.
		m_mainFrame = panelEditor.getMainFrame();
		
		putValue(NAME, panelEditor.getMenuText());
		// A missing 24-pixel icon URL yields a null icon rather than an error.
		putValue(SMALL_ICON, createIcon(panelEditor.getIcon24()));
	}

	/**
	 * Executes the actions
	 * 
	 * @param e The action event
	 * @throws Exception Any exception raised by executing the action
	 */
	protected void execute(ActionEvent e) throws Exception
	{
		// This ends up selecting it and showing the panel editor.
		OpenStudioEditor openAction = new OpenStudioEditor(m_mainFrame, m_panelEditor.getID()); 
		// A new OpenStudioEditor is created on every run, keyed only by the editor's ID.
		openAction.actionPerformed(e);
	}
	
	@Override
	public SidebarItemType getItemType()
	{
		return m_itemType;
	}
	
	@Override
	public String getID()
	{
		// Equal to the editor's ID, so two ShowPanelEditors for the same editor share an ID.
		return m_panelEditor.getID();
	}
	
	private static Icon createIcon(URL iconURL)
	{
		return (iconURL != null)
				? new ImageIcon(iconURL)
					: null;
	}
}
