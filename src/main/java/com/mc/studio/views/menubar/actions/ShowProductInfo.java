/*
 * Menu action that opens the product announcement page in the browser.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.common.Config;
import com.mc.common.resource.Messages;
import com.mc.common.util.BrowserControl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows Product Information.
 */
public class ShowProductInfo extends AbstractAction
{
    private static final long serialVersionUID = 1l;

    /**
     * Constructor
     */
    public ShowProductInfo()
    {
        super(Messages.MSG_COMPONENT_PRODUCT_INFORMATION);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Reads the configured URL, falling back to a built-in default, then writes it back and
        // saves, so after the first click that default is stored in the saved configuration.
        String url = Config.get("harmony.daStudioAnnouncementUrl", "http://www.product.example/index.aspx?sid=2");
        Config.put("harmony.daStudioAnnouncementUrl", url);
        Config.save();
        BrowserControl.displayURL(url);
    }
}
