/*
 * Turns a released Ctrl+Shift+D key into opening the discovery editor through OpenStudioEditor,
 * acting on the frame given at construction.
 */
package com.mc.studio.listeners;

import com.mc.studio.MainFrame;
import com.mc.studio.actions.OpenStudioEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles studio-wide keyboard shortcuts.
 */
public class DAStudioKeyListener extends KeyAdapter
{
	private final MainFrame m_mainFrame;
	
	public DAStudioKeyListener(MainFrame mainFrame)
	{
		this.m_mainFrame = mainFrame;
	}

	@Override
    public void keyReleased(KeyEvent e) 
	{
		// ctrl-shift combinations
		if (e.isControlDown() && e.isShiftDown())
		{
			int keyCode = e.getKeyCode();
			
			// shift-ctrl-d switch to discover studio
			if (keyCode == KeyEvent.VK_D)
			{
				// The action is run directly with a synthetic event whose id is 0 and whose
				// command is empty.
				new OpenStudioEditor(m_mainFrame, "DISCOVERY").actionPerformed(new ActionEvent(this, 0, ""));
			}
		}
    }
}
