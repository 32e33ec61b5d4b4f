/*
 * Swing action that collapses or expands the shortcuts sidebar, fixed to one direction per
 * instance. It first records the collapsed flag in the frame's UI state tracker. Then, on the UI
 * thread, it moves the main split divider, updates the sidebar of a regular main frame and
 * schedules a refresh. Collapse and expand share the tracker key for the divider position, so
 * expanding can return to the width in use before the collapse.
 */
package com.mc.studio.actions;

import com.mc.studio.MainFrame;
import com.mc.studio.MainFrameRegular;
import com.mc.ui.framework.UIStateTracker;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JSplitPane;

public class ToggleStudioShortcutsBar extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	public static String KEY_SIDEBAR_COLLAPSED = "sidebar_collapsed";

	 private final MainFrame m_mainFrame;
	 private final boolean m_doHide;

	// ==============================================
	 // ctor
	 // ==============================================

	 public ToggleStudioShortcutsBar(MainFrame mainFrame, boolean doHide)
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
		 stateTracker.put(KEY_SIDEBAR_COLLAPSED, m_doHide);

		 // Do this in the UI thread
		 UIThreadUtils.runInUIThread(new Runnable()
			{
				@Override
				public void run ()
				{
					// update UI first from saved settings

					final JSplitPane split = m_mainFrame.getMainSplit();
					if (split == null)
					{
						return;
					}

					if (m_doHide)
					{
						final int newLocation = 45;
						split.setDividerSize(-1);

						// Read before the divider moves, so the pre-collapse position (or 220 when
						// none is stored) can be written back afterwards.
						final int oldLocation = stateTracker.get("main_split_divider", 220);

						split.setDividerLocation(newLocation);

						// restore the remembered divider position once the collapse has been applied
						UIThreadUtils.runInUIThread(new Runnable ()
						{
							@Override
							public void run ()
							{
								stateTracker.put("main_split_divider", oldLocation);
							}
						}
						);
					}
					else
					{
						// Expanding never goes narrower than 220: a stored 150 opens at 220, while
						// a stored 300 opens at 300.
						final int newLocation = stateTracker.get("main_split_divider", 220);
						split.setDividerSize(3);

						if (newLocation < 220)
						{
							split.setDividerLocation(220);
						}
						else
						{
							split.setDividerLocation(newLocation);
						}
					}

					 // Frames that are not MainFrameRegular skip both the sidebar update and the
					 // refresh below.
					 if(!(m_mainFrame instanceof MainFrameRegular))
					 {
						 return;
					 }
					 ( (MainFrameRegular)m_mainFrame).getSidebar().setCollapsed(m_doHide);

					UIThreadUtils.refreshLater(m_mainFrame);
				}
			});
	 }
}
