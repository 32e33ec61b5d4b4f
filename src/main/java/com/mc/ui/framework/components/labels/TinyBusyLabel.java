package com.mc.ui.framework.components.labels;

import java.awt.Dimension;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * A small (16x16) busy spinner; setBusy(true) starts it turning.
 */
public class TinyBusyLabel extends JXBusyLabel
{
    private static final long serialVersionUID = 1L;

    public TinyBusyLabel()
    {
        super( new Dimension( 16, 16 ) );
    }
}
