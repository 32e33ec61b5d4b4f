package com.mc.ui.framework;

import javax.swing.JFrame;

/**
 * Handles the cursor of an application frame.
 */
public class CursorManager
{
    private final JFrame m_frame;

    /**
     * @param frame the frame whose cursor is handled
     */
    public CursorManager( JFrame frame )
    {
        m_frame = frame;
    }
}
