/*
 * Builds the studio's main work area: a PanelSelect fills the centre, and a sidebar gets one entry
 * for each editor that the customer's features, roles and licence allow. The constructor only
 * checks and stores its collaborators. initialize() must be called afterwards to create editors
 * through FeatureManager in a fixed order. Each editor is recorded in m_loadedEditors and given
 * sidebar items; when marketing is enabled, MissingFeaturePage placeholders stand in for
 * unavailable features. initialize() then adds the Internal and Links groups. The show* predicates
 * read StaticCustomerModel and the licence manager, and the display getters delegate to
 * PanelSelect.
 */
package com.mc.studio.features;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.common.license.premium.lookup.TCELicenseTypes;
import com.mc.common.resource.Messages;
import com.mc.common.util.CollectionUtils;
import com.mc.common.util.CommonUtils;
import com.mc.common.util.product.DAFeature;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.studio.features.manager.FeatureManager;
import com.mc.studio.views.menubar.actions.ReportIssue;
import com.mc.studio.views.menubar.actions.ShowDashboardComponent;
import com.mc.studio.views.menubar.actions.ShowKeynote;
import com.mc.studio.views.menubar.actions.ShowMonitoringReport;
import com.mc.studio.views.menubar.actions.ShowProofPortal;
import com.mc.studio.views.menubar.actions.ShowTCEPortal;
import com.mc.studio.views.menubar.actions.ShowWebComponent;
import com.mc.studio.views.sidebar.SidebarItem;
import com.mc.studio.views.sidebar.adapters.ExecuteActionItem;
import com.mc.studio.views.sidebar.adapters.ExecuteEditorAction;
import com.mc.studio.views.sidebar.adapters.ShowPanelEditor;
import com.mc.studio.views.sidebar.adapters.SidebarItemAdapter;
import com.mc.studio.views.sidebar.impl.SidebarController;
import com.mc.studio.views.sidebar.panels.MissingFeaturePage;
import com.mc.studio.views.sidebar.panels.PanelEditor;
import com.mc.studio.views.sidebar.panels.PanelParent;
import com.mc.studio.views.sidebar.panels.PanelSelect;
import com.mc.ui.framework.UIDefines;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PanelFrame extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Sidebar IDs of the two parent groups; the child items refer to their parent by this exact
	 * string in their addItem calls.
	 */
	private static final String INTERNAL_ROOT = "ROOT_ID_INTERNAL";
	private static final String LINKS_ROOT = "ROOT_ID_LINKS";
	private final PanelParent m_parentPanel;
	private final SidebarController m_sidebar;
	private final FeatureManager m_featureManager;
	private final PanelSelect m_panelSelect;
	/**
	 * Read once from the harmony.showMarketing setting, which defaults to true; when false, no
	 * placeholder pages are installed for missing features.
	 */
	private final boolean m_showMarketingEditors;
	/**
	 * Keyed by the editor's runtime class, so a second editor of the same class replaces the
	 * first. All MissingFeaturePage placeholders share one key, so only the last one installed
	 * remains retrievable.
	 */
	private final Map<Class<?>, Object> m_loadedEditors = new HashMap<Class<?>, Object>();
	/**
	 * Set by the first installEditor call that goes through the three-argument overload. Internal
	 * editors never set it, and it stays null if initialize installs nothing.
	 */
	private String m_firstEditorID = null;
	/**
	 * Set before the premium device access editor is installed, so a second call to initialize
	 * does not install that editor again.
	 */
	boolean shownPremium = false;
	
	/**
	 * Each null collaborator is rejected with IllegalArgumentException before any field is
	 * assigned; no editors exist until initialize runs.
	 */
	public PanelFrame(PanelParent parentPanel, FeatureManager featureManager, SidebarController sidebar) {
		if(parentPanel == null) {
			throw new IllegalArgumentException("No parent panel specified");
		}
		if(sidebar == null) {
			throw new IllegalArgumentException("No sidebar specified");
		}
		if(featureManager == null) {
			throw new IllegalArgumentException("No feature manager specified");
		}
		m_sidebar = sidebar;
		m_featureManager = featureManager;
		m_parentPanel = parentPanel;
		m_showMarketingEditors = Config.get("harmony.showMarketing", true);
		m_panelSelect = new PanelSelect(parentPanel);
		setLayout(new BorderLayout());
		add(m_panelSelect, BorderLayout.CENTER);
	}
	
	public void initialize() {
		// A customer with premium device access and no super user or admin role gets neither
		// branch here, only the premium editor below. Without premium, a customer who fails
		// showDeviceAccess gets the marketing page, if marketing is enabled.
		if(showDeviceAccess()) {
			installEditor(DAFeature.DEVICE_ACCESS);
		}
		else if(m_showMarketingEditors && !(showPremiumDeviceAccess())) {
			// Both URLs share one configured path but use different bases: the marketing site and
			// the DA HTTP server. MissingFeaturePage receives both.
			String url = CommonUtils.getDAMktSiteUrl() + Config.get("harmony.marketingGettingStartedProofCenterOnlyUrl", "/DA_Studio_Pages/DA_Welcome/da_product_proof_center_only.html");
			String urlDA = CommonUtils.getDAHttpUrl() + Config.get("harmony.marketingGettingStartedProofCenterOnlyUrl", "/DA_Studio_Pages/DA_Welcome/da_product_proof_center_only.html");
			MissingFeaturePage marketingEditor = new MissingFeaturePage(url, Messages.MSG_COMPONENT_DEVICE_ACCESS, m_parentPanel, m_panelSelect, urlDA);
			marketingEditor.setEditorIcon24(UIDefines.IMG_VIEW_DEVICE_ACCESS24);
			installEditor(marketingEditor);
		}
		if(showPremiumDeviceAccess() && !shownPremium) {
			shownPremium = true;
			installEditor(DAFeature.PREMIUM_DEVICE_ACCESS);
		}

		// Computed once. Monitoring customers skip the test case manager unless they are internal,
		// and they get Monitoring in place of Proofcenter further down.
		boolean isMonitoringFeatureAvailable = (StaticCustomerModel.isFeatureAvailable(DAFeature.MONITORING));
		if (!isMonitoringFeatureAvailable || StaticCustomerModel.isInternalCustomer()) {
			if(showTestcaseManager()) {
				installEditor(DAFeature.MTCM);
			}
			else if(m_showMarketingEditors) {
				String url = CommonUtils.getDAMktSiteUrl() + Config.get("harmony.aboutMtcmUrl", "/DA_Studio_Pages/DA_Auto/DA_MTCM.html");
				String urlDA = CommonUtils.getDAHttpUrl() + Config.get("harmony.aboutMtcmUrl", "/DA_Studio_Pages/DA_Auto/DA_MTCM.html");
				MissingFeaturePage marketingEditor = new MissingFeaturePage(url, Messages.MSG_COMPONENT_TEST_CASE_MANAGER, m_parentPanel, m_panelSelect, urlDA);
				marketingEditor.setEditorIcon24(UIDefines.IMG_MANUTAL_TESTCENTER24);
				installEditor(marketingEditor);
			}
		}
		// Legacy scripting is offered only outside MAM mode and only to MC super users.
		if (!CommonUtils.isMAMMode() && StaticCustomerModel.isRoleMCSuperUser()) {
			initializeLegacyScripting();
		}
		if(showTestcaseAutomation()) {
			installEditor(DAFeature.SCRIPTING);
		}
		else if(m_showMarketingEditors) {
			String url = CommonUtils.getDAMktSiteUrl() + Config.get("harmony.aboutAutomationUrl", "/DA_Studio_Pages/DA_Auto/DA_Automation.html");
			String urlDA = CommonUtils.getDAHttpUrl() + Config.get("harmony.aboutAutomationUrl", "/DA_Studio_Pages/DA_Auto/DA_Automation.html");
			MissingFeaturePage marketingEditor = new MissingFeaturePage(url, "Test Automation", m_parentPanel, m_panelSelect, urlDA);
			marketingEditor.setEditorIcon24(UIDefines.IMG_AUTOMATED_TESTCENTER24);
			installEditor(marketingEditor);
		}
		if (isMonitoringFeatureAvailable) {
			installEditor(DAFeature.MONITORING);
		}
		// Monitoring and Proofcenter never both come from this method, because Proofcenter
		// requires monitoring to be absent.
		if(showProofcenter() && (!isMonitoringFeatureAvailable)) {
			installEditor(DAFeature.PROOFCENTER);		
		}
		if(showSmartphoneEditor()) {
			installEditor(DAFeature.SMARTPHONE);
		}
		if(showDemoAnywhere()) {
			installEditor(DAFeature.PHONESCOUT);
		}
		
		// The grouped Internal and Links entries are built after every top-level editor has been
		// installed.
		initializeInternalFeatures();
		initializeLinks();
	}
	
	/**
	 * The lookup uses the exact class key, so asking for a supertype returns null. The isInstance
	 * test also turns a missing entry into null.
	 */
	public <T> T retrieveEditor(Class<T> editorType) {
		Object result = m_loadedEditors.get(editorType);
		if(editorType.isInstance(result)) {
			return editorType.cast(result);
		}
		return null;
	}
	
	/**
	 * Returns a copy made by CollectionUtils rather than the live map values.
	 */
	public Collection<Object> retrieveEditors() {
		return CollectionUtils.copyValuesSyncronous(m_loadedEditors);
	}

	/**
	 * When called from initialize, the caller is a super user, so showDiscovery and therefore
	 * haveLegacyFeatures are true. Classic scripting is installed when automation is permitted.
	 * Otherwise DA customers get a placeholder page whose URL depends on the AUTOMATION feature.
	 */
	private void initializeLegacyScripting() {
		if(haveLegacyFeatures()) {
			if(showTestcaseAutomation()) {
				installEditor(DAFeature.CLASSIC_SCRIPTING);
			}
			else if(StaticCustomerModel.isDA()) {
				//Instead, show a marketing mini-browser page about automation.
				String missingFeatureURL = null;
				String missingFeatureDAURL =null;
				if(StaticCustomerModel.isFeatureAvailable(DAFeature.AUTOMATION)) {
					//Automation feature present without an automation license: redirect the user to the automation getting started page
					missingFeatureURL = CommonUtils.getGettingStartedSever() + Config.get("harmony.automationGettingStartedUrl", "/support/KDA-Studio/Getting-Started-Automation.html");
					missingFeatureDAURL = CommonUtils.getDAHttpUrl() + Config.get("harmony.automationGettingStartedUrl", "/support/KDA-Studio/Getting-Started-Automation.html");
				}
				else {
					//for trial/base license user, redirect the user to the marketing page
					missingFeatureURL = Config.get("harmony.marketingAutomationUrl", "http://marketing.example/pro/product_pro.htm");
					// For trial or base licences, one absolute configured URL is used for both
					// page parameters.
					missingFeatureDAURL = missingFeatureURL;
				}
				MissingFeaturePage marketingEditor = new MissingFeaturePage(missingFeatureURL, Messages.MSG_COMPONENT_AUTOMATION_EDITOR, m_parentPanel, m_panelSelect, missingFeatureDAURL);
				marketingEditor.setEditorIcon24(UIDefines.IMG_VIEW_AUTOMATIONIFRAME);
				installEditor(marketingEditor);
			}
			
			if(StaticCustomerModel.isFeatureAvailable(DAFeature.VIDEO)) {
				installEditor(DAFeature.VIDEO);
			}
			// Because && binds tighter than ||, this reads as three alternatives: a non-DA
			// customer with DOS; AUTOMATION plus either an unexpired Pro licence or the support
			// role; or a DA customer with MONITORING and the support role.
			if((!StaticCustomerModel.isDA()) && StaticCustomerModel.isFeatureAvailable(DAFeature.DOS) || 
					(StaticCustomerModel.isFeatureAvailable(DAFeature.AUTOMATION) && 
							((StaticCustomerModel.isHavingDAProLicense() && !StaticCustomerModel.isCustomerTrialExpired()) || 
									StaticCustomerModel.isRoleSupportUser()))||
					(StaticCustomerModel.isDA() && (StaticCustomerModel.isFeatureAvailable(DAFeature.MONITORING)) 
							&& ((StaticCustomerModel.isRoleSupportUser())))) {
				installEditor(DAFeature.DOS);
			}
		}
	}
	
	private void initializeInternalFeatures() {
		if(haveInternalFeatures()) {
			// The Internal group is created only when haveInternalFeatures is true. That method
			// equals showDiscovery, so the discovery check below always passes here.
			SidebarItem rootInternalAction = new SidebarItemAdapter(INTERNAL_ROOT, "Internal", SidebarItem.SidebarItemType.ITEM_PARENT, new ImageIcon(UIDefines.IMG_HARDWARE24));
			m_sidebar.addItem(null, rootInternalAction, true);
			
			if(showDiscovery()) {
				installInternalEditor(DAFeature.DISCOVERY);
			}
		}
	}
	
	/**
	 * The Links group is added unconditionally. MAM mode gets three Keynote links and nothing
	 * else. Otherwise the portal link depends on premium access, and exactly one of the proof
	 * portal or the monitoring report is added. Report Issue always comes last.
	 */
	private void initializeLinks() {
		SidebarItem rootLinksAction = new SidebarItemAdapter(LINKS_ROOT, "Links", SidebarItem.SidebarItemType.ITEM_PARENT, new ImageIcon(UIDefines.IMG_GOTO_URL24));
		m_sidebar.addItem(null, rootLinksAction, true);
		if (CommonUtils.isMAMMode()) {
			m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ShowKeynote("MyKeynote")));
			m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ShowKeynote("Keynote Service Center")));
			m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ShowKeynote("Keynote Support Central")));
		} else {
			if (showPremiumDeviceAccess()) {
				m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ShowTCEPortal()));
			} else {
				m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ShowWebComponent()));
			}
			// Read once, so the dashboard link and the portal-or-report choice agree.
			boolean showMonitoring = showMonitoring();
			if (showDashboardLink()) {
				m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ShowDashboardComponent(showMonitoring)));
			}
			if (!showMonitoring) {
				m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ShowProofPortal(m_parentPanel.getMainFrame())));
			}
			if (showMonitoring) {
				m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ShowMonitoringReport(m_parentPanel.getMainFrame())));
			}
			m_sidebar.addItem(LINKS_ROOT, new ExecuteActionItem(new ReportIssue(m_parentPanel.getMainFrame())));

		}
	}
	
	private boolean showDashboardLink() {
		// Example: a customer with LIVE_TEST_DASHBOARD but no automation permission gets no
		// dashboard link, unless MONITORING is available.
		return (StaticCustomerModel.isFeatureAvailable(DAFeature.LIVE_TEST_DASHBOARD) && showTestcaseAutomation()) || showMonitoring();
	}
	
	/**
	 * Internal editors go under INTERNAL_ROOT as REGULAR items. They are not recorded in
	 * m_loadedEditors, do not set m_firstEditorID, and get no child or welcome actions.
	 */
	private void installInternalEditor(DAFeature feature) {
		PanelEditor editor = m_featureManager.createEditor(feature, m_parentPanel, m_panelSelect);
		if(editor != null) {
			SidebarItem rootEditorAction = new ShowPanelEditor(editor, SidebarItem.SidebarItemType.REGULAR);
			m_sidebar.addItem(INTERNAL_ROOT, rootEditorAction, true);
		}
		else {
			Log.error("Missing editor for " + feature);
		}
	}
	
	/**
	 * Registers the editor, records the first ID, and adds its sidebar item under parentEditorID;
	 * every caller passes null here. Its non-null child actions are then added beneath it in array
	 * order, followed by the welcome action.
	 */
	private void installEditor(String parentEditorID, PanelEditor editor, boolean isLegacy) {
		m_loadedEditors.put(editor.getClass(), editor);
		if(m_firstEditorID == null) {
			m_firstEditorID = editor.getID();
		}
		SidebarItem rootEditorAction = new ShowPanelEditor(editor);
		m_sidebar.addItem(parentEditorID, rootEditorAction, true);
		Action[] actions = editor.getChildActions();
		if(actions != null && actions.length > 0) {
			for(Action action : actions) {
				if(action != null) {
					// Child items are parented by the ID of the ShowPanelEditor item, which is
					// read back from that item rather than from the editor.
					m_sidebar.addItem(rootEditorAction.getID(), new ExecuteEditorAction(action, editor, m_sidebar), false);
				}
			}
		}
		Action welcomeAction = editor.getWelcomeAction();
		if(welcomeAction != null) {
			m_sidebar.addItem(rootEditorAction.getID(), new ExecuteEditorAction(welcomeAction, editor, m_sidebar), false);
		}
	}
	private boolean showDemoAnywhere(){
		return StaticCustomerModel.isFeatureAvailable(DAFeature.PHONESCOUT);
	}
	private boolean showProofcenter(){
		// Either the PROOFCENTER feature or a Proofcenter package is enough.
		return StaticCustomerModel.isFeatureAvailable(DAFeature.PROOFCENTER) || StaticCustomerModel.hasProofCenterPackage();
		
	}
	private void installEditor(PanelEditor editor) {
		installEditor(null, editor, false);
	}
	
	private void installEditor(DAFeature feature) {
		// If FeatureManager returns null, only an error is logged; no sidebar item appears and
		// m_firstEditorID is unchanged.
		PanelEditor editor = m_featureManager.createEditor(feature, m_parentPanel, m_panelSelect);
		if(editor != null) {
			installEditor(null, editor, false);
		}
		else {
			Log.error("Missing editor for " + feature);
		}
	}
	
	/**
	 * 
	 * Do we have any features?
	 * 
	 * @return Return true if we have any legacy features.
	 */
	private boolean haveLegacyFeatures() {
		// Equivalent to showDiscovery() or the DOS feature.
		return haveInternalFeatures() ||
			StaticCustomerModel.isFeatureAvailable(DAFeature.DOS);
	}
	
	/**
	 * 
	 * Show device access?
	 * 
	 * @return Return true if we can see the device access.
	 */
	private boolean showDeviceAccess() {
		// Super users and admins always qualify, even with premium access, so they can end up with
		// both device access editors. Others are excluded by premium access and otherwise need a
		// non-Proofcenter package.
		boolean isSuperUser = StaticCustomerModel.isRoleMCSuperUser() || StaticCustomerModel.isRoleMCSuperUser() || StaticCustomerModel.isRoleMCAdmin();
		if(isSuperUser) {
			return true;
		}
		if(showPremiumDeviceAccess()) {
			return false;
		}
		if(StaticCustomerModel.hasNonProofcenterPackage()) {
			return true;
		}
		return false;
	}
	
	private boolean showPremiumDeviceAccess() {
		return StaticCustomerModel.isFeatureAvailable(DAFeature.PREMIUM_DEVICE_ACCESS);
	}
	
	/**
	 * 
	 * Determine if testcase manager should be visible.
	 * 
	 * @return Return true if testcase manager should be shown.
	 */
	private boolean showTestcaseManager() {
		return StaticCustomerModel.hasNonProofcenterPackage();
	}

	/**
	 * A null licence type ID counts as enabled. With an ID, only the four automation licence types
	 * return true; every other type returns false.
	 */
	private static boolean isLicenseAutomationEnabled() {
		DAStudioLicenseManager licenseManager = DAStudioLicenseManager.getInstance();
		if(licenseManager.getLicenseTypeID() != null) {
			switch(TCELicenseTypes.getByLicenseTypeID(licenseManager.getLicenseTypeID())) {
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
	 * Static because the static showProjectBuildProperties also needs it.
	 */
	private static boolean showMonitoring() {
		return StaticCustomerModel.isFeatureAvailable(DAFeature.MONITORING);
	}
	
	private boolean showSmartphoneEditor() {
		//The SmartPhone editor is shown only to customers with local devices access.
		return StaticCustomerModel.hasLocalDevicesAccess();
	}
	
	/**
	 * Static and public, so callers can decide this without a PanelFrame instance.
	 */
	public static boolean showProjectBuildProperties() {
		return showTestcaseAutomation() || showMonitoring();
	}
	
	public static boolean showTestcaseAutomation() {
		final boolean hasAutomationFeature = StaticCustomerModel.isFeatureAvailable(DAFeature.AUTOMATION) ||
			StaticCustomerModel.isFeatureAvailable(DAFeature.SCRIPTING);
		final boolean hasProOrTrial = StaticCustomerModel.isHavingDAProLicense() && !StaticCustomerModel.isCustomerTrialExpired();
		final boolean hasTCEAutoLicense = isLicenseAutomationEnabled();
		final boolean isSupport = StaticCustomerModel.isRoleSupportUser();
		final boolean isSuperUser = StaticCustomerModel.isRoleMCSuperUser();
		final boolean isEnterprise = !StaticCustomerModel.isDA();
		// Example: a DA customer with SCRIPTING but no unexpired Pro licence, no support role and
		// no super user role is refused, whatever the licence type. The licence check counts only
		// for non-DA customers.
		return (hasAutomationFeature && ((isEnterprise && hasTCEAutoLicense) || hasProOrTrial || isSupport || isSuperUser));
	}
	
	public static boolean showDiscovery() {
		return StaticCustomerModel.isFeatureAvailable(DAFeature.DISCOVERY) || StaticCustomerModel.isRoleMCSuperUser();
	}
	
	private boolean haveInternalFeatures() {
		// The Internal group currently depends on discovery alone.
		return showDiscovery();
	}

	public LinkedHashMap<String, PanelParent> getDisplayPanels() {
		// These getters delegate to the PanelSelect built in the constructor.
		return m_panelSelect.getDisplayPanels();
	}
	
	public PanelParent getSelectedState() {
		return m_panelSelect.getSelectedState();
	}
	
	public PanelParent selectPanel(String panelName) {
		return m_panelSelect.selectPanel(panelName);
	}
	
	public String getFirstEditorID() {
		// Null until initialize has installed an editor through installEditor; the first editor is
		// usually device access or its placeholder.
		return m_firstEditorID;
	}
}
