package com.mc.studio.views.frame;

import com.mc.common.multiplatform.MultiPlatformUtil;
import com.mc.studio.views.frame.laf.DCWindowsInternalFrameUI;
import com.mc.studio.views.frame.panes.DCDesktopPane;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.InternalFrameUI;

/**
 * This is an internal frame for the Studio framework.
 * It will take care of adding and removing itself from the desktop pane.
 */
public class DCInternalFrame extends JInternalFrame implements InternalFrameListener 
{
	/**
	 * Desktop pane the frame adds itself to and removes itself from. It is never null-checked, and
	 * showing, centering, activating and removing all dereference it.
	 */
	protected DCDesktopPane 	m_desktopPane;
	
	/**
	 * Constructs a DCInternalFrame with the given parameters
	 * @param desktopPane - Specifies the desktop pane e.g. Base Desktop pane.
	 */
	public DCInternalFrame(DCDesktopPane desktopPane)
	{
		// Untitled, and not resizable, closable, maximizable or iconifiable.
		this(desktopPane, "", false, false, false, false);
	}
	/**
	 * Constructs a DCInternalFrame with the given parameters
	 * @param desktopPane - Specifies the desktop pane e.g. Base Desktop pane.
	 * @param title - Specifies the title of the internal frame.
	 * 
	 */
	public DCInternalFrame(DCDesktopPane desktopPane, String title)
	{
		this(desktopPane, title, false, false, false, false);
	}
	/**
	 * Constructs a DCInternalFrame with the given parameters
	 * @param desktopPane - Specifies the desktop pane e.g. Base Desktop pane.
	 * @param title - Specifies the title of the internal frame.
	 * @param resizable - This value specifies if the internal frame can be resized
	 */
	public DCInternalFrame(DCDesktopPane desktopPane, String title, boolean resizable)
	{
		this(desktopPane, title, resizable, false, false, false);
	}
	/**
	 * Constructs a DCInternalFrame with the given parameters
	 * @param desktopPane - Specifies the desktop pane e.g. Base Desktop pane.
	 * @param title - Specifies the title of the internal frame.
	 * @param resizable - This value specifies if the internal frame can be resized
	 * @param closable - This values specifies if the internal frame can be closed
	 */
	public DCInternalFrame(DCDesktopPane desktopPane, String title, boolean resizable, boolean closable)
	{
		this(desktopPane, title, resizable, closable, false, false);
	}
	/**
	 * Constructs a DCInternalFrame with the given parameters
	 * @param desktopPane - Specifies the desktop pane e.g. Base Desktop pane.
	 * @param title - Specifies the title of the internal frame.
	 * @param resizable - This value specifies if the internal frame can be resized
	 * @param closable - This values specifies if the internal frame can be closed
	 * @param maximizable - This value specifies if the internal frame can be maximized
	 */
	public DCInternalFrame(DCDesktopPane desktopPane, String title, boolean resizable, boolean closable, boolean maximizable)
	{
		this(desktopPane, title, resizable, closable, maximizable, false);
	}
	/**
	 * Constructs a DCInternalFrame with the given parameters
	 * @param desktopPane - Specifies the desktop pane e.g. Base Desktop pane.
	 * @param title - Specifies the title of the internal frame.
	 * @param resizable - This value specifies if the internal frame can be resized
	 * @param closable - This values specifies if the internal frame can be closed
	 * @param maximizable - This value specifies if the internal frame can be maximized
	 * @param iconifiable - This values specifies if the internal frame can be minimized
	 */
	public DCInternalFrame(DCDesktopPane desktopPane, String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		super(title, resizable, closable, maximizable, iconifiable);
		m_desktopPane = desktopPane;
		makeClosedOnEscapeKey();
		// The frame listens to its own events so that internalFrameClosed can detach it from the
		// desktop pane.
		addInternalFrameListener(this);
	}
	/**
	 * This method activates the Frame
	 */
	public void activateFrame()
	{
		m_desktopPane.activateFrame(this);
	}
	/**
	 * This method is used to center the Frame in parent window
	 */
	public void centerInParent()
	{
		Dimension parentSize = m_desktopPane.getSize(); 
		Dimension ownSize = getSize();
		// A frame wider or taller than the desktop pane is pinned to 0 on that axis. Example:
		// parent 800 wide, frame 300 gives x = 250, and a frame 900 wide gives x = 0.
		int x = (parentSize.width > ownSize.width) 
			? (parentSize.width - ownSize.width) / 2 
			: 0;
		int y = (parentSize.height > ownSize.height) 
			? (parentSize.height - ownSize.height) / 2 
			: 0;
		setLocation(x, y);
  		requestFocus();
	}
	/**
	 * Free up any resources used by this frame.
	 * Call this method in the close() method of your innerframe.
	 */
	public void disposeFrame()
	{
		// Remove self from the desktop pane
		removeFrame();
		// dispose() fires INTERNAL_FRAME_CLOSED, and internalFrameClosed then runs removeFrame a
		// second time. removeFrame has to tolerate being repeated.
		dispose();
	}
	/**
	 * Hides the frame and takes it off the desktop pane. The desktop's selection is cleared even
	 * when a different frame was selected.
	 */
	public void removeFrame()
	{
		// Remove self from the desktop pane
		setVisible(false);
		m_desktopPane.removeInternalFrame(this);
		// Remove Selected Frame
		m_desktopPane.setSelectedFrame(null);
	}

