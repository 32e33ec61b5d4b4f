package com.mc.studio.views.sidebar.panels;

import com.mc.common.resource.Messages;
import com.mc.studio.DAStudioContext;
import com.mc.studio.utils.DAUrlBuilder;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.panels.HTMLPagePanel;
import com.mc.ui.framework.utils.NameValidationUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class is an HTML page for missing features
 */
public class MissingFeaturePage extends PanelEditor {

    private static final long        serialVersionUID = 1L;

    private final Action             m_aboutAction;

    private final String             m_pageURL;
    private final HTMLPagePanel      m_htmlPagePanel;
    private URL                      m_editorIcon24;
    private String                   m_editorName;

    /**
     * Constructs an instance of {@link MissingFeaturePage}
     * @param pageURL    the URL of the page to display
     * @param pageName   the name of the page
     * @param parentPanel the parent panel
     * @param parentSelection the parent selection panel
     * @param pageDAURL the DA URL of the page
     */
    public MissingFeaturePage(String pageURL, String pageName, PanelParent parentPanel, PanelSelect parentSelection, String pageDAURL) {
        // The super call must come first, so the page ID is built before pageURL is checked. For
        // example, name "A" and URL "b.html" give normalizeName("A:b.html").
        super(parentPanel, parentSelection, normalizeURL(pageName + ":" + pageURL));

        // A null URL is rejected, since it could not be loaded below.
        if (pageURL == null) {
            throw new IllegalArgumentException("No page URL specified");
        }
        
        m_pageURL = pageURL;
        m_editorName = pageName;
        
        // create the actions
        m_aboutAction = new AboutAction();

        
        // Create the HTML page panel
        Context context = new Context(m_mainFrame); 
        // m_mainFrame was already set during the super call, through PanelParent.initConfig.
        m_htmlPagePanel = HTMLPagePanel.getHTMLPagePanel(context);
        // The default context must be a DAStudioContext, or this cast throws ClassCastException.
        m_htmlPagePanel.setCustomURLBuilder(new DAUrlBuilder((DAStudioContext) Context.getDefaultContext()));
        m_htmlPagePanel.loadPage(m_pageURL, pageDAURL);

        // layout the instance
        setLayout(new BorderLayout());
        add(m_htmlPagePanel, BorderLayout.CENTER);
    }

    /**
     * Do and cleanup work on becoming visible
     */
    @Override
    public void panelVisible() {
    }

    /**
     * Do and cleanup work on becoming invisible
     */
    @Override
    public void panelInvisible() {
    }

    /**
     * Sets the 24x24 icon for this page
     * @param editorIcon24  the 24x24 icon
     */
    public void setEditorIcon24(URL editorIcon24) {
        // Until this is called, getIcon24 returns null.
        m_editorIcon24 = editorIcon24;
    }
    
    /**
     * @see com.mc.studio.views.sidebar.panels.PanelEditor#getButtonText()
     */
    @Override
    public String getButtonText() {
        return m_editorName;
    }

    /**
     * @see com.mc.studio.views.sidebar.panels.PanelEditor#getMenuText()
     */
    @Override
    public String getMenuText() {
        return m_editorName;
    }

    /**
     * @see com.mc.studio.views.sidebar.panels.PanelEditor#getIconTooltip()
     */
    @Override
    public String getIconTooltip() {
        return m_editorName;
    }

    /**
     * @see com.mc.studio.views.sidebar.panels.PanelEditor#getIcon24()
     */
    @Override
    public URL getIcon24() {
        return m_editorIcon24;
    }

    /**
     * @see com.mc.studio.views.sidebar.panels.PanelEditor#getIcon16()
     */
    @Override
    public URL getIcon16() {
        // This page has no 16x16 icon. It overrides getIcon24, so PanelEditor's fallback from 24
        // to 16 does not apply here.
        return null;
    }
    
    /**
     * @see com.mc.studio.views.sidebar.panels.PanelEditor#getChildActions()
     */
    @Override
    public Action[] getChildActions() {
        // An empty array, not null, so callers can loop over it directly.
        return new Action[0];
    }
    
    /**
     * @see com.mc.studio.views.sidebar.panels.PanelEditor#getWelcomeAction()
     */
    @Override
    public Action getWelcomeAction() {
        // The welcome action is the about action, and performing it does nothing.
        return m_aboutAction;
    }
    
    /**
     * Normalizes a URL to be used as a page ID
     * @param pageURL  the URL to normalize
     * @return  the normalized page URL
     */
    private static String normalizeURL(String pageURL) {
        if (pageURL == null) { 
            // A null input gives the fixed ID "Unknown" instead of reaching normalizeName.
            return "Unknown";
        }

        return NameValidationUtils.normalizeName(pageURL);
    }

    /**
     * The {@link AboutAction} class is the "about" action of this page;
     * it currently does nothing when performed
     */
    private static class AboutAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        private AboutAction() {
            super(Messages.MSG_COMPONENT_ABOUT);
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }
}
