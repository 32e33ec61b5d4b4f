/*
 * Menu action labelled Enterprise Portal that opens the Blueprint page for the logged-in user. It
 * builds the URL from the default studio context's current user each time it is clicked.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.util.BrowserControl;
import com.mc.common.util.url.builders.BlueprintUrlBuilder;
import com.mc.studio.DAStudioContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens up the Blueprint page for the customer logged in
 */
public class ShowTCEPortal extends AbstractAction
{
    private static final long serialVersionUID = 1l;

    public ShowTCEPortal()
    {
        super("Enterprise Portal...");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The default context must be a DAStudioContext, or this cast throws ClassCastException.
        DAStudioContext context = (DAStudioContext)DAStudioContext.getDefaultContext();
        BlueprintUrlBuilder builder = new BlueprintUrlBuilder(context.getDataAccess().getMuser());

        String blueprintUrl = builder.buildBlueprintUrl();
        BrowserControl.displayURL(blueprintUrl);
    }
}
