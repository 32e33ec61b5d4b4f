package com.mc.studio.features.manager;

/**
 * Each value needs a matching branch in FeatureManager.createPanelProvider, or no provider is ever
 * loaded for it.
 */
public enum PanelProviderType
{
	/**
	 * The devices per project panel
	 */
	DEVICES_BY_PACKAGE_PANEL
}
