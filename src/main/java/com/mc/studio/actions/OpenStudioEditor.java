/*
 * Swing action bound to one editor ID. When it fires, it reports that editor as opened to the main
 * frame, which also serves as the editor change listener. The event it sends carries the frame as
 * its source and the stored ID.
 */
package com.mc.studio.actions;

import com.mc.studio.MainFrame;
import com.mc.studio.listeners.DAStudioEditorChangeListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenStudioEditor extends AbstractAction
{
	private static final long serialVersionUID = 1L;


	 public static String KEY_LAST_OPEN_EDITOR = "last_open_editor";

	 private final MainFrame m_mainFrame;

	 private final String m_editorID;

	 private final DAStudioEditorChangeListener m_editorChangeListener;

	 // ==============================================
	 // ctor
	 // ==============================================

	 public OpenStudioEditor(MainFrame mainFrame, String editorID)
	 {
		 super();

		 m_mainFrame = mainFrame;

		 // this is the MainFrame as well
		 m_editorChangeListener = m_mainFrame;

		 m_editorID = editorID;
	 }


	 // ============================================
	 // interface  ActionListener
	 // ============================================

	 @Override
	 public void actionPerformed(ActionEvent e)
	 {
		 // tell the main frame an editor has been opened
		 m_editorChangeListener.editorOpened(
				 new DAStudioEditorChangeListener.EditorOpenedEvent(m_mainFrame, m_editorID) );
	 }

}
