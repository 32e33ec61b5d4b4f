/*
 * Menu action labelled Result Portal that opens the result portal entry page, with the URL built
 * by ResultPortalURLBuilder from the main frame's current user.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.util.BrowserControl;
import com.mc.common.util.url.builders.ResultPortalURLBuilder;
import com.mc.studio.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowProofPortal extends AbstractAction
{
    private static final long serialVersionUID = 1l;

    private MainFrame m_mainFrame;

    public ShowProofPortal(MainFrame mainFrame)
    {
        super("Result Portal...");
        m_mainFrame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The main frame must be non-null, because it is first used here, on click.
        ResultPortalURLBuilder urlBuilder = new ResultPortalURLBuilder(m_mainFrame.getDataAccess().getMuser());

        String url = urlBuilder.buildPortalEntryURL();
        BrowserControl.displayURL(url);
    }
}
