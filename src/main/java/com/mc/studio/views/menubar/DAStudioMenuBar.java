/*
 * Builds the main studio menu bar from six top-level sections: File, Device, View, Go, Tools and
 * Help. Each is a DynamicTopMenuSection stored under a key whose string order fixes its place, so
 * among the six "0000_FILE" comes first and "zzzz_HELP" last, since digits sort before lowercase
 * letters. Each section holds one default subsection whose buildMenu calls a private builder here,
 * so the items are created anew every time that menu opens. Checks such as privileged user,
 * profile count or account type are therefore evaluated at that moment. Other code can add
 * subsections through the File, Device, View, Go and Tools getters.
 */
package com.mc.studio.views.menubar;

import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.lookup.UserDocumentType;
import com.mc.common.resource.Messages;
import com.mc.common.util.product.DAFeature;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.obmodel.AccountType;
import com.mc.studio.DAStudioContext;
import com.mc.studio.MainFrame;
import com.mc.studio.features.PanelFrame;
import com.mc.studio.views.menubar.actions.ExitStudio;
import com.mc.studio.views.menubar.actions.ReportIssue;
import com.mc.studio.views.menubar.actions.RestartStudio;
import com.mc.studio.views.menubar.actions.ShowAbout;
import com.mc.studio.views.menubar.actions.ShowHelp;
import com.mc.studio.views.menubar.actions.SwitchToProfile;
import com.mc.studio.views.menubar.actions.ToggleSidebar;
import com.mc.studio.views.menubar.actions.ToggleStatusbar;
import com.mc.studio.views.sidebar.impl.SidebarController;
import com.mc.ui.framework.Context;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class DAStudioMenuBar extends DynamicMenuBar {

	private static final long serialVersionUID = 1L;
	
	// ------------------------------------------------------------------------------------------------------------------
    //			Constants
    // ------------------------------------------------------------------------------------------------------------------
	private static final String FILE_MENU_ID = "0000_FILE";
	private static final String DEVICE_MENU_ID = "1000_DEVICE";
	private static final String VIEW_MENU_ID = "5000_VIEW";
	private static final String GO_MENU_ID = "6000_GO";
	private static final String TOOLS_MENU_ID = "9000_TOOLS";
    private static final String HELP_MENU_ID = "zzzz_HELP";

	// ------------------------------------------------------------------------------------------------------------------
	//			Attributes
	// ------------------------------------------------------------------------------------------------------------------
	private final MainFrame m_mainFrame;
	/**
	 * May be null; the Go menu then opens empty.
	 */
	private final SidebarController m_sideBar;

	// ------------------------------------------------------------------------------------------------------------------
	//			Constructors
	// ------------------------------------------------------------------------------------------------------------------
	/**
	 * Creates a new application menu
	 * @param mainFrame the main frame of the S-Station studio
	 */
	public DAStudioMenuBar(MainFrame mainFrame, SidebarController sideBar) {
		super();
		
		// Only the main frame is required, because the View and Help builders call into it; a null
		// sidebar is accepted.
		if (mainFrame == null) {
			throw new IllegalArgumentException("No main frame specified");
		}
		
		m_mainFrame = mainFrame;
		m_sideBar = sideBar;
		
		// Each of the six addMenu calls inside rebuilds the whole bar, so the bar is complete only
		// once this returns.
		buildDefaultItems();
	}
	
	/**
	 * Creates a new application menu
	 * @param mainFrame the main frame of the S-Station studio
	 */
	public DAStudioMenuBar(MainFrame mainFrame) {
		this(mainFrame, null);
	}	
	
	// ------------------------------------------------------------------------------------------------------------------
	//			Public methods
	// ------------------------------------------------------------------------------------------------------------------	
	public DynamicTopMenuSection getFileItem() {
		// The cast holds because buildDefaultItems stores a DynamicTopMenuSection under every key
		// these getters use.
		return (DynamicTopMenuSection) m_sections.get(FILE_MENU_ID);
	}

	public DynamicTopMenuSection getDeviceItem() {
		return (DynamicTopMenuSection) m_sections.get(DEVICE_MENU_ID);
	}
	
	public DynamicTopMenuSection getToolsItem() {
		// Returns null after removeToolsMenu until addToolsMenu runs again, since HashMap.get
		// gives null and casting null succeeds.
		return (DynamicTopMenuSection) m_sections.get(TOOLS_MENU_ID);
	}
	
	public DynamicTopMenuSection getGoItem() {
		return (DynamicTopMenuSection) m_sections.get(GO_MENU_ID);
	}

	public DynamicTopMenuSection getViewItem() {
		return (DynamicTopMenuSection) m_sections.get(VIEW_MENU_ID);
	}

	// ------------------------------------------------------------------------------------------------------------------
	//			Implementation
	// ------------------------------------------------------------------------------------------------------------------
	private void buildDefaultItems() {
		// File menu
		DynamicTopMenuSection fileMenu = new DynamicTopMenuSection(Messages.MSG_COMPONENT_FILE);
		fileMenu.setMnemonic('f');
		
		// Key "9999-default" sorts after subsection keys starting with lower digits, so File items
		// that other code adds under such keys appear above the profile, Restart and Exit items.
		fileMenu.addMenu("9999-default", new TopMenuSection("") {
			@Override
			public JMenu buildMenu() {
				return buildDefaultFileMenu();
			}
		});
		
		addMenu(FILE_MENU_ID, fileMenu);

		// Device menu
		DynamicTopMenuSection deviceMenu = new DynamicTopMenuSection("Device");
		deviceMenu.setMnemonic('d');
		
		// Under "1000-default" the defaults sort before subsections keyed with higher digits, the
		// reverse of the File menu.
		deviceMenu.addMenu("1000-default", new TopMenuSection("") {
			@Override
			public JMenu buildMenu() {
				return buildDefaultDeviceMenu();
			}
		});
		
		addMenu(DEVICE_MENU_ID, deviceMenu);

		// View menu
		DynamicTopMenuSection viewMenu = new DynamicTopMenuSection(Messages.MSG_COMPONENT_VIEW);
		viewMenu.setMnemonic('v');
		
		viewMenu.addMenu("1000-default", new TopMenuSection("") {
			@Override
			public JMenu buildMenu() {
				return buildDefaultViewMenu();
			}
		});
		
		addMenu(VIEW_MENU_ID, viewMenu);

		// Go menu
		DynamicTopMenuSection goMenu = new DynamicTopMenuSection("Go");
		goMenu.setMnemonic('g');
		
		goMenu.addMenu("1000-default", new TopMenuSection("") {
			@Override
			public JMenu buildMenu() {
				return buildDefaultGoMenu();
			}
		});
		
		addMenu(GO_MENU_ID, goMenu);

		// Tools menu 
		addToolsMenu();
		
        // Help menu
        DynamicTopMenuSection helpMenu = new DynamicTopMenuSection(Messages.MSG_COMPONENT_HELP_4);
        helpMenu.setMnemonic('h');
        
        helpMenu.addMenu("1000-default", new TopMenuSection("") {
			@Override
			public JMenu buildMenu() {
				return buildDefaultHelpMenu();
			}
		});
		
        addMenu(HELP_MENU_ID, helpMenu);
	}

	/**
	 * With one profile buildSwitchProfileMenu returns null, so File holds only Restart and Exit.
	 */
	private JMenu buildDefaultFileMenu() {
		JMenu result = new JMenu();
		
		// Switch profile
		JMenu profileMenu = buildSwitchProfileMenu();
		if (profileMenu != null) {
			result.add(profileMenu);
		}

		// Restart 
		result.add(new RestartStudio(Context.getDefaultContext()));
		
		// Exit
		result.add(new ExitStudio(Context.getDefaultContext()));
		
		return result;
	}

	/**
	 * buildDefaultItems uses this too, so it can restore Tools after removeToolsMenu; an existing
	 * Tools section is replaced, and sorting puts Tools back between Go and Help.
	 */
	public void addToolsMenu() {
		// Tools menu 
		DynamicTopMenuSection toolsMenu = new DynamicTopMenuSection("Tools");
		toolsMenu.setMnemonic('t');
		
		toolsMenu.addMenu("1000-default", new TopMenuSection("") {
			@Override
			public JMenu buildMenu() {
				return buildDefaultToolsMenu();
			}
		});
		
		addMenu(TOOLS_MENU_ID, toolsMenu);
	}
	
	/**
	 * After this getToolsItem returns null.
	 */
	public void removeToolsMenu() {
		removeMenu(TOOLS_MENU_ID);
	}
	
	private JMenu buildDefaultDeviceMenu() {
		// Empty by default; Device items come from subsections that other code adds through
		// getDeviceItem.
		return new JMenu();
	}
	
	private JMenu buildDefaultGoMenu() {
		JMenu result = new JMenu();
		
		if (m_sideBar != null) {
			// The sidebar's section becomes a nested submenu whose items are built when that
			// submenu opens, not when Go opens.
			result.add(new DynamicMenuItem(m_sideBar.getMenuSection()));
		}
		
		return result;
	}
	
	private JMenu buildDefaultViewMenu() {
		JMenu result = new JMenu();
		
		// Both actions get the main frame, which the constructor guarantees is non-null.
		result.add(new ToggleSidebar(m_mainFrame));
		result.add(new ToggleStatusbar(m_mainFrame));

		return result;
	}

	private JMenu buildDefaultToolsMenu() {
		JMenu menu = new JMenu();

		// For other users Tools still appears in the bar but opens empty.
		if (StaticCustomerModel.isMCPrivilegedUser()) {
			// Release Memory ...
			JMenuItem explicitGC = new JMenuItem(new Action() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only requests a collection; the JVM is free to ignore it.
					System.gc();
				}
				
				@Override
				public void setEnabled(boolean b) {
				}
				
				@Override
				public void removePropertyChangeListener(PropertyChangeListener l) {
				}
				
				@Override
				public void putValue(String key, Object value) {
				}
				
				@Override
				public boolean isEnabled() {
					return true;
				}
				
				@Override
				public Object getValue(String key) {
					return null;
				}
				
				@Override
				public void addPropertyChangeListener(PropertyChangeListener listener) {
				}
			});
			
			// The anonymous Action returns null from getValue for every key, so the item takes no
			// label from it and needs this text; its putValue and listener methods do nothing and
			// isEnabled always returns true.
			explicitGC.setText("Release Memory");
			explicitGC.setEnabled(true);
			menu.add(explicitGC);
		}
		
		return menu;
	}
	
	private JMenu buildSwitchProfileMenu() {
	    // A new ProfileManager on each call, so the profile list is read afresh every time File
	    // opens.
	    ProfileManager profileManager = new ProfileManager();
        
	    // Example: three profiles give a submenu with three SwitchToProfile entries; with one or
	    // zero the method returns null and the caller adds nothing.
	    if (profileManager.countProfiles() > 1) {
	        JMenu result = new JMenu("Switch Profile");
            Context context = DAStudioContext.getDefaultContext();

	        for (DAProfile profile : profileManager.getProfiles()) {
	            result.add(new SwitchToProfile(profile, context));
	        }
	        
	        return result;
	    } else {
	        return null;
	    }
	}
	
	private JMenu buildDefaultHelpMenu() {
		// Exactly one documentation entry is added, chosen by the first matching case: the
		// monitoring feature wins over testcase automation, which wins over an individual
		// smartphone license; general documentation is the fallback.
		JMenu result = new JMenu();
		
		// Documentation
		if (StaticCustomerModel.isFeatureAvailable(DAFeature.MONITORING)) {
			result.add(new ShowHelp(UserDocumentType.MONITORING_DOCUMENTATION));
		} else if (PanelFrame.showTestcaseAutomation()) {
			result.add(new ShowHelp(UserDocumentType.AUTOMATION_DOCUMENTATION));
		} else if (StaticCustomerModel.isHavingIndividualSmartphoneLicense()) {
			result.add(new ShowHelp(UserDocumentType.LOCAL_DEVICE_DOCUMENTATION));
		} else {
			result.add(new ShowHelp(UserDocumentType.DOCUMENTATION));
		}
		
		// Starts true, so a customer whose account type is null still sees Report Issue.
		boolean showReportAnIssue = true;
		AccountType customerAccountType = m_mainFrame.getDataAccess().getCustomer().getAccountType();
		
		if (customerAccountType != null) {
			showReportAnIssue = ! customerAccountType.getNoReportAnIssue();
		}
		
		if (showReportAnIssue) {
			// Report an issue
			result.add(new ReportIssue(m_mainFrame));
			// The separator comes only with Report Issue, so without it About follows the
			// documentation entry directly.
			result.addSeparator();
		}
		
		// About
		result.add(new ShowAbout(m_mainFrame));
		
		return result;
	}
}
