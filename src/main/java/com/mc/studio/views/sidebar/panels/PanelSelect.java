package com.mc.studio.views.sidebar.panels;

import com.mc.common.Calltable;
import com.mc.common.Log;
import com.mc.common.event.callback.IStateCallback;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.DataObject;
import com.mc.studio.MainFrame;
import com.mc.ui.framework.deprecated.FlexibleCardLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.LinkedHashMap;

import javax.swing.JLabel;

/**
 * Base panel that can select and display different displayPanels based on user actions.
 */
public class PanelSelect extends PanelChild
{
  /** default color - used when no displayPanel is selected - default display panel */
  protected final static Color COLOR_EMPTY= new Color(155, 155, 155);

  /** config key under which the selected display panel is stored **/
  protected static final String CONFIG_SELECTED_PAGE = "SelectedPanel";

  /** Unselected specification */
  public static final String PANEL_UNSELECTED = "";

  /** String used to identify type of panel */
  protected String m_stateType = "panel";

  /** list of callbacks that are notified of state change */
  protected Calltable m_notifyCallbacks= null;

  /** name of currently selected state - String */
  protected String m_selectedState= PANEL_UNSELECTED;

  /** PanelState of selected state **/
  protected PanelParent m_selectedPanel= null;

  /** LinkedHashMap containing the displayed panels */
  protected LinkedHashMap<String, PanelParent> m_displayPanels= new LinkedHashMap<String, PanelParent>();

  /** layout manager to allow for card layout */
  protected FlexibleCardLayout m_cardLayoutManager = null;

  /**
   * Constructor
   */
  public PanelSelect(PanelParent parentPanel, String name) {
    // The name argument is not used; this builds the same panel as the single-argument
    // constructor.
    this(parentPanel);
  }

  /**
   * Constructor
   */
  public PanelSelect(PanelParent parentPanel) {
    super(parentPanel, new FlexibleCardLayout());

    // The cast assumes the FlexibleCardLayout passed to the superclass constructor is the layout
    // installed on this panel.
    m_cardLayoutManager = (FlexibleCardLayout) getLayout();

    createEmptyPanel();
  }

  /**
   * @see {@link PanelParent#getMainFrame()}
   */
  public MainFrame getMainFrame()
  {
    return m_mainFrame;
  }

  /** get the data access of the main frame */
  public DataAccess getDataAccess()
  {
    return m_mainFrame.getDataAccess();
  }

  /** load a PanelParent in a synchronized manner */
  public PanelParent addPanel(String panelName)
  {
    PanelParent displayPanel;
    
    // The lookup and the creation happen under one lock, so two callers asking for the same name
    // cannot both create and track a panel.
    synchronized (this)
    {
      // get the requested displayPanel
      displayPanel= getDisplayPanel(panelName);

      // create a new one if the request does not have one displayed yet
      if (displayPanel == null)
      {
        try
        {
          // The base createPanel always returns null. Without an override nothing is created and
          // this method returns null.
          displayPanel= createPanel(panelName);          
        }
        catch (Exception ex)
        {
          Log.error("PanelSelect Error: " + ex);
          ex.printStackTrace();
        }
        
        // start tracking on the newly created displayPanel
        if (displayPanel != null)
          trackAvailablePanel(displayPanel.getID(), displayPanel);        
      }
    } // END SYNC BLOCK

    return displayPanel;
  }
  

  /**
   * Select a new displayPanel and create it if it doesn't exist
   * 
   * @param dataObject - the object whose id is the name of the displayPanel
   */
  public PanelParent selectPanel(DataObject dataObject)
  {
    return selectPanel(Integer.toString(dataObject.getObjectID()));
  }
  
  /**
   * Select a new displayPanel and create it if it doesn't exist
   * 
   * @param panelName - the name of the displayPanel
   */
  public PanelParent selectPanel(String panelName)
  {
    // Returns null when the panel is neither tracked nor creatable. updateUI ignores null, so the
    // selection then stays unchanged.
    PanelParent displayPanel= getPanel(panelName);

    // notify UI that we have a new displayPanel that has to be drawn
    updateUI(displayPanel);

    return displayPanel;
  }

