package com.mc.studio.features.manager;

import com.mc.studio.MainFrame;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;

/**
 * The provider used to expose features within the application.
 */
public interface FeatureProvider
{
	/**
	 * Initializes the feature provider.
	 * 
	 * @throws FeatureException thrown if unable to initialize the feature
	 */
	public void initialize(MainFrame mainFrame) throws FeatureException;

	/**
	 * Uninitializes the feature provider. That is, shutdown.
	 */
	public void uninitialize();
	
	/**
	 * Creates an editor for the specified selection
	 * 
	 * @param panelParent the parent panel
	 * @param panelSelect the selection state to edit
	 * 
	 * @return the created editor
	 * 
	 * @throws FeatureException thrown if unable to create the editor
	 */
	public PanelEditor createEditor(PanelParent panelParent, PanelSelect panelSelect) throws FeatureException;
}
