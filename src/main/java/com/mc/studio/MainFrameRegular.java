/*
 * A main window with a sidebar and a title panel. The constructor creates one SidebarController,
 * shares it with the editor panel and the menu bar, and installs the menu bar at once. When an
 * editor is activated, its menu sections are added to the menu bar by menu id and the title panel
 * is rebuilt with the editor's utility component; deactivation removes those sections and rebuilds
 * the title without it. editorOpened syncs the editor panel, the sidebar selection and the title.
 * availableEditorsChanged rebuilds an editor's sidebar children, and status messages are throttled
 * to one per second.
 */
package com.mc.studio;

import com.mc.studio.features.PanelFrame;
import com.mc.studio.features.launcher.DAStudioLauncher;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.features.launcher.tasks.BuildUserInterfaceRegular;
import com.mc.studio.listeners.DAStudioEditorChangeListener;
import com.mc.studio.views.menubar.DAStudioMenuBar;
import com.mc.studio.views.menubar.TopMenuSection;
import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.studio.views.sidebar.adapters.ExecuteEditorAction;
import com.mc.studio.views.sidebar.impl.SidebarController;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.splash.SplashScreen;
import com.mc.studio.views.statusbar.DCStatusBar;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.panels.TitlePanel;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class MainFrameRegular extends MainFrame 
{
	private static final long serialVersionUID = -3959780959612634986L;
	
	

	// The editor child panel
	private PanelFrame m_editorPanel = null;
	
	// The main panel which contains everything in this frame
	private PanelParent m_rootPanel;

	// The drop down menu options for the editor
	private DAStudioMenuBar m_mainMenu;
	// The dashboard header
	private TitlePanel m_titlePanel = null;
	
	// The status bar below the main frame (coordinates and other information)
	private DCStatusBar m_statusBar;

	/**
	 * Shared by the editor panel, the menu bar and availableEditorsChanged, so sidebar changes
	 * made through any of them are seen by all.
	 */
	private SidebarController m_sidebar;
	 
	
	/**
	 * The Constructor for the DeviceAnywhere Studio UI. This is the main Frame
	 * of the editor
	 * 
	 * @param properties
	 *            the configuration properties
	 */
	
	
	
	public MainFrameRegular(Properties properties, DAStudioLauncher launcher) 
	{
		super(properties, launcher);
		

		// Prepare status bar
		m_statusBar = new DCStatusBar(this);
		setStatusBar(m_statusBar);
		m_statusBar.addStatusBarItem(m_errorTracker.getExceptionButton());

		// Set large icon image
		ImageIcon studioIcon = new ImageIcon(UIDefines.APP_LARGE_ICON);
		setIconImage(studioIcon.getImage());


		setMinimumSize(new Dimension(640, 480));
		
		

		// Window operation
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		

		// The root panel of the frame
		m_rootPanel = new PanelParent(this, new BorderLayout());
		
		m_stateData = m_rootPanel.getConfig();

		m_sidebar = new SidebarController();
		// The same SidebarController instance goes to both the editor panel and, below, the menu
		// bar.
		m_editorPanel = new PanelFrame(m_rootPanel, m_featureManager, m_sidebar);
		
		
		m_titlePanel = new TitlePanel();
		m_mainMenu = new DAStudioMenuBar(this, m_sidebar);
		
		   // The menu bar is installed during construction, with no wait for a first editor.
		   setJMenuBar(m_mainMenu);
	}

	
	public PanelFrame getEditorPanel() {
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
	 * Starts at construction time, so status messages in the first second after the frame is built
	 * are dropped.
	 */
	long updateStatusTime = System.currentTimeMillis();
    
	@Override
	public void setStatusMessage(final String statusMessage) {
		
		// Messages arriving less than 1000 ms after the last accepted one are dropped, not queued.
		// With an accepted message at t=0, one at t=400 is lost and one at t=1000 is shown, since
		// 1000 is not below 1000.
		if(System.currentTimeMillis()-updateStatusTime< 1000) {
			return;
		}
		
		updateStatusTime = System.currentTimeMillis();
		
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				SplashScreen splashScreen = m_launcher.getSplashScreen();
				if (splashScreen != null && splashScreen.isVisible()) {
					splashScreen.setStatus(statusMessage);
				} else {
					// While the splash screen is visible it gets the text, and the status bar gets
					// it otherwise.
					m_statusBar.setStatusMessage(statusMessage);					
				}
			}
		});
	}
	
	public SidebarController getSidebar() {
		return m_sidebar;
	}
	
	public TitlePanel getTitlePanel() {
		return m_titlePanel;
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
		return new BuildUserInterfaceRegular(this);
	}

	@Override
	public void editorActivated(final DAStudioEditorChangeListener.EditorActivatedEvent event) 
	{
		// Routes each section by its menu id. File, view and device ids go into those submenus,
		// while edit, project, script panel and zoom become top-level menus. Monitoring, audio and
		// billing go under Tools, and ids not listed are ignored.
		List<TopMenuSection> menus = event.getMenus();
		for (TopMenuSection menu : menus)
		{
			if("1000-scripting-file".equals(menu.getMenuId())) {
				m_mainMenu.getFileItem().addMenu(menu);
			} else if("0500-edit".equals(menu.getMenuId())) {				
				m_mainMenu.addMenu(menu);
			} else if("1000-scripting-view".equals(menu.getMenuId())) {
				m_mainMenu.getViewItem().addMenu(menu);
			} else if("5000-project".equals(menu.getMenuId())) {				
				m_mainMenu.addMenu(menu);
			}
			else if ("0000-active-device".equals(menu.getMenuId()))
            {
                m_mainMenu.getDeviceItem().addMenu(menu);
            }
			else if ("0000-view-menu".equals(menu.getMenuId()))
            {
			    m_mainMenu.getViewItem().addMenu(menu);
            } 
			else if ("0000-monitoring-menu".equals(menu.getMenuId()))
			{			    
				// The Tools menu is created on demand by the first section that needs it, and
				// editorDeactivated removes it again when it empties.
				if(m_mainMenu.getToolsItem()==null) {
					m_mainMenu.addToolsMenu();
				}
					
				m_mainMenu.getToolsItem().addMenu(menu);
			}
			else if ("0000-audio-menu".equals(menu.getMenuId()))
			{       
				if(m_mainMenu.getToolsItem()==null) {
					m_mainMenu.addToolsMenu();
				}
                
                m_mainMenu.getToolsItem().addMenu(menu);
            }
            else if("0000-billing-codes".equals(menu.getMenuId()))
            {             
            	if(m_mainMenu.getToolsItem()==null) {
					m_mainMenu.addToolsMenu();
				}
            	
                m_mainMenu.getToolsItem().addMenu(menu);
            }            
            else if ("1000-scripting-file".equals(menu.getMenuId()))
            {
                m_mainMenu.getFileItem().addMenu(menu);
            } else if ("0001-view-menu".equals(menu.getMenuId()))
            {
                m_mainMenu.getViewItem().addMenu(menu);
            } else if ("5000-scriptpanel".equals(menu.getMenuId()))
            {
                m_mainMenu.addMenu(menu);
            }
            else if("5100-zoom".equals(menu.getMenuId())) 
            {
                m_mainMenu.addMenu(menu);
            }	
		}
		
		// Rebuilt on the UI thread: the title label sits on the left, and a push gap moves the
		// editor's utility component, if any, to the right edge.
		if (m_titlePanel != null)
		{
			UIThreadUtils.runInUIThread(new Runnable() {
				
				@Override
				public void run() {
					m_titlePanel.removeAll();
					
					m_titlePanel.setLayout(new MigLayout("fillx", "0[left]push[]0", "0[]0"));
					m_titlePanel.add(m_titlePanel.getTitleLabel(), "gap 5 5 2 2");
					if (event.getUtilityComponent() != null) {
						m_titlePanel.add(event.getUtilityComponent(), "");
					}
					
				}
			});
		
		}
	}

	@Override
	public void editorDeactivated(DAStudioEditorChangeListener.EditorDeactivatedEvent event)
	{
		// Mirrors editorActivated with the same menu ids, removing each section from the place it
		// was added.
		List<TopMenuSection> menus = event.getMenus();
        for (TopMenuSection menu : menus)
        {
			if("1000-scripting-file".equals(menu.getMenuId())) {
				m_mainMenu.getFileItem().removeMenu(menu);
			} else if("0500-edit".equals(menu.getMenuId())) {
				m_mainMenu.removeMenu(menu);
			} else if("1000-scripting-view".equals(menu.getMenuId())) {
				m_mainMenu.getViewItem().removeMenu(menu);
			} else if("5000-project".equals(menu.getMenuId())) {				
				m_mainMenu.removeMenu(menu);
			} else if ("0000-active-device".equals(menu.getMenuId()))
            {
                m_mainMenu.getDeviceItem().removeMenu(menu);
            }
			else if ("0000-view-menu".equals(menu.getMenuId()))
            {
			    m_mainMenu.getViewItem().removeMenu(menu);
            }
			else if ("0000-monitoring-menu".equals(menu.getMenuId()))
			{			    
				if(m_mainMenu.getToolsItem()!=null) {
					m_mainMenu.getToolsItem().removeMenu(menu);
					// Once its last section is removed the Tools menu itself goes away, so an
					// empty Tools menu is not left behind.
					if(m_mainMenu.getToolsItem().itemCount()==0) {
						m_mainMenu.removeToolsMenu();
					}
				}
			}
			else if ("0000-audio-menu".equals(menu.getMenuId()))
			{       
				if(m_mainMenu.getToolsItem()!=null) {
					m_mainMenu.getToolsItem().removeMenu(menu);
					if(m_mainMenu.getToolsItem().itemCount()==0) {
						m_mainMenu.removeToolsMenu();
					}
				}
                
            }
            else if("0000-billing-codes".equals(menu.getMenuId()))
            {             
            	if(m_mainMenu.getToolsItem()!=null) {
            		m_mainMenu.getToolsItem().removeMenu(menu);
    				if(m_mainMenu.getToolsItem().itemCount()==0) {
    					m_mainMenu.removeToolsMenu();
    				}
            	}
            }
			else if ("1000-scripting-file".equals(menu.getMenuId()))
            {
                m_mainMenu.getFileItem().removeMenu(menu);
            }
			else if ("0001-view-menu".equals(menu.getMenuId()))
            {
                m_mainMenu.getViewItem().removeMenu(menu);
            }
			else if ("5000-scriptpanel".equals(menu.getMenuId()))
            {
                m_mainMenu.removeMenu(menu);
            }
            else if("5100-zoom".equals(menu.getMenuId())) 
            {
                m_mainMenu.removeMenu(menu);
            }           
        }
		
		if (m_titlePanel != null)
		{
			UIThreadUtils.runInUIThread(new Runnable() {
				
				@Override
				public void run() {
					m_titlePanel.removeAll();
					
					// The layout has a single label column and no utility slot, so the bar is back
					// to just the title.
					m_titlePanel.setLayout(new MigLayout("fillx", "0[left]push", "0[]0"));
					m_titlePanel.add(m_titlePanel.getTitleLabel(), "gap 5 5 2 2");
				}
			});
		}	
	}

	@Override
	public void editorOpened(final DAStudioEditorChangeListener.EditorOpenedEvent event) {
		// Runs on the UI thread. If no sidebar item matches the editor id, the title falls back to
		// "Unknown".
		UIThreadUtils.runInUIThread(new Runnable() {
			@Override
			public void run() {
				getEditorPanel().selectPanel(event.getEditorId());
				SidebarItem item = getSidebar().getItem(event.getEditorId());
				getSidebar().setSelectedItem(item);
				String title = item != null ? item.getTitle() : "Unknown";
				getTitlePanel().setTitle(title);
				UIThreadUtils.refreshLater(MainFrameRegular.this);
			}
		});
	}

	@Override
	public void availableEditorsChanged(DAStudioEditorChangeListener.AvailableEditorsChangedEvent event) 
	{
    	// Removes the editor's old sidebar children before adding one ExecuteEditorAction per
    	// action, so repeated events replace entries rather than duplicate them. The event source
    	// must be a PanelEditor because of the cast.
    	m_sidebar.removeChildren(event.getEditorId());
	     
		for (Action action : event.getActions())
        {
		    m_sidebar.addItem(event.getEditorId(), new ExecuteEditorAction(action, (PanelEditor) event.getSource(), m_sidebar), true);
        }
	}

 

}