  /** load a PanelParent in a synchronized manner */
  public PanelParent getPanel(String panelName)
  {
    PanelParent displayPanel;
    
    synchronized (this)
    {
      // get the requested displayPanel
      displayPanel= getDisplayPanel(panelName);

      // create a new one if the request does not have one displayed yet
      if (displayPanel == null)
      {
        try
        {
          displayPanel= createPanel(panelName);
          
          if (displayPanel != null)
          {
            // start tracking on the newly created displayPanel
            trackAvailablePanel(displayPanel.getID(), displayPanel);            
          }
        }
        catch (Exception ex)
        {
          Log.error("PanelSelect Error: " + ex);
          ex.printStackTrace();
        }
      }
    } // END SYNC BLOCK

    return displayPanel;
  }
  
  /**
   * Show a new displayPanel
   */
  public void updateUI(PanelParent displayPanel)
  {
    boolean accepted = false;
    
    // A null panel, or the panel already selected, changes nothing and calls no listeners.
    if (displayPanel != null && displayPanel != m_selectedPanel)
    {
      // let the listeners know we are changing the displayed panel
      String oldState= m_selectedState;

      // The new name is stored before the listeners run. If they reject the change, the next
      // branch restores the old name.
      m_selectedState = displayPanel.getID();

      // A single listener returning false vetoes the change.
      accepted = notifyListeners(oldState, m_selectedState);

      // display the selected panel
      if (accepted)
      {
        // The card is shown by the panel's ID, which is the name it was tracked under in addPanel
        // and getPanel.
        m_cardLayoutManager.show(this, m_selectedState);
  
        // clean up previous panel
        PanelParent oldPanel = getDisplayPanel(oldState);
  
        // displayPanel must be different
        if (oldPanel != displayPanel)
        {
          if (oldPanel != null)
            oldPanel.panelInvisible();
  
          // display the new displayPanel
          try
          {
            displayPanel.panelVisible();
          }
          catch (Exception ex)
          {
            Log.error("PanelSelect Error: " + ex);
            ex.printStackTrace();
          }
        }
      }
      else
      {
        // current displayPanel was reselected by the listeners reject call so still make sure 
        // it is properly selected.
        m_selectedState= oldState;
        // After a veto, listeners are told old == new so they can re-sync to the unchanged
        // selection.
        notifyListeners(m_selectedState, m_selectedState);
      }
    }

    // track the displayPanel that now is the selected one
    if (accepted)
      m_selectedPanel= displayPanel;
  }

  /**
   * Create the panel with the given name. Override to create needed panels
   * 
   * @param panelName - panel id to be created
   * @return the created PanelParent
   */
  protected PanelParent createPanel(String panelName) throws Exception
  {
    return null;
  }

  /**
   * Validate a panel for display
   * 
   * @param panelName panel to validate
   */
  protected boolean validatePanel(String panelName)
  {
    // The base getObjectByID returns null, so this is false unless getObjectByID is overridden.
    boolean validated= false;

    // the panel is valid if an object exists for its id
    if (getObjectByID(panelName) != null)
      validated= true;

    return validated;
  }

  /**
   * create an empty panel and display it as the initial panel
   */
  public void createEmptyPanel()
  {
    // create empty displayPanel to display
    PanelParent emptyPanel = new PanelParent(m_parentPanel, this, PANEL_UNSELECTED, new FlowLayout());

    emptyPanel.setBackground(new Color(232, 237, 233));
    emptyPanel.add(new JLabel(PANEL_UNSELECTED));
  }

  /**
   * track panels that this select displayPanel manages
   */
  public synchronized void trackAvailablePanel(String panelName, PanelParent displayPanel)
  {
    // When the panel has a scroll pane, the scroll pane becomes the card, still under panelName,
    // so show(this, panelName) finds it either way.
    if (displayPanel.getScrollPane() != null)
      add(panelName, displayPanel.getScrollPane());
    else
      add(panelName, displayPanel);

    // Tracking a name a second time replaces the map entry for that name.
    m_displayPanels.put(panelName, displayPanel);
  }

