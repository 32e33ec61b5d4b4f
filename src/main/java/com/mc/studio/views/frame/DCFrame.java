package com.mc.studio.views.frame;

import com.mc.studio.views.frame.panes.DCDesktopPane;
import com.mc.studio.views.frame.panes.DCModalPane;
import com.mc.studio.views.frame.panes.DCOverlayPane;
import com.mc.studio.views.frame.panes.DCRootPane;
import com.mc.studio.views.menubar.DAStudioMenuBar;
import com.mc.studio.views.statusbar.DCStatusBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;

/**
 * DCFrame is the common frame used by the studio component.
 */
public class DCFrame extends JFrame
{
	/**
	 * Content pane of this frame, created by every constructor through dcFrameInit and also handed
	 * to the root pane when a modal pane is set.
	 */
	private DCDesktopPane m_desktopPane;

	/**
	 * Constructs a new instance of DCFrame with a desktop pane (desktop). 
	 * 
	 * @throws HeadlessException
	 */
	public DCFrame() throws HeadlessException
	{
		// The JFrame constructor has already called createRootPane here, so the DCRootPane exists
		// before the desktop pane is installed as its content pane.
		dcFrameInit();
	}
	/**
	 * Constructs DCFrame with the specified GraphicsConfiguration.
	 * 
	 * @param gc
	 */
	public DCFrame(GraphicsConfiguration gc) 
	{
		super(gc);
		dcFrameInit();
	}
	/**
	 * Constructs a new Java frame that is initially invisible, with the specified title
	 * 
	 * @param title
	 * @throws HeadlessException
	 */
	public DCFrame(String title) throws HeadlessException 
	{
		super(title);
		dcFrameInit();
	}
	/**
	 * Constructs DCFrame with the specified title and the GraphicsConfiguration of a frame.
	 * @param title
	 * @param gc
	 */
	public DCFrame(String title, GraphicsConfiguration gc) 
	{
		super(title, gc);
		dcFrameInit();
	}
	/**
	 * Initializes the components and sets the parameters
	 */
	private void dcFrameInit()
	{
		// Create Desktop Pane
		m_desktopPane = new DCDesktopPane();
		// Set the background color of the desktop pane to white
		m_desktopPane.setBackground(Color.WHITE);
		// Set to the content pane
		setContentPane(m_desktopPane);
	}
	/**
	 * Creates the pane underlying the DCFrame root component
	 */
	@Override
	protected JRootPane createRootPane()
	{
		// JFrame's constructor calls this before this class's fields are set, so it must not use
		// m_desktopPane. Every pane getter and setter below casts the root pane to DCRootPane and
		// depends on this override.
		JRootPane rp = new DCRootPane();
		rp.setOpaque(true);
		return rp;
	}
	
	/**
	 * Retrieves the desktop pane used as the content pane of the frame
	 */
	public DCDesktopPane getDesktopPane()
	{
		return m_desktopPane;
	}
	
	/** 
	* Returns the drag pane of the root pane.
	*/
	public Component getDragPane()
	{
		// Throws ClassCastException if the root pane was replaced with one that is not a
		// DCRootPane.
		return ((DCRootPane)getRootPane()).getDragPane();
	}
	
	/** 
	* Returns the modal pane of the root pane.
	*/
	public DCModalPane getModalPane()
	{
		return ((DCRootPane)getRootPane()).getModalPane();
	}
	
	/** 
	* Returns the overlay pane of the root pane.
	*/
	public DCOverlayPane getOverlayPane()
	{
		return ((DCRootPane)getRootPane()).getOverlayPane();
	}

	/** 
	 * Returns the main split pane. 
	 */
	public JSplitPane getMainSplit()
	{
		return ((DCRootPane)getRootPane()).getMainSplit();
	}
	
	/** 
	* Returns the status bar of the frame.
	*/
	public DCStatusBar getStatusBar()
	{
		return ((DCRootPane)getRootPane()).getStatusBar();
	}
	
	/** 
	 * Sets the modal pane; the menu bar is disabled while a modal pane is set.
	*/
	public void setModalPane(DCModalPane modalPane)
	{
		((DCRootPane)rootPane).setModalPane(modalPane, m_desktopPane);
	
		// Only disable the menubar if we are in DAStudio
		JMenuBar menubar = getJMenuBar();
		// The menu bar is enabled exactly when no modal pane is set. Other menu bar types are left
		// as they are.
		if (menubar != null && menubar instanceof DAStudioMenuBar)
		{
			menubar.setEnabled(modalPane == null);
		}
	}
	/** 
	* Sets the overlay pane of the root pane.
	*/
	public void setOverlayPane(DCOverlayPane overlayPane)
	{
		((DCRootPane)rootPane).setOverlayPane(overlayPane);
	}
	/** 
	* Sets the drag pane of the root pane.
	*/
	public void setDragPane(Component dragPane)
	{
		((DCRootPane)rootPane).setDragPane(dragPane);
	}
	
	/** 
	 * Sets the main split pane. 
	 */
	public void setMainSplit(JSplitPane mainSplit)
	{
		((DCRootPane)rootPane).setMainSplit(mainSplit);
	}
	
	/** 
	 * Sets the status bar of the frame. 
	 */
	public void setStatusBar(DCStatusBar statusBar)
	{
		((DCRootPane)rootPane).setStatusBar(statusBar);
	}
}
