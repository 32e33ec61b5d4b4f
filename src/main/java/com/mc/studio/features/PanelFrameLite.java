package com.mc.studio.features;

import com.mc.common.Log;
import com.mc.common.license.premium.lookup.TCELicenseTypes;
import com.mc.common.util.CollectionUtils;
import com.mc.common.util.product.DAFeature;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.manager.FeatureManager;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * 
 * This panel has the notion of displaying all the panels required to
 * render the tool selecting the proper panel based on feature
 * selection.  It is also smart enough to install features it may not
 * display on any particular run as they may have different
 * permissions based on customer profile.
 * This variant has no sidebar; installed editors are only recorded and displayed through
 * PanelSelect.
 *
 */
public class PanelFrameLite extends JPanel
{


	private static final long serialVersionUID = 1L;
	private final PanelParent m_parentPanel;
    private final FeatureManager m_featureManager;
    private final PanelSelect m_panelSelect;
    /**
     * Keyed by each editor's runtime class; a later editor of the same class replaces the earlier
     * one.
     */
    private final Map<Class<?>, Object> m_loadedEditors = new HashMap<Class<?>, Object>();
    /**
     * Stays null if the QTP editor cannot be created.
     */
    private String m_firstEditorID = null;

    /**
     * 
     * Construct an instance.
     * <P>
     * @param parentPanel The parent panel used when the panel was instantiated
     * @param featureManager The feature manager to be used to instantiate panels from
     */
    public PanelFrameLite(PanelParent parentPanel, FeatureManager featureManager)
    {

        if (parentPanel == null)
        {
            throw new IllegalArgumentException("No parent panel specified");
        }

        if (featureManager == null)
        {
            throw new IllegalArgumentException("No feature manager specified");
        }

        m_featureManager = featureManager;
        m_parentPanel = parentPanel;
        // The PanelSelect fills the center of this panel and receives the editors the feature
        // manager creates.
        m_panelSelect = new PanelSelect(parentPanel);
        setLayout(new BorderLayout());
        add(m_panelSelect, BorderLayout.CENTER);
    }

    /**
     * 
     * Initialize the panel and all subsequent panels
     * 
     */
    public void initialize()
    {

        // Only the QTP record and playback editor is installed. Because showQTPEditor always
        // returns true, it is always attempted.
        if ( showQTPEditor() )
        {
            installEditor(DAFeature.QTP_RECORD_PLAYBACK);
        }

    }
    
    /**
     * All users will have access to the lite edition.
     * @return true for all users.
     */
    private boolean showQTPEditor()
    {
        return true;
    }

    /**
     * 
     * Retrieve an editor which has been loaded
     * 
     * @param editorType  Desired editor
     * @param <T>  Type of editor
     * @return null if editor does not exist else the desired editor
     */
    public <T> T retrieveEditor(Class<T> editorType)
    {
        // Exact class lookup; returns null when the editor is absent or stored under another
        // class.
        Object result = m_loadedEditors.get(editorType);
        if (editorType.isInstance(result))
        {
            return editorType.cast(result);
        }
        return null;
    }

    /**
     * 
     * Retrieve all editors loaded into this panel
     * 
     * @return All editors the panel is holding 
     */
    public Collection<Object> retrieveEditors()
    {
        return CollectionUtils.copyValuesSyncronous(m_loadedEditors);
    }


    /**
     * Install an editor
     * 
     * @param editor  Editor
     * @param isLegacy true if editor is a legacy editor
     */
    private void installEditor(String parentEditorID, PanelEditor editor, boolean isLegacy)
    {
        // Only records the editor. No sidebar items, child actions or welcome actions are
        // registered here.
        m_loadedEditors.put(editor.getClass(), editor);
        if (m_firstEditorID == null)
        {
            m_firstEditorID = editor.getID();
        }
    }

    /**
     * Install editor by feature
     * 
     * @param feature The feature to install
     */
    private void installEditor(DAFeature feature)
    {
        // A null editor is logged, leaving no editor loaded and the first editor ID null.
        PanelEditor editor = m_featureManager.createEditor(feature, m_parentPanel, m_panelSelect);
        if (editor != null)
        {
            installEditor(null, editor, false);
        }
        else
        {
            Log.error("Missing editor for " + feature);
        }
    }

