package com.mc.studio.views.sidebar.panels;

import com.mc.common.DataNode;
import com.mc.common.FileUtil;
import com.mc.common.Objectvector;
import com.mc.common.Stringtable;
import com.mc.common.defines.Defines;
import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;

import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *
 * This class is a base class that tracks panels so that hey may be found in the
 * component tree. All of the state data for a panel is also maintained here.
 *
 */
public class PanelParent extends JPanel {

    private static final long serialVersionUID = 1L;
    
    public static final String ROOT_STATE = "root";

    protected MainFrame              m_mainFrame = null;
    protected PanelParent            m_rootPanel;
    protected PanelParent            m_parentPanel;
    protected PanelSelect            m_parentSelection;
    protected String                 m_stateID;
    protected DataNode               m_ourDataNode;
    protected Stringtable            m_stateData;
    /** All of the panels under this panel indexed by their id. */
    protected Map<String, PanelParent> m_subParentPanels = new HashMap<>();
    /** All of the child panels tracked by this panel. */
    protected Objectvector           m_children = new Objectvector();

    /**
     * This constructor makes a root panel. It is its own root, and its state comes from the saved
     * UI state file.
     */
    public PanelParent(MainFrame mainFrame, LayoutManager layout) {
        super(layout, true);
        m_mainFrame = mainFrame;
        m_rootPanel = this;
        m_stateID = null;
        m_parentPanel = null;
        m_parentSelection = null;
        m_ourDataNode = loadGlobalConfig();
        // If the file is missing or cannot be parsed, an empty node named ROOT_STATE is used.
        if (m_ourDataNode == null) {
            m_ourDataNode = new DataNode(PanelParent.ROOT_STATE);
        }
        m_stateData = m_ourDataNode.getVariables();

        loadConfig();
    } // PanelParent()

    public PanelParent(PanelParent parentPanel, PanelSelect parentSelection, String stateID, LayoutManager layout) {
        super(layout, true);
        initConfig(parentPanel, parentSelection, stateID);

        loadConfig();
    } // PanelParent()

    public PanelParent(PanelParent parentPanel, PanelSelect parentSelection, String stateID) {
        super(true);
        initConfig(parentPanel, parentSelection, stateID);

        loadConfig();
    } // PanelParent()

    /** This cleans up any resources used for this element. */
    public void cleanup() {
    } // cleanup()
    
    /**
     * This runs during construction, before loadConfig. parentPanel and parentSelection must not
     * be null. The data node for this type and ID is reused if it exists, so saved state comes
     * back.
     */
    public void initConfig(PanelParent parentPanel, PanelSelect parentSelection, String stateID) {
        m_mainFrame = parentPanel.m_mainFrame;
        m_rootPanel = parentPanel.m_rootPanel;
        m_stateID = stateID;
        m_parentPanel = parentPanel;
        m_parentSelection = parentSelection;
        m_ourDataNode = parentPanel.getChildDataNode(m_parentSelection.getStateType(), m_stateID);

        m_stateData = m_ourDataNode.getVariables();

        // Sub-panels are keyed by stateID, so a second panel with the same ID replaces the first
        // in both maps.
        m_parentPanel.trackSubPanel(m_stateID, this);
        m_parentSelection.trackAvailablePanel(m_stateID, this);
    }
    
    /**
     * Do and cleanup work on becoming visible
     */
    public void panelVisible() {
    }

    /**
     * Do and cleanup work on becoming invisible
     */
    public void panelInvisible() {
    }
    
    public MainFrame getMainFrame() {
        return m_mainFrame;
    }

    public DataAccess getDataAccess() {
        return m_mainFrame.getDataAccess();
    }

    /**
     * Changing the ID does not update the keys this panel was registered under.
     */
    public void setID(String stateID) {
        m_stateID = stateID;
    } // setID()

    public void setID(int stateID) {
        m_stateID = Integer.toString(stateID);
    } // setID()

    public String getID() {
        return m_stateID;
    } // getID()

    public int getIDInt() {
        return intValue(m_stateID);
    } // getIDInt()

    /**
     * Returns 0 when the ID is not a valid int, including null, empty text and overflow. For
     * example, "42" gives 42 and "4x" gives 0.
     */
    public static int intValue(String id) {
        int stateID = 0;
        try {
            stateID = Integer.parseInt(id);
        }
        catch (NumberFormatException ex) {
            // ignore
        }
        return stateID;
    } // intValue()

