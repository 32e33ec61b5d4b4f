// Stand-in for the JDK's Windows look-and-feel WindowsDesktopManager (only in Windows builds of the
// JDK): a desktop manager that follows the MDI model on top of the default one.
package com.sun.java.swing.plaf.windows;

import java.beans.PropertyVetoException;
import java.lang.ref.WeakReference;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

/**
 * As in MDI, the activated frame is also the selected one, and when the user switches away from
 * a maximized frame the newly activated frame takes over the maximized state.
 */
public class WindowsDesktopManager extends DefaultDesktopManager
{
    private static final long serialVersionUID = 1L;

    /**
     * The frame activated last; weak, so a closed frame is not kept alive.
     */
    private WeakReference<JInternalFrame> m_currentFrame;

    @Override
    public void activateFrame( JInternalFrame frame )
    {
        JInternalFrame previous = m_currentFrame != null ? m_currentFrame.get() : null;
        super.activateFrame( frame );
        m_currentFrame = new WeakReference<JInternalFrame>( frame );
        try
        {
            if( previous != null && previous != frame && previous.isMaximum() && !previous.isIcon()
                    && frame.isMaximizable() )
            {
                previous.setMaximum( false );
                frame.setMaximum( true );
            }
            if( !frame.isSelected() )
            {
                // Selecting comes back here through the frame's UI; the frame is current by then.
                frame.setSelected( true );
            }
        }
        catch( PropertyVetoException e )
        {
            // A vetoing frame keeps its state.
        }
    }
}