    /**
     * 
     * Show or hide device access.
     * 
     * @return True if we are to show device access
     */
    private boolean showDeviceAccess()
    {
        // Super users and admins always see device access. Otherwise premium customers are
        // excluded, and the rest need a non-ProofCenter package.
        boolean isSuperUser = StaticCustomerModel.isRoleMCSuperUser() || StaticCustomerModel.isRoleMCSuperUser() || StaticCustomerModel.isRoleMCAdmin();
        if (isSuperUser)
        {
            return true;
        }
        if (showPremiumDeviceAccess())
        {
            return false;
        }
        if (StaticCustomerModel.hasNonProofcenterPackage())
        {
            return true;
        }
        return false;
    }

    /**
     * 
     * Should premium device access be shown.
     * 
     * @return True if we should show it
     */
    private boolean showPremiumDeviceAccess()
    {
        return StaticCustomerModel.isFeatureAvailable(DAFeature.PREMIUM_DEVICE_ACCESS);
    }
    
    /**
     * 
     * Is the automation license enabled?
     * 
     * @return True if automation is enabled
     */
    private static boolean isLicenseAutomationEnabled()
    {
        // With no license type ID this returns true. With an ID, only the four automation license
        // types return true.
        DAStudioLicenseManager licenseManager = DAStudioLicenseManager.getInstance();
        if (licenseManager.getLicenseTypeID() != null)
        {
            switch (TCELicenseTypes.getByLicenseTypeID(licenseManager.getLicenseTypeID()))
            {
                case AUTO_FLOATING:
                case AUTO_NLOCKED:
                case ENT_PLUS_AUTO_FLOATING:
                case ENT_PLUS_AUTO_NLOCKED:
                    return true;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * 
     * Should we show the automation feature.
     * 
     * @return True if customer can see the automation feature
     */
    public static boolean showTestcaseAutomation()
    {
        // The automation or scripting feature is required. A non-DA customer with an automation
        // license, an unexpired Pro license, the support role or the super user role then
        // qualifies.
        final boolean hasAutomationFeature = StaticCustomerModel.isFeatureAvailable(DAFeature.AUTOMATION) || StaticCustomerModel.isFeatureAvailable(DAFeature.SCRIPTING);
        final boolean hasProOrTrial = StaticCustomerModel.isHavingDAProLicense() && !StaticCustomerModel.isCustomerTrialExpired();
        final boolean hasTCEAutoLicense = isLicenseAutomationEnabled();
        final boolean isSupport = StaticCustomerModel.isRoleSupportUser();
        final boolean isSuperUser = StaticCustomerModel.isRoleMCSuperUser();
        final boolean isEnterprise = !StaticCustomerModel.isDA();
        return (hasAutomationFeature && ((isEnterprise && hasTCEAutoLicense) || hasProOrTrial || isSupport || isSuperUser));
    }

    /**
     * 
     * Should we show discovery.
     * 
     * @return True if customer can see discovery
     */
    public static boolean showDiscovery()
    {
        // MC super users see discovery even without the feature.
        return StaticCustomerModel.isFeatureAvailable(DAFeature.DISCOVERY) || StaticCustomerModel.isRoleMCSuperUser();
    }

    /**
     * Get a list of display panels
     * 
     * @return Display panels
     */
    public LinkedHashMap<String, PanelParent> getDisplayPanels()
    {
        return m_panelSelect.getDisplayPanels();
    }

    /**
     * 
     * Get the currently selected state within this panel
     * 
     * @return The currently selected state
     */
    public PanelParent getSelectedState()
    {
        return m_panelSelect.getSelectedState();
    }

    /**
     * 
     * Select a panel for display.
     * 
     * @param panelName The panel name
     * @return The panel instance just selected
     */
    public PanelParent selectPanel(String panelName)
    {
        return m_panelSelect.selectPanel(panelName);
    }

    /**
     * 
     * Get the first editor ID
     * 
     * @return First editor ID
     */
    public String getFirstEditorID()
    {
        // Null until an editor has been installed.
        return m_firstEditorID;
    }
}
