/*
 * Menu action, named by the customer model's web component name, that opens the admin portal entry
 * URL built by ShowAdminPortal for the current user.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.util.BrowserControl;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.studio.DAStudioContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Display the Web component url.
 */
public class ShowWebComponent extends AbstractAction
{
    private static final long serialVersionUID = 1l;

    public ShowWebComponent()
    {
        super(StaticCustomerModel.getWebComponentName());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DAStudioContext context = (DAStudioContext)DAStudioContext.getDefaultContext();

        // A new builder is made per click, so it uses the default context's user at that moment.
        ShowAdminPortal portal = new ShowAdminPortal(context.getDataAccess().getMuser());
        BrowserControl.displayURL(portal.buildPortalEntryURL());
    }
}
