package com.mc.ui.framework.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * Helpers that restyle components.
 */
public class ComponentUtils
{
    /**
     * Gives the container and every component inside it a white background.
     *
     * @param container the container to whiten
     */
    public static void makeWhite( Container container )
    {
        container.setBackground( Color.white );
        for( Component child : container.getComponents() )
        {
            if( child instanceof Container )
            {
                makeWhite( (Container)child );
            }
            else
            {
                child.setBackground( Color.white );
            }
        }
    }

    /**
     * Switches the component's font to the bold style of the same font.
     *
     * @param component the component
     */
    public static void makeBold( JComponent component )
    {
        component.setFont( component.getFont().deriveFont( Font.BOLD ) );
    }
}