	/**
	 * Swing calls this from the JInternalFrame constructor, before m_desktopPane is set, and again
	 * on look-and-feel changes. The custom UI is used only on Windows with the XP visual theme
	 * active. A missing desktop property counts as inactive.
	 */
	@Override
	public void setUI(InternalFrameUI ui) 
	{
	    super.setUI(MultiPlatformUtil.OPERATINGSYSTEM == MultiPlatformUtil.OS.WINDOWS &&
	            Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive")) ?
	                new DCWindowsInternalFrameUI(this) : ui);
	}
	/**
	 * This method adds the frame to desktop pane and sets it visible.
	 */
	public void showFrame()
	{
		m_desktopPane.addInternalFrame(this);
		setVisible(true);
	}
	/**
	 * This method adds the frame to desktop pane and sets it visible.
	 * @param position - Specifies the position of the frame
	 */
	public void showFrame(Point position)
	{
		// The frame is shifted left or up until it fits in the desktop pane, and then clamped at
		// 0. Example: desktop 800x600, frame 300x200 at (650, 500) ends at (500, 400). A frame
		// larger than the desktop keeps its top-left corner at 0.
		int xPos = (int)position.getX();
		int yPos = (int)position.getY();
		Dimension framesize = getSize();
		Dimension deskSize = m_desktopPane.getSize();
		// Keep the frame inside the desktop pane
		int xFrameRight = xPos + framesize.width;
		int yFrameBottom = yPos + framesize.height;
		if (xFrameRight > deskSize.width)
		{
			xPos -= (xFrameRight - deskSize.width);
		}
		if (xPos < 0)
		{
			xPos = 0;
		}
		if (yFrameBottom > deskSize.height)
		{
			yPos -= (yFrameBottom - deskSize.height);
		}
		if (yPos < 0)
		{
			yPos = 0;
		}
		m_desktopPane.addInternalFrame(this);
		setLocation(xPos, yPos);
		setVisible(true);
	}
	/**
	 * Allow dismissing this internal window with the <ESCAPE> key
	 */
	protected void makeClosedOnEscapeKey() 
	{
		Action action
		  = new AbstractAction() 
		{
			public void actionPerformed(ActionEvent e)
			{
				try 
				{
					// setClosed throws PropertyVetoException when a listener vetoes the close. The
					// frame then simply stays open.
					setClosed(true);
				}
				catch (Exception e1) 
				{
					// Ignored
				}
			}
		};
		KeyStroke stroke
		  = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// The action is its own ActionMap key. Because of WHEN_IN_FOCUSED_WINDOW, Escape works
		// whenever focus is anywhere inside this frame.
		getRootPane().getActionMap().put(action, action);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		  .put(stroke, action);
	}
	/**
	 * The remaining handlers do nothing here and are left for subclasses to override.
	 */
	public void internalFrameActivated(InternalFrameEvent e)
	{
		// Called when the internal frame has just been activated! This State
		// will be set if the internal frame was just made the selected frame.
	}
	public void internalFrameClosing(InternalFrameEvent e)
	{
		// Called when the internal frame is closing, ie after the close menu
		// item has been chosen but before the frame has been removed from the UI!
	}
	public void internalFrameDeactivated(InternalFrameEvent e)
	{
		// Called when the internal frame is deactivated, ie when the frame was
		// previously the selected internal frame and then another frame
		// becomes active.
	}
	public void internalFrameDeiconified(InternalFrameEvent e)
	{
		// Called if the internal frame is deiconified, ie restored from it's
		// minimised state.
	}
	public void internalFrameIconified(InternalFrameEvent e)
	{
		// Called when the internal dialog is iconified, ie minimised!
	}
	public void internalFrameOpened(InternalFrameEvent e)
	{
		// Called when the internal frame has just been opened and is now visible.
	}
	public void internalFrameClosed(InternalFrameEvent e)
	{
		DCInternalFrame	closingFrame;
		// Called to indicate that the internal frame has been closed.
		// Stop listening and remove the frame from the desktop pane
		closingFrame = (DCInternalFrame)e.getInternalFrame();
		// The listener is removed first, so the CLOSED event is handled only once per listener
		// registration.
		if (closingFrame == this)
		{
			removeInternalFrameListener(this);
			closingFrame.removeFrame();
		}
	}
}
