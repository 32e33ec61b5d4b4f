package com.mc.studio.views.sidebar.adapters;

import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.studio.views.sidebar.impl.SidebarController;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * ExecuteEditorAction is an action that is used to open an editor in
 * the main view and also execute an action against the editor control
 * (e.g. activate a "New Game" dialog in a games editor page).
 **/
public class ExecuteEditorAction extends ShowPanelEditor
{
	private static final long serialVersionUID = 1L;

	protected final Action m_action;  
	protected final SidebarController m_controller;
	
	public ExecuteEditorAction(Action action, PanelEditor panelEditor, SidebarController controller)
	{
		super(panelEditor);
		
		if (action == null)
		{
			throw new IllegalArgumentException("No action specified");
		}
		
		m_action = action;
		m_controller = controller;
		
		// Overwrites the name and icon ShowPanelEditor took from the panel editor, so the sidebar
		// shows the action rather than the editor.
		putValue(NAME, action.getValue(NAME));
		putValue(SMALL_ICON, action.getValue(SMALL_ICON));
	}
	
	@Override
	public String getID()
	{
		// Extends the editor's ID so several actions on one editor get distinct IDs, e.g.
		// "<editorId>:com.x.NewGame: 12345".
		return super.getID() + ":" + m_action.getClass().getName() + ": " + m_action.hashCode();
	}
	
	@Override 
	public SidebarItemType getItemType()
	{
		return SidebarItemType.REGULAR;
	}

	/**
	 * Executes the actions
	 * 
	 * @param e The action event
	 * @throws Exception Any exception raised by executing the action
	 */
	@Override
	protected void execute(final ActionEvent e) throws Exception
	{
		// This ends up showing the panel editor.
		super.execute(e);
		// Moves the sidebar selection to this item's composite ID once the editor is open. The
		// controller is not checked in the constructor and must be non-null here.
		m_controller.setSelectedItem(getID());
		// The wrapped action always runs on the UI thread, after the editor is shown.
		UIThreadUtils.runInUIThread(new Runnable() {

			@Override
			public void run()
			{
				m_action.actionPerformed(e);
			}
		});
	}
}
