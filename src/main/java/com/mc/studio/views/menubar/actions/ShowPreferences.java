/*
 * Menu action that shows the main frame's options dialog; the constructor requires a non-null
 * frame and throws IllegalArgumentException otherwise.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.studio.MainFrame;
import com.mc.studio.views.dialogs.OptionsDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowPreferences extends AbstractAction
{
    private static final long serialVersionUID = 1l;

    private final MainFrame m_mainFrame;

    public ShowPreferences(MainFrame mainFrame)
    {
        super("Preferences...");

        if (mainFrame == null)
        {
            throw new IllegalArgumentException("No main frame specified");
        }

        m_mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The dialog comes from the frame rather than being built here, so each click shows again
        // whatever instance the frame returns.
        OptionsDialog dialog = m_mainFrame.getOptionsDialog();
        dialog.setVisible(true);
    }
}
