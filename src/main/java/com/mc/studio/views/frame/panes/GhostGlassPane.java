package com.mc.studio.views.frame.panes;

import javax.swing.JPanel;

/**
 * The frame's glass pane while the studio is usable: transparent, and with no mouse listeners
 * of its own, so every event reaches the components below it.
 */
public class GhostGlassPane extends JPanel
{
    private static final long serialVersionUID = 1L;

    public GhostGlassPane()
    {
        setOpaque( false );
    }
}
