package com.mc.studio.features.manager;

import javax.swing.JPanel;

/**
 * The provider used to expose optional panels to be used within studio.
 */
public interface PanelProvider
{
	/**
	 * Creates a panel within the application.
	 * 
	 * @param panelContext the context for the panel
	 */
	public JPanel createEditor(Object panelContext);
}