    public void removePanel() {
        // Only the registrations are removed; the data node stays in the config tree.
        m_parentPanel.unTrackSubPanel(m_stateID);
        m_parentSelection.unTrackAvailablePanel(m_stateID);
    } // removePanel()

    /** Returns the state data of this panel. */
    public Stringtable getConfig() {
        return m_stateData;
    } // getConfig()

    public Stringtable getRootConfig() {
        return m_rootPanel.m_stateData;
    } // getRootConfig()

    public synchronized void trackSubPanel(String panelID, PanelParent subPanel) {
        m_subParentPanels.put(panelID, subPanel);
    } // trackSubPanel()

    public synchronized void unTrackSubPanel(String panelID) {
        m_subParentPanels.remove(panelID);
    } // unTrackSubPanel()

    public PanelParent getSubPanel(String panelID) {
        return m_subParentPanels.get(panelID);
    } // getSubPanel()

    public synchronized void trackChild(PanelChild childPanel) {
        m_children.addElement(childPanel);
    } // trackChild()

    /**
     * Find or create, so the result is never null as long as newChild returns a node.
     */
    public DataNode getChildDataNode(String stateType, String stateID) {
        DataNode childConfig = m_ourDataNode.findChild(stateType, stateID);

        if (childConfig == null) {
            childConfig = m_ourDataNode.newChild(stateType, stateID);
        }

        return childConfig;
    } // getChildDataNode()

    /**
     * Any read or parse error is swallowed and returns null; the root constructor then starts with
     * empty state.
     */
    public DataNode loadGlobalConfig() {
        DataNode returnNode = null;

        String configXML = FileUtil.readFile(Defines.FILE_UI_STATE);
        try {
            returnNode = DataNode.fromXML(configXML);
        }
        catch (Exception ex) {
            // ignore any errors
        }
        
        return returnNode;
    } // loadGlobalConfig()

    public void saveGlobalConfig() {
        // Any panel can ask for a save, but only the root writes the file.
        if (this != m_rootPanel) {
            // call the root panel
            m_rootPanel.saveGlobalConfig();
        }
        else {
            // unload the config
            unloadChildConfig();

            // make sure global config is valid
            validateGlobalConfig();

            // save the new content
            m_ourDataNode.toXML().getBytes();
            // Order matters: configs are unloaded first, then validity is marked, then the whole
            // tree is written.
            FileUtil.writeFile(Defines.FILE_UI_STATE, m_ourDataNode.toXML());
        }
    } // saveGlobalConfig()

    /**
     * For each tracked select panel, every data node of its state type is marked valid or invalid
     * by that panel. The same check then runs through all sub-panels.
     */
    public void validateGlobalConfig() {
        for (int iChildPanel = 0; iChildPanel < m_children.size(); iChildPanel++) {
            PanelChild child = (PanelChild) m_children.elementAt(iChildPanel);
            if (child instanceof PanelSelect) {
                PanelSelect selectPanel = (PanelSelect) child;
                DataNode[] dataChildren = m_ourDataNode.findChildren(selectPanel.getStateType());
                for (int iChildData = 0; iChildData < dataChildren.length; iChildData++) {
                    DataNode configData = dataChildren[iChildData];

                    boolean valid = selectPanel.validatePanel(configData.getName());
                    configData.setValidNode(valid);
                } // for iChildNode...
            }
        } // for iChildPanel...

        for (PanelParent subPanel : m_subParentPanels.values()) {
            subPanel.validateGlobalConfig();
        } // for subPanel...
    } // validateGlobalConfig()

    /**
     * Order matters: this panel unloads first, then sub-panels recursively, then tracked children
     * such as select panels.
     */
    protected void unloadChildConfig() {
        // save the current panels data..
        unloadConfig();

        // any child panels
        for (PanelParent panelParent : m_subParentPanels.values()) {
            panelParent.unloadChildConfig();
        } // for panelkey...

        // and then any select panels
        Object[] childPanels = m_children.values();
        for (int iChild = 0; iChild < childPanels.length; iChild++) {
            ((PanelChild) childPanels[iChild]).unloadConfig();
        } // for iChild
    } // unloadChildConfig()

    public JScrollPane getScrollPane() {
        return null;
    }  // getScrollPane()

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
    }

}
