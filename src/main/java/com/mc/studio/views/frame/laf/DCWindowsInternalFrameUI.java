package com.mc.studio.views.frame.laf;

import com.mc.studio.utils.ergsoftware.EGRSimpleDropShadowBorder;
import com.sun.java.swing.plaf.windows.WindowsInternalFrameUI;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.border.CompoundBorder;

public class DCWindowsInternalFrameUI extends WindowsInternalFrameUI {

    /**
     * Constructs a DCWindowsInternalFrameUI
     * @param w the internal frame
     */
    public DCWindowsInternalFrameUI(JInternalFrame w) {
        super(w);
    }

    protected JComponent createNorthPane(JInternalFrame w) {
        // Assigning the inherited titlePane field makes the superclass work with this subclass
        // pane rather than the default one.
        titlePane = new DCWindowsInternalFrameTitlePane(w);
        return titlePane;
    }

    /**
     * Installs the defaults and wraps the border of the internal frame with a drop shadow border.
     */
    @Override
    public void installDefaults() {
        super.installDefaults();
        // Any existing border stays inside the drop shadow. With no border, the shadow alone is
        // set, because a CompoundBorder is only built around a non-null border.
        frame.setBorder(frame.getBorder() != null
                ? new CompoundBorder(new EGRSimpleDropShadowBorder(.55f), frame.getBorder())
                : new EGRSimpleDropShadowBorder(.55f));
    }

}
