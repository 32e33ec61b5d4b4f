/*
 * Builds a reduced menu bar with a single Configuration section whose Login submenu holds a
 * Remember credentials checkbox. As in the full bar, the section's default subsection calls
 * buildDefaultConfigMenu every time the menu opens. The checkbox state is therefore re-read from
 * the active credentials on each opening. Unchecking the box, once confirmed, stores empty
 * credentials with auto login off.
 */
package com.mc.studio.views.menubar;

import com.mc.common.config.ProfileManager;
import com.mc.studio.MainFrame;
import com.mc.studio.MainFrameLite;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

public class DAStudioMenuBarLite extends DynamicMenuBar {

	private static final long serialVersionUID = 1L;
	
	// ------------------------------------------------------------------------------------------------------------------
    //			Constants
    // ------------------------------------------------------------------------------------------------------------------
	private static final String CONFIG_MENU_ID = "0000_CONFIG";

	// ------------------------------------------------------------------------------------------------------------------
	//			Attributes
	// ------------------------------------------------------------------------------------------------------------------
	private final MainFrame m_mainFrame;

	// ------------------------------------------------------------------------------------------------------------------
	//			Constructors
	// ------------------------------------------------------------------------------------------------------------------
	/**
	 * Creates a new application menu
	 * @param mainFrame the main frame of the S-Station studio
	 */
	public DAStudioMenuBarLite(MainFrameLite mainFrame) {
		super();
		
		if (mainFrame == null) {
			throw new IllegalArgumentException("No main frame specified");
		}
		
		// A MainFrameLite is stored as a MainFrame; here it only serves as parent of the
		// confirmation dialog.
		m_mainFrame = mainFrame;
		
		buildDefaultItems();
	}
	
	// ------------------------------------------------------------------------------------------------------------------
	//			Implementation
	// ------------------------------------------------------------------------------------------------------------------
	private void buildDefaultItems() {
		// Config menu
		DynamicTopMenuSection configMenu = new DynamicTopMenuSection("Configuration");
		configMenu.setMnemonic('c');
		
		configMenu.addMenu("9999-default", new TopMenuSection("") {
			@Override
			public JMenu buildMenu() {
				return buildDefaultConfigMenu();
			}
		});
		
		addMenu(CONFIG_MENU_ID, configMenu);
	}
	
	/**
	 * Called each time the menu opens. The manager read here is the one the checkbox action
	 * later uses.
	 */
	private JMenu buildDefaultConfigMenu() {
		JMenu result = new JMenu();
		JMenu loginMenu = new JMenu("Login");
		ProfileManager profileManager = new ProfileManager();
		JCheckBoxMenuItem rememberItem = new JCheckBoxMenuItem(new AbstractAction("Remember credentials") {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				// The checkbox has already toggled when this runs, so isSelected false means the
				// user just unchecked it; checking it again does nothing here.
				JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)event.getSource();
				if (!menuItem.isSelected()) {
					// No, Cancel or closing the dialog leaves the box unchecked on screen, but the
					// next opening rebuilds it from the unchanged stored credentials, checked
					// again.
					int answer = JOptionPane.showConfirmDialog(m_mainFrame, "Choosing this option will cause saved credentials to be forgotten. Are you sure?");
					// Only on a yes answer are the credentials forgotten and the item disabled.
					if (answer == JOptionPane.YES_OPTION) {
						// Every later opening also leaves it disabled, because the saved
						// credentials now have auto login off.
						menuItem.setEnabled(false);
						// Username, password and both flags are saved empty.
						profileManager.saveActiveCredentials(new ProfileManager.LoginCredentials("", "", false, false));
					}
				}
			}
		});
		// State and enablement both follow doAutoLogin: with auto login on the box is checked and
		// usable; with it off it is unchecked and disabled, so remembering can only be turned off
		// here, never on.
		rememberItem.setSelected(profileManager.getActiveCredentials().doAutoLogin());
		rememberItem.setEnabled(profileManager.getActiveCredentials().doAutoLogin());
		loginMenu.add(rememberItem);
		result.add(loginMenu);
		
		return result;
	}
}
