// Stand-in for the JDK's Windows look-and-feel WindowsInternalFrameTitlePane (only in Windows
// builds of the JDK): an internal frame's title bar, here the basic one.
package com.sun.java.swing.plaf.windows;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * The basic title bar under the Windows class name, for subclasses built on it.
 */
public class WindowsInternalFrameTitlePane extends BasicInternalFrameTitlePane
{
    private static final long serialVersionUID = 1L;

    public WindowsInternalFrameTitlePane( JInternalFrame frame )
    {
        super( frame );
    }
}
