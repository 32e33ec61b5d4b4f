package com.mc.studio.views.sidebar.panels;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.Action;

/**
 * This class is the base for all editors
 */
public abstract class PanelEditor extends PanelParent {
    
    public PanelEditor(PanelParent parentPanel, PanelSelect parentSelection, String editorID) {
        // Every editor uses a BorderLayout.
        super(parentPanel, parentSelection, editorID, new BorderLayout());
    }
    
    /**
     * @return the 24x24 icon for this editor
     */
    public URL getIcon24() {
        // By default the 24x24 icon falls back to the 16x16 one, which may be null.
        return getIcon16();
    }

    /**
     * @return the 32x32 icon for this editor
     */
    public URL getIcon32() {
        return null;
    }

    /**
     * @return the 16x16 icon for this editor
     */
    public abstract URL getIcon16();

    /**
     * @return the button text
     */
    public abstract String getButtonText();

    /**
     * @return the menu text
     */
    public abstract String getMenuText();
    
    /**
     * @return the icon tooltip
     */
    public abstract String getIconTooltip();

    /**
     * @return the list of child actions
     */
    public abstract Action[] getChildActions();
    
    /**
     * @return  the action to display welcome page
     */
    public Action getWelcomeAction() {
        // Null means this editor offers no welcome action.
        return null;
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
}
