/*
 * Menu action that opens the about dialog each time it is clicked, owned by the given main frame
 * and using the default context.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.resource.Messages;
import com.mc.studio.MainFrame;
import com.mc.studio.views.dialogs.AboutDialog;
import com.mc.ui.framework.Context;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Displays about dialog.
 */
public class ShowAbout extends AbstractAction
{
    private static final long serialVersionUID = 1l;

    private final MainFrame m_mainFrame;

    /**
     * Constructor
     * 
     * @param mainFrame
     *            - Main window
     */
    public ShowAbout(MainFrame mainFrame)
    {
        super(Messages.MSG_COMPONENT_ABOUT);
        m_mainFrame = mainFrame;
    }

    /**
     * Displays about dialog.
     * 
     * @param e
     *            - action event
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A new dialog is built on each click, so nothing from an earlier opening is reused.
        AboutDialog aboutDialog = new AboutDialog(m_mainFrame, Context.getDefaultContext());
        aboutDialog.showDialog();
    }
}
