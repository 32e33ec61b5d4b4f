package com.mc.studio.features.manager;

import com.mc.common.ClassLoadUtil;
import com.mc.common.Log;
import com.mc.common.util.product.DAFeature;
import com.mc.studio.MainFrame;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The manager of the optional studio features
 */
public class FeatureManager
{
	/** the feature mapping */
	private final Map<DAFeature, FeatureProvider> m_featureProviders = new HashMap<DAFeature, FeatureProvider>();
	
	/** the panel mapping */
	private final Map<PanelProviderType, PanelProvider> m_panelProviders = new HashMap<PanelProviderType, PanelProvider>();

	/**
	 * Initializes the set of features
	 * 
	 * @param mainFrame the owner of the features
	 * @throws FeatureException thrown if an feature exception occurs which should be reported back 
	 */
	public void initialize(MainFrame mainFrame) throws FeatureException
	{
		// create the set of feature providers
		for (DAFeature feature : DAFeature.values())
		{
			// Null means no provider class is mapped for this feature, and the feature is simply
			// skipped.
			FeatureProvider featureProvider = createFeatureProvider(feature);
			
			// if this feature was provided
			if (featureProvider != null)
			{
				// A provider is stored only after initialize returns, so one that throws is never
				// uninitialized. The exception also ends this method, leaving later features and
				// every panel provider unloaded.
				Log.debug3("FeatureManager", "Initializing "  + feature + "...");

				// initialize the feature
				featureProvider.initialize(mainFrame);
				
				// store in the feature map
				m_featureProviders.put(feature, featureProvider);

				Log.debug3("FeatureManager", feature  + " initialized (" + featureProvider + " ready)...");				
			}
		}
		
		// create the set of panel providers
		for (PanelProviderType panelProviderType : PanelProviderType.values())
		{
			// try to load a panel provider - if present
			PanelProvider panelProvider = createPanelProvider(panelProviderType);
			
			// if this panel provider was found
			if (panelProvider != null)
			{
				// store in the panel map
				m_panelProviders.put(panelProviderType, panelProvider);
				
				Log.debug3("FeatureManager", panelProviderType  + " found (" + panelProvider + " ready)...");
			}
		}
	}

	/**
	 * Shutdown all feature providers
	 */
	public void uninitialize()
	{
		// shut down each feature provider
		for (FeatureProvider featureProvider : m_featureProviders.values())
		{
			// shutdown
			try
			{
				// Each provider is shut down in its own try, so one failure, even an Error,
				// doesn't stop the rest. HashMap order is unspecified, so shutdown order need not
				// match initialization order.
				Log.debug3("FeatureManager", "Shutting down "  + featureProvider + "...");
				featureProvider.uninitialize();
				Log.debug3("FeatureManager", featureProvider + " shut down...");
			}
			catch (Throwable t)
			{
				Log.error("Unable to shutdown " + featureProvider, t);
			}
		}
	}

	/**
	 * Creates an editor for the specified feature
	 * 
	 * @param feature the feature
	 * @param panelParent the parent panel
	 * @param panelSelect the selection state to edit
	 * 
	 * @return the created editor, null otherwise
	 */
	public PanelEditor createEditor(DAFeature feature, PanelParent panelParent, PanelSelect panelSelect)
	{
		// validate arguments
		if (feature == null) throw new IllegalArgumentException("No feature specified");
		
		// try to find a registered feature provider
		FeatureProvider featureProvider = m_featureProviders.get(feature);
		
		// if this feature was provided
		if (featureProvider != null)
		{
			// Any Throwable from the provider is logged and turned into null, so callers cannot
			// tell a failed editor from a feature that has none.
			try
			{
				// create the editor for the feature
				return featureProvider.createEditor(panelParent, panelSelect);
			}
			catch (Throwable t)
			{
				Log.error("Unable to create editor for " + feature, t);
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Creates a panel of the specified type.
	 * 
	 * @param panelType the type of panel
	 * @param panelContext the context for the panel
	 * 
	 * @return the created panel, null otherwise
	 */
	public JPanel createPanel(PanelProviderType panelType, Object panelContext)
	{
		// validate arguments
		if (panelType == null) throw new IllegalArgumentException("No feature specified");
		
		// try to find a registered panel provider
		PanelProvider panelProvider = m_panelProviders.get(panelType);
		
		// if this panel was provided
		if (panelProvider != null)
		{
			// create the panel
			return panelProvider.createEditor(panelContext);
		}
		else
		{
			// Null only for a type with no registered provider. Unlike createEditor, exceptions
			// thrown by a registered provider reach the caller.
			return null;
		}
	}

	/**
	 * Creates a feature provider for the specified feature.
	 * 
	 * @param feature the feature
	 * @return the feature provider
	 * 
	 * @throws FeatureException thrown if an feature exception occurs
	 */
	private FeatureProvider createFeatureProvider(DAFeature feature) throws FeatureException
	{
		// Each feature maps to a class loaded by name, so these strings must match the real class
		// names exactly. A feature with no branch here falls through to null and is never
		// initialized.
		if (feature == DAFeature.DEVICE_ACCESS)
		{
			return loadClass("com.mc.device.access.DeviceAccessFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.PREMIUM_DEVICE_ACCESS)
		{
			return loadClass("com.mc.device.access.premium.DeviceAccessPremiumFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.SMARTPHONE)
		{
			return loadClass("com.mc.device.manager.DeviceManagerFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.DISCOVERY)
		{
			return loadClass("com.mc.device.discovery.DiscoveryFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.SCRIPTING)
		{
			return loadClass("com.mc.scripting.ui.automation.AutomationFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.MTCM)
		{
			return loadClass("com.mc.scripting.ui.manual.MTCMFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.PROOFCENTER)
		{
			return loadClass("com.mc.scripting.ui.proofcenter.ProofcenterFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.CLASSIC_SCRIPTING)
		{
			return loadClass("com.mc.classic.script.editor.ClassicScriptingFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.DOS)
		{
			return loadClass("com.mc.classic.script.editor.DosFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.MONITORING)
		{
			return loadClass("com.mc.scripting.ui.monitoring.MonitorFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.PHONESCOUT)
		{
			return loadClass("com.mc.phonescout.PhonescoutFeatureProvider", FeatureProvider.class);
		}
		else if (feature == DAFeature.QTP_RECORD_PLAYBACK)
		{
			return loadClass("com.mc.device.access.qtp_recordplayback.QTPRecordPlaybackFeatureProvider", FeatureProvider.class);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Creates a panel provider for the specified panel.
	 * 
	 * @param panelProviderType the type of panel
	 * 
	 * @return the panel provider
	 */
	private PanelProvider createPanelProvider(PanelProviderType panelProviderType)
	{
		// maps the panel type to the class to load
		if (panelProviderType == PanelProviderType.DEVICES_BY_PACKAGE_PANEL)
		{
			return loadClass("com.mc.scripting.ui.common.features.project_device_panel.DeviceByProjectPanelProvider", PanelProvider.class);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Loads the specified class.
	 * 
	 * @param className the class name
	 * @param superClass the super class
	 * 
	 * @return the class instance
	 */
	@SuppressWarnings("unchecked")
	private <T> T loadClass(String className, Class<T> superClass)
	{
		// The cast to T is erased and checks nothing here; a wrong type only fails at the call
		// site that uses the result as T.
		return (T) ClassLoadUtil.loadClass(className, superClass);
	}
}
