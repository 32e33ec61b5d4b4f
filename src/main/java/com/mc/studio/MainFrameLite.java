/*
 * A main application window that shows the splash screen's content in its desktop pane until the
 * first editor opens, and only then installs the menu bar. The constructor builds the status bar,
 * root panel, editor panel and menu bar, but setJMenuBar waits for handleFirstEditorOpened, which
 * runs once because of m_firstEditorOpened. Editor lookups and selection go to the PanelFrameLite.
 * Status text goes to the splash screen while it is visible and to the status bar otherwise. Each
 * time the frame is shown it binds the QTP window handle through QTPRecordingSupport, and closing
 * the window hands shutdown to QTPRecordingSupport instead of disposing the frame.
 */
package com.mc.studio;

import com.mc.common.Log;
import com.mc.common.util.StringUtil;
import com.mc.studio.features.PanelFrameLite;
import com.mc.studio.features.launcher.DAStudioLauncher;
import com.mc.studio.features.launcher.DAStudioLauncherLite;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.launcher.tasks.BuildUserInterfaceLite;
import com.mc.studio.listeners.DAStudioEditorChangeListener;
import com.mc.studio.utils.CommandLinePropertiesReader;
import com.mc.studio.views.menubar.DAStudioMenuBarLite;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.splash.SplashScreen;
import com.mc.studio.views.statusbar.DCStatusBar;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.dialogs.ViewMessageDialog;
import com.mc.ui.framework.components.panels.QTPModePanel;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collection;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MainFrameLite extends MainFrame {

	private static final long serialVersionUID = -1654785255408548416L;

	JPanel m_startUpPanel;

	// The editor child panel
	private PanelFrameLite m_editorPanel = null;
	// The main panel which contains everything in this frame
	private PanelParent m_rootPanel;
	// The drop down menu options for the editor
	private DAStudioMenuBarLite m_mainMenu;

	/**
	 * Null until setQtpModePanel is called; nothing in this class assigns it otherwise.
	 */
	QTPModePanel m_qtpModePanel;
	
	
	// The status bar below the main frame (coordinates and other information)
	private DCStatusBar m_statusBar;

	/**
	 * False until the first editorOpened event, so the splash-to-menu swap in
	 * handleFirstEditorOpened happens once.
	 */
	private boolean m_firstEditorOpened;

	// Handle to the main window
	private long windowHandle;
	/**
	 * The Constructor for the Mobile Client editor UI. This is the main Frame of the editor
	 * 
	 * @param properties
	 *            the configuration properties
	 */
	public MainFrameLite(Properties properties, DAStudioLauncher launcher) {

		// m_errorTracker, m_featureManager, m_stateData and the desktop pane used below are
		// inherited from MainFrame, so the superclass constructor has to run before this setup.
		super(properties, launcher);

		// Log base information

		String mcHome = System.getProperty("MC_HOME");

		Log.info(MainFrameLite.class, "Creating Main Frame Lite. MC_HOME="
				+ mcHome);

		// set title
		this.setTitle("DeviceAnywhere Studio");

		m_statusBar = new DCStatusBar(this);
		setStatusBar(m_statusBar);
		m_statusBar.addStatusBarItem(m_errorTracker.getExceptionButton());

		// Registers the frame as its own ComponentListener, which is how componentShown and
		// componentMoved below receive events.
		addComponentListener(this);

		// Set large icon image
		ImageIcon studioIcon = new ImageIcon(UIDefines.APP_LARGE_ICON);
		setIconImage(studioIcon.getImage());

		setMinimumSize(new Dimension(640, 480));

		// Window operation
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// With DO_NOTHING_ON_CLOSE the frame stays open when the user closes it, and windowClosing
		// passes the whole shutdown to QTPRecordingSupport.
		addWindowListener(new WindowListener() {
			
            public void windowOpened(WindowEvent e) {
            }

            public void windowClosing(WindowEvent e)
            {
                QTPRecordingSupport.shutDownDeviceStudio();
             
                
            }
            public void windowClosed(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowActivated(WindowEvent e) {
                Log.info("Window activated");
            }

            public void windowDeactivated(WindowEvent e) {
                // Losing activation makes the frame ask for focus again.
                MainFrameLite.this.requestFocus();
            }
		});

		// The root panel of the frame
		m_rootPanel = new PanelParent(this, new BorderLayout());

		m_stateData = m_rootPanel.getConfig();
		m_editorPanel = new PanelFrameLite(m_rootPanel, m_featureManager);
		m_mainMenu = new DAStudioMenuBarLite(this);

		
		// The splash content fills the desktop pane until handleFirstEditorOpened removes it.
		getDesktopPane().setLayout(new BorderLayout());
		getDesktopPane().add(getSplashScreen().getContentPane(), BorderLayout.CENTER);
		
		// Packs the frame to the preferred size of the splash content, because no menu bar has
		// been set yet.
		pack();
	}

	/**
	 * Runs none of the setup above, so every field of this class stays null or false.
	 */
	protected MainFrameLite() {
		// allows for subclasses
	}

	@Override
	protected DialogCommon createDialogCommon() {
		return new DialogCommonLite(this);
	}

	public PanelFrameLite getEditorPanel() {
		return m_editorPanel;
	}

	public PanelParent getRootPanel() {
		return m_rootPanel;
	}

	@Override
	public <T> T retrieveEditor(Class<T> editorType) {
		return m_editorPanel.retrieveEditor(editorType);
	}

	@Override
	public Collection<Object> retrieveEditors() {
		return m_editorPanel.retrieveEditors();
	}

	@Override
	public void shutdown() {
		// Runs only while m_shutdown is false, so the config is unloaded only on a call that also
		// runs the superclass shutdown.
		if (!m_shutdown) {
			super.shutdown();
			unloadConfig();
		}
	}
	
	
	/**
	 * Only removes the given container from the desktop pane and does no revalidation.
	 */
	public void afterLogin(Container contentPane) 
	{
		getDesktopPane().remove(contentPane); //TODO: Should we just do it every time?
		
	}

	/**
	 * Runs in this order: shutdown, an optional blocking message dialog, shutdownJoin, then
	 * dispose. Dispose is sent to the event thread with invokeAndWait only when the caller is on
	 * another thread, so a call made on the event thread leaves the frame undisposed here.
	 */
	@Override
	public void exit(String exitMesssage) {
		shutdown();

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// A blank message skips the dialog and goes straight to shutdownJoin.
		if(!StringUtil.isBlank(exitMesssage))
		{
    		ViewMessageDialog msgDialog = new ViewMessageDialog("Exit Mobile Testing Enterprise Studio", this);
    		msgDialog.setMessage(exitMesssage);
    		msgDialog.pack();
    		msgDialog.centerInScreen();
    		msgDialog.setVisible(true);
		}

		shutdownJoin();
		
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                    	MainFrameLite.this.dispose();
                    }
                });
            } catch (Exception ex) {
            }
        }
	}
	
	
	
	@Override
	public void setStatusMessage(final String statusMessage) {
		// Runs on the UI thread. While the launcher's splash screen is visible it receives the
		// text, so startup messages appear there rather than in the hidden status bar.
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				SplashScreen splashScreen = m_launcher.getSplashScreen();
				if (splashScreen != null && splashScreen.isVisible()) {
					splashScreen.setStatus(statusMessage);
				} else {
					m_statusBar.setStatusMessage(statusMessage);					
				}
			}
		});
	}

	public void unloadConfig() {

		// Clears the root panel reference before the superclass unloads, so getRootPanel returns
		// null afterwards.
		if (m_rootPanel != null) {
			m_rootPanel = null;
		}

		super.unloadConfig();
	}

	@Override
	public LauncherTask createBuildUITask() {
		return new BuildUserInterfaceLite(this);
	}

	
	
	@Override
	public void editorActivated(DAStudioEditorChangeListener.EditorActivatedEvent event) {
		// no implementation in mobile client
	}

	@Override
	public void editorDeactivated(DAStudioEditorChangeListener.EditorDeactivatedEvent event) {
		// There are no menu activations in mobile client
	}

	@Override
	public void editorOpened(final DAStudioEditorChangeListener.EditorOpenedEvent event) 
	{
		// The first event runs the splash removal and menu setup on the calling thread. Selecting
		// the panel is then queued to the UI thread.
		if(!m_firstEditorOpened)
		{ 
			handleFirstEditorOpened();
		}
		
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				getEditorPanel().selectPanel(event.getEditorId());
				UIThreadUtils.refreshLater(MainFrameLite.this);
			}
		});
	}
	
	
	protected void handleFirstEditorOpened()
	{
		// Swaps out the splash content, validates the empty pane and installs the menu bar that
		// the constructor built but held back.
		getDesktopPane().remove(getSplashScreen().getContentPane()); //TODO: Should we just do it every time?
		
		getDesktopPane().setLayout(new BorderLayout());
		getDesktopPane().validate();
		
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	
			
		setJMenuBar(m_mainMenu);
		
		this.m_firstEditorOpened = true;
	
	}

	
    
    
    /**
     * Loads the QTP library on first use. A failed load is only logged, and setQTPHWnd is still
     * called with the frame title.
     */
    protected void setHWnd()
    {
        if (!QTPRecordingSupport.isInitialized())
        {
            if(!QTPRecordingSupport.initLibrary())
            {
                Log.error("Failed to load the QTP library!");
            }            
        }
        
        QTPRecordingSupport.setQTPHWnd(getTitle(), this);
    }

	
	
	@Override
	public void componentShown(ComponentEvent e) {
		
		super.componentShown(e);
	
	    // Rebinds the window handle every time the frame is shown, not just the first time.
	    if(e.getID()==ComponentEvent.COMPONENT_SHOWN)
	    {
	        setHWnd();
	    }

	}

	

	

	@Override
	public void componentMoved(ComponentEvent e) {
		// Acts only while the shared dialog helper holds a login dialog. It brings the dialog's
		// window to the front, then queues a move that puts its top-left corner at the centre of
		// the desktop pane's first component. For example, a component at (0,0) sized 800x600 puts
		// the dialog at (400,300) at its current size.
		if (m_dialogCommon != null && m_dialogCommon.getLoginDialog() != null) {
			if (SwingUtilities.windowForComponent(m_dialogCommon
					.getLoginDialog()) != null) {
				SwingUtilities.windowForComponent(m_dialogCommon.getLoginDialog()).toFront();
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Component cmp = getDesktopPane().getComponent(0);
					if (cmp != null) {
						
						//Why would they add 1/2 to the current location?
						
						m_dialogCommon.getLoginDialog().setBounds(cmp.getBounds().x+cmp.getBounds().width/2,
								cmp.getBounds().y+cmp.getBounds().height/2,
								m_dialogCommon.getLoginDialog().getWidth(),
								m_dialogCommon.getLoginDialog().getHeight());
					}
				}
			});
		}
	}
	
    
    
    public QTPModePanel getQtpModePanel()
    {
        return m_qtpModePanel;
    }

    public void setQtpModePanel(QTPModePanel qtpModePanel)
    {
        m_qtpModePanel = qtpModePanel;
    }

    public static void main(String[] args) 
    {
        launchApp(args);
    }
    
    /**
     * Parses the arguments into properties, then creates, initializes and launches the launcher.
     * Any exception is printed and ends the process with status -1, so a returned launcher has
     * been launched.
     */
    public static DAStudioLauncher launchApp(String[] args) 
    {
        DAStudioLauncherLite launcher = null;
        
        try
        {
            Properties props = CommandLinePropertiesReader.parseProgramArguments(args);
            launcher = new DAStudioLauncherLite();

            launcher.initialize(props);
            launcher.launchDAStudio();
        }
        catch (Exception e)
        {
            System.err.println("Fatal error: unable to launch DA Studio: "+e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        
        return launcher;
    }
	
    
    @Override
    public boolean isQTP() 
    {
        return true;
    }
}
