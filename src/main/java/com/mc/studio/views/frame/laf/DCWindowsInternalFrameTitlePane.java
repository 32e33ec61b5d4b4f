/*
 * A Windows internal-frame title pane that reports its width 20 pixels narrower than laid out,
 * never below zero.
 */
package com.mc.studio.views.frame.laf;

import com.sun.java.swing.plaf.windows.WindowsInternalFrameTitlePane;

import javax.swing.JInternalFrame;

public class DCWindowsInternalFrameTitlePane extends WindowsInternalFrameTitlePane {

    public DCWindowsInternalFrameTitlePane(JInternalFrame f) {
        super(f);
    }

    @Override
    public int getWidth() {
        return Math.max(0, super.getWidth() - 20);
    }
}
