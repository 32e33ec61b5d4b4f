/*
 * Startup task that wires the main frame to global listeners. It routes application events to the
 * log, adds a window listener and key handling, and maps F10 in menu bars to a no-op. It also
 * hooks the macOS About and Quit menu items to the studio's About and Exit actions, building a new
 * action object for each event.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.common.Log;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.listeners.DAStudioKeyListener;
import com.mc.studio.listeners.DAStudioWindowListener;
import com.mc.studio.views.menubar.actions.ExitStudio;
import com.mc.studio.views.menubar.actions.ShowAbout;
import com.mc.ui.framework.Context;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.roydesign.mac.MRJAdapter;

public class AttachUIListeners implements LauncherTask {
    private final MainFrame m_mainFrame;
    
    public AttachUIListeners(MainFrame mainFrame) {
        m_mainFrame = mainFrame;
    }

    @Override
    public void run() {
        Log.setGlobalAppEvent(m_mainFrame.getAppEventLisener());
        m_mainFrame.addWindowListener(new DAStudioWindowListener());
        final DAStudioKeyListener keyListener = new DAStudioKeyListener(m_mainFrame);
        m_mainFrame.addKeyListener(keyListener);
        // Key events go to the focused child, not to the frame, so the keys released anywhere in
        // the frame's window are handed to the same listener.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                // The window-ancestor check limits this to components inside the main frame, so
                // key releases in dialogs and other windows are not passed on.
                if (e.getID() == KeyEvent.KEY_RELEASED && SwingUtilities.getWindowAncestor(e.getComponent()) == m_mainFrame) {
                    keyListener.keyReleased(e);
                }
                // Returning false leaves the event to be delivered to its component as usual.
                return false;
            }
        });

        //Pressing F10 does nothing instead of activating the menu bar.
        Object[] windowBindings = { "F10", "doNothing" };
        UIManager.put("MenuBar.windowBindings", windowBindings);

        //Mac OS X Support
        MRJAdapter.addAboutListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The About action is bound to the main frame.
                new ShowAbout(m_mainFrame).actionPerformed(e);
            }
        }); 

        MRJAdapter.addQuitApplicationListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Quit runs the ExitStudio action with the default context rather than with the
                // frame.
                new ExitStudio(Context.getDefaultContext()).actionPerformed(e);
            }
        });
    }

    @Override
    public String getTaskName() {
        return "attach UI listeners";
    }

   
}
