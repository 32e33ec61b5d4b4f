package com.mc.studio.views.sidebar.adapters;

import com.mc.studio.views.sidebar.panels.PanelEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * EditorWelcomeAction is an action that is used to open an editor in
 * the main view and also execute an action against the editor control
 * (e.g. activate a "New Game" dialog in a games editor page).
 **/
public class EditorWelcomeAction extends ShowPanelEditor
{
	private static final long serialVersionUID = 1L;

	private final Action m_welcomeAction;  
	
	/**
	 * Ctor
	 * 
	 * @param welcomeAction The action for the sidebar item
	 * @param panelEditor The panel editor
	 */
	public EditorWelcomeAction(Action welcomeAction, PanelEditor panelEditor)
	{
		// panelEditor is dereferenced in the ShowPanelEditor constructor, so a null editor fails
		// there with a NullPointerException before the welcome action is checked.
		super(panelEditor);
		
		if (welcomeAction == null)
		{
			throw new IllegalArgumentException("No welcome action specified");
		}
		
		m_welcomeAction = welcomeAction;
	}

	/**
	 * Executes the actions
	 * 
	 * @param e The action event
	 * @throws Exception Any exception raised by executing the action
	 */
	@Override
	protected void execute(ActionEvent e) throws Exception
	{
		// Show the panel editor first, then run the welcome action
		super.execute(e);
		// Gets the same event and runs on the thread that calls execute, with no hand-off to the
		// UI thread.
		m_welcomeAction.actionPerformed(e);
	}
}