  /**
   * stop tracking a panel - if the panel is the active panel then the unselected panel is selected
   *
   * @param panelName to be removed
   */
  public synchronized void unTrackAvailablePanel(String panelName)
  {
    //find the displayPanel and clean it up and remove it
    PanelParent displayPanel = getDisplayPanel(panelName);
    if (displayPanel != null)
    {
      displayPanel.cleanup();
      // The panel is removed from the map before deselecting, so getDisplayPanel no longer returns
      // it during that selection.
      m_displayPanels.remove(panelName);

      // deselect if the panel being removed is the currently selected panel
      if (panelName.equals(m_selectedState))
        selectPanel(PANEL_UNSELECTED);

      // remove the displayed panel
      remove(displayPanel);

      // Either the panel or its scroll pane may have been added as the card, so both are removed.
      Component comp= displayPanel.getScrollPane();
      if (comp != null)
        remove(comp);
    }
  }

  /** add a listener for when the state changes */
  public void addListener(IStateCallback callback)
  {
    // The table is created on the first addListener call. Until then notifyListeners accepts every
    // change.
    if (m_notifyCallbacks == null)
      m_notifyCallbacks= new Calltable();

    m_notifyCallbacks.addListener(callback);
  }

  /** remove a listener for when the state changes */
  public void removeListener(IStateCallback callback)
  {
    if (m_notifyCallbacks != null)
      m_notifyCallbacks.removeListener(callback);
  }

  /** notify all listeners of a change in state */
  public boolean notifyListeners(String oldState, String newState)
  {
    IStateCallback callback;
    boolean acceptChange = true;
    
    if (m_notifyCallbacks != null)
    {
      // notify callbacks for a change in state for this type - do this in a synchronized manner.
      synchronized (m_notifyCallbacks)
      {
        // Iteration stops at the first veto; later listeners are not called for that change.
        for (int iCallback= 0; iCallback < m_notifyCallbacks.size(); iCallback++)
        {
          callback= (IStateCallback) m_notifyCallbacks.getCallback(iCallback);
          if (callback != null)
          {
            if(callback.stateChangeNotification(oldState, newState) == false)
            {
              acceptChange = false;
              break;
            }
          }
        }
      }
    }

    return acceptChange;
  }

  /** get the currently selected state */
  public PanelParent getSelectedState()
  {
    return getDisplayPanel(m_selectedState);
  }

  /** get the currently selected object */
  public DataObject getSelectedObject()
  {
    return getObjectByID(m_selectedState);
  }

  /** get the object associated with the specified id */
  public DataObject getObjectByID(String objectID)
  {
    return null;
  }

  /** retrieve the string describing what type of state this is managing */
  public String getStateType()
  {
    return m_stateType;
  }

  /** get the displayPanel associated with the childID */
  public PanelParent getDisplayPanel(String childID)
  {
    return m_displayPanels.get(childID);
  }

  /** retrieve the list of displayPanels */
  public LinkedHashMap<String, PanelParent> getDisplayPanels()
  {
    return m_displayPanels;
  }

  /**
   * Only the selected child receives the visibility change; other tracked panels are not told.
   */
  public void panelVisible()
  {
    if (m_selectedPanel != null)
    {
      m_selectedPanel.panelVisible();
    }
  }
  
  public void panelInvisible()
  {
    if (m_selectedPanel != null)
    {
      m_selectedPanel.panelInvisible();
    }
  }
  
  @Override
  protected void loadConfig()
  {
    getConfig().get(CONFIG_SELECTED_PAGE);
  }

  @Override
  protected void unloadConfig()
  {
    // Saves the selected panel's name so it can be read back under the same key.
    getConfig().put(CONFIG_SELECTED_PAGE, m_selectedState);
  }
}
