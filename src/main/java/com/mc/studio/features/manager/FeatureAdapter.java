/*
 * Gives FeatureProvider implementations no-op defaults, so a subclass overrides only the lifecycle
 * or editor methods it needs.
 */
package com.mc.studio.features.manager;

import com.mc.studio.MainFrame;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;

/**
 * Helper class which provides event adapter capability for the feature provider.
 */
abstract public class FeatureAdapter implements FeatureProvider
{
	@Override public void initialize(MainFrame mainFrame) throws FeatureException {}
	@Override public void uninitialize() {}
	/**
	 * Returning null means no editor; FeatureManager.createEditor passes that null straight back
	 * to its caller.
	 */
	@Override public PanelEditor createEditor(PanelParent panelParent, PanelSelect panelSelect) throws FeatureException { return null; }
}
