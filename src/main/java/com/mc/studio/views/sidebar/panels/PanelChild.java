package com.mc.studio.views.sidebar.panels;

import com.mc.common.Stringtable;
import com.mc.studio.MainFrame;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 *
 * This base class represents all of the nodes in the tree
 *
 */
public class PanelChild extends JPanel {

    protected MainFrame          m_mainFrame = null;
    protected PanelParent        m_rootPanel;

    /** The owning panel */
    protected PanelParent        m_parentPanel;

    public PanelChild(PanelParent parentPanel, LayoutManager layout) {
        // parentPanel must not be null; the main frame and root panel are copied from it.
        super(layout, true);
        m_parentPanel = parentPanel;
        m_mainFrame = parentPanel.m_mainFrame;
        m_rootPanel = parentPanel.m_rootPanel;

        // Registering with the parent lets unloadChildConfig and validateGlobalConfig reach this
        // child.
        parentPanel.trackChild(this);

        // This call runs from the constructor, so a subclass override runs before that subclass's
        // own fields are initialized.
        loadConfig();
    } // PanelChild()

    public PanelChild(PanelParent parentPanel) {
        super(true);
        m_parentPanel = parentPanel;
        m_mainFrame = parentPanel.m_mainFrame;
        m_rootPanel = parentPanel.m_rootPanel;

        parentPanel.trackChild(this);

        loadConfig();
    } // PanelChild()

    /** We look to our parent for our config data. */
    public Stringtable getConfig() {
        // A child has no state node of its own; it reads and writes its parent's state table.
        return m_parentPanel.getConfig();
    } // getConfig()

    public Stringtable getRootConfig() {
        return m_rootPanel.getConfig();
    } // getRootConfig()

    /**
     * This method is called on initialization to load any configuration state
     * needed for this panel.
     */
    protected void loadConfig() {
    } // loadConfig()

    /**
     * This method is called before the configuration is saved to allow us to
     * unload any configuration state of this panel.
     */
    protected void unloadConfig() {
    } // unloadConfig()

}
