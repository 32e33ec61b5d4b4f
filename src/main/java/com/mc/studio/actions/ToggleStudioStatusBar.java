/*
 * Swing action that shows or hides the main frame's status bar, fixed to one direction per
 * instance. It saves the collapsed flag in the UI state tracker at once, then changes the bar's
 * visibility and schedules a refresh on the UI thread.
 */
package com.mc.studio.actions;

import com.mc.studio.MainFrame;
import com.mc.ui.framework.UIStateTracker;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ToggleStudioStatusBar extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	public static String KEY_STATUS_BAR_COLLAPSED = "statusbar_collapsed";

	 private final MainFrame m_mainFrame;
	 private final boolean m_doHide;

	// ==============================================
	 // ctor
	 // ==============================================

	 public ToggleStudioStatusBar(MainFrame mainFrame, boolean doHide)
	 {
		 super();

		 m_mainFrame = mainFrame;
		 m_doHide = doHide;
	 }

	 // ============================================
	 // interface  ActionListener
	 // ============================================

	 @Override
	 public void actionPerformed(ActionEvent e)
	 {
		 final UIStateTracker stateTracker = m_mainFrame.getUIStateTracker();
		 // The flag is stored before the UI work is handed off, so the tracker holds the new state
		 // even if the visibility change runs later.
		 stateTracker.put(KEY_STATUS_BAR_COLLAPSED, m_doHide);


		 // Do this in the UI thread
		 UIThreadUtils.runInUIThread(new Runnable()
		 {
			@Override
			public void run ()
			{
				// show or hide the status bar
				m_mainFrame.getStatusBar().setVisible(!m_doHide);

				UIThreadUtils.refreshLater(m_mainFrame);
			}
		});
	 }
}
