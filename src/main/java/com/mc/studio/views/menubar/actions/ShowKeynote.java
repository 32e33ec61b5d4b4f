/*
 * Menu action that maps a display label to a portal key. On click it builds that portal's URL and
 * parameters for the current user and passes them to BrowserControl.displayURLWithPOST.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.util.BrowserControl;
import com.mc.common.util.url.builders.KeynoteUrlBuilder;
import com.mc.studio.DAStudioContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens a portal URL chosen by the portal type given to the constructor:
 * "MyKeynote", "Keynote Service Center" or "Keynote Support Central".
 */
public class ShowKeynote extends AbstractAction
{
    private static final long serialVersionUID = 1l;

    /**
     * Holds one of mykeynote, ksc or support, while the label itself stays as the action's visible
     * name.
     */
    protected final String m_portalType;

    public ShowKeynote(String portalType)
    {
        super(portalType);

        // Label matching is exact and case-sensitive, so any other label, such as "My Keynote",
        // falls back to mykeynote; a null label throws NullPointerException here.
        if (portalType.equals("MyKeynote"))
        {
            m_portalType = "mykeynote";
        }
        else if (portalType.equals("Keynote Service Center"))
        {
            m_portalType = "ksc";
        }
        else if (portalType.equals("Keynote Support Central"))
        {
            m_portalType = "support";
        }
        else
        {
            m_portalType = "mykeynote"; // def: MyKeynote
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        final DAStudioContext context = (DAStudioContext)DAStudioContext.getDefaultContext();
        KeynoteUrlBuilder builder = new KeynoteUrlBuilder(context.getDataAccess().getMuser());

        String portalURL = builder.buildKeynoteUrl(m_portalType);
        String portalParam = builder.buildKeynoteParam(m_portalType);

        BrowserControl.displayURLWithPOST(portalURL + "?" + portalParam);
    }
}
