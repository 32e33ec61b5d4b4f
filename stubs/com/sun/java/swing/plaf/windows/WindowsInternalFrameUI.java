// Stand-in for the JDK's Windows look-and-feel WindowsInternalFrameUI (only in Windows builds of
// the JDK): the internal-frame UI, here the basic one.
package com.sun.java.swing.plaf.windows;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The basic internal-frame UI under the Windows class name, for subclasses built on it.
 */
public class WindowsInternalFrameUI extends BasicInternalFrameUI
{
    public WindowsInternalFrameUI( JInternalFrame frame )
    {
        super( frame );
    }
}
