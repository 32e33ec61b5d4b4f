package com.mc.ui.framework.utils;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Helpers for context menus.
 */
public class ContextMenuUtils
{
    /**
     * Moves the entries of a menu into a new popup menu, in the same order.
     *
     * @param menu the menu whose entries are moved; it is left empty
     * @return the popup menu
     */
    public static JPopupMenu toPopupMenu( JMenu menu )
    {
        JPopupMenu popup = new JPopupMenu();
        for( Component entry : menu.getMenuComponents() )
        {
            popup.add( entry );
        }
        return popup;
    }
}
