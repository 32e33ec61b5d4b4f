package com.mc.studio.views.dialogs.login;

import com.mc.common.ApplicationLifecycleManager;
import com.mc.common.config.DAProfile;
import com.mc.common.config.ProfileManager;
import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.utils.DialogUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Represents a dialog that can be used to manage the available profiles.
 */
public class EditProfilesDialog extends DialogBase
{
  /**
   * Serial identifier for serialization.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Singleton to render available profiles in a list.
   */
  private static final ListCellRenderer s_profileRenderer = new ProfileRenderer();

  /**
   * The profile manager currently in use by the application.
   */
  private final ProfileManager m_profileManager;
  
  /**
   * The lifecycle manager currently active.
   */
  private ApplicationLifecycleManager m_lifecycleManager;
  
  /**
   * The parent component that 'owns' this dialog.
   */
  private final JFrame m_parent;
  
  /**
   * The list model driving other parts of this component.
   */
  private final DefaultListModel m_listModel;
  
  /**
   * The list of components that contain content for this dialog.
   */
  private final List<Component> m_childComponents = new ArrayList<>();
  
  /**
   * Creates a new profile management dialog.
   * @param profileManager the profile manager currently in use; cannot be <code>null</code>
   * @param parent the parent component that 'owns' this dialog
   */
  public EditProfilesDialog(final ProfileManager profileManager, final JFrame parent)
  {
    super(parent, Messages.MSG_COMPONENT_CHANGE_ACTIVE_PROFILE, true);
    
    // The manager supplies the profile list in the constructor and backs every later add, edit,
    // remove and activate.
    if (profileManager == null)
      throw new IllegalArgumentException("No profile manager specified");
    
    m_profileManager = profileManager;
    m_parent = parent;
    
    // Create our list model, and add the profiles to it.  Determine which profile should be
    // selected by default.
    m_listModel = new DefaultListModel();
    DAProfile activeConfig = null;
    for (DAProfile config : m_profileManager.getProfiles())
    {
      m_listModel.addElement(config);
      
      // If several profiles report being active, the last one in the list is selected.
      if (config.isActive())
        activeConfig = config;
    }
    
    // Create a title label for this component.
    JLabel captionLabel = new JLabel(Messages.MSG_COMPONENT_SELECT_PROFILE_TO_USE);
    captionLabel.setFont(captionLabel.getFont().deriveFont(Font.BOLD));
    
    // Create a list to show available profiles.
    JList profileList = new JList(m_listModel);
    // The selection listener is added only further down, so this initial selection does not change
    // button states; every handler checks for a null selection itself. When no profile is active,
    // activeConfig is null and nothing is selected.
    profileList.setSelectedValue(activeConfig, true);
    profileList.setCellRenderer(s_profileRenderer);
    profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    profileList.setDragEnabled(false);
    profileList.addMouseListener(new MouseListener()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // Only a left-button double click counts; the first click of the pair has already set the
        // selection being read here.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
          saveAndRestart((DAProfile)profileList.getSelectedValue());
      }

      @Override
      public void mouseEntered(MouseEvent e)
      {
      }

      @Override
      public void mouseExited(MouseEvent e)
      {
      }

      @Override
      public void mousePressed(MouseEvent e)
      {
      }

      @Override
      public void mouseReleased(MouseEvent e)
      {
      }
    });

    JScrollPane profileListPane = new JScrollPane(profileList);
    // Fixes the visible list area at 250 by 120 pixels; the list scrolls beyond that.
    profileListPane.setPreferredSize(new Dimension(250, 120));
  
    // Create our action buttons.
    JButton addProfileButton = new JButton(Messages.MSG_COMPONENT_ADD_2);
    addProfileButton.setToolTipText(Messages.MSG_COMPONENT_ADD_NEW_PROFILE);
    addProfileButton.addActionListener(new ActionListener()
    {
      @Override 
      public void actionPerformed(ActionEvent e)
      {
        addProfile();
      }
    });
    
    final JButton editProfileButton = new JButton(Messages.MSG_COMPONENT_EDIT_2);
    editProfileButton.setToolTipText(Messages.MSG_COMPONENT_EDIT_SELECTED_PROFILE);
    editProfileButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        editProfile((DAProfile)profileList.getSelectedValue());
      }
    });
    
    final JButton removeProfileButton = new JButton(Messages.MSG_COMPONENT_REMOVE);
    removeProfileButton.setToolTipText(Messages.MSG_COMPONENT_REMOVE_SELECTED_PROFILE);
    removeProfileButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        removeProfile((DAProfile)profileList.getSelectedValue());
      }
    });
    
    // Create dialog-level buttons.
    JButton cancelButton = new JButton(Messages.MSG_COMPONENT_CANCEL_18);
    cancelButton.addActionListener(new ActionListener()
    {
      @Override 
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    
    final JButton saveRestartButton = new JButton(Messages.MSG_COMPONENT_SAVE_AND_RESTART);
    saveRestartButton.addActionListener(new ActionListener()
    {
      @Override 
      public void actionPerformed(ActionEvent e)
      {
        saveAndRestart((DAProfile)profileList.getSelectedValue());
      }
    });
    
    // The enabled state of certain buttons depends on whether a profile is selected or not.
    profileList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      @Override
      public void valueChanged(ListSelectionEvent e)
      {
        DAProfile selectedProfile = (DAProfile)profileList.getSelectedValue();
        saveRestartButton.setEnabled(selectedProfile != null);
        editProfileButton.setEnabled(selectedProfile != null);
        // The default profile can be edited but never removed through this button.
        removeProfileButton.setEnabled(selectedProfile != null && !selectedProfile.isDefaultProfile());
      }
    });
    
    // Create a panel to contain our profile management buttons.
    JPanel profilesPanel = new JPanel(new MigLayout("fill", "0[fill, grow]7[left]0", "0[]7[top]7[top]7[top]0"));
    // The list spans the three rows holding the add, edit and remove buttons, which stack in the
    // right column.
    profilesPanel.add(captionLabel, "span 2, wrap");
    profilesPanel.add(profileListPane, "gap 9, spany 3");
    profilesPanel.add(addProfileButton, "wmin button, wrap");
    profilesPanel.add(editProfileButton, "wmin button, wrap");
    profilesPanel.add(removeProfileButton, "wmin button");
    
    // Create a panel to contain our dialog-level action buttons.
    JPanel buttonPanel = new JPanel(new MigLayout("fill", "push[left, fill]0", "0[]0"));
    // The cancel and ok tags let MigLayout order these buttons according to the platform's button
    // convention.
    buttonPanel.add(cancelButton, "split, tag cancel");
    buttonPanel.add(saveRestartButton, "tag ok");
    
    // Build a list of components that contain content for this dialog, so we can enable and
    // disable them together.
    m_childComponents.addAll(Arrays.asList(profilesPanel.getComponents()));
    m_childComponents.addAll(Arrays.asList(buttonPanel.getComponents()));
    m_childComponents.add(profileList);
    
    // Fill the window with our content.
    setLayout(new MigLayout("fill", "11[fill]11", "11[]11[]11"));
    add(profilesPanel, "wrap");
    add(buttonPanel, "wrap");
    
    // Pressing Enter activates the selected profile and restarts, the same as a double click.
    getRootPane().setDefaultButton(saveRestartButton);
    pack();
    
    setModal(true);
    setResizable(false);
    // Closing the window disposes it without saving, just like Cancel.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    // Because we're using a scroll pane, we need ensure that the selected profile will be
    // made visible when rendering begins.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        profileList.ensureIndexIsVisible(profileList.getSelectedIndex());
      }
    });
  }
  
  /**
   * Set the lifecycle manager associated with the application so that the application can be restarted
   * when required.
   * @param lifecycleManager the lifecycle manager in use; cannot be <code>null</code>
   * @throws IllegalArgumentException if the specified lifecycle manager is missing
   */
  public void setLifecycleManager(final ApplicationLifecycleManager lifecycleManager)
  {
    if (lifecycleManager == null)
      throw new IllegalArgumentException("No lifecycle manager specified");
    
    // Required before saveAndRestart runs; it is checked only on the restart thread.
    m_lifecycleManager = lifecycleManager;
  }
  
  /**
   * Shows this dialog and waits for user input.
   */
  @Override
  public void showDialog()
  {
    // The dialog is modal, so setVisible blocks until it closes; positioning must happen before
    // it.
    centerInParent();
    setVisible(true);
    requestFocus();
  }
  
  /**
   * Propagates the state to every content component gathered in the constructor, which lets
   * saveAndRestart lock the whole dialog with one call.
   */
  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    
    // Pass the enable state on to all child components.
    for (Component component : m_childComponents)
      component.setEnabled(enabled);
  }
  
  //----------------------------------------------------------------------------------------------
  // Utility methods to update and manipulate the profile list.
  //----------------------------------------------------------------------------------------------
  
  /**
   * Instructs the list to reload its data.
   */
  private void updateProfileList()
  {
    // Clearing the model drops the current selection, so the selection-dependent buttons are
    // disabled until the user selects again.
    m_listModel.clear();
    for (DAProfile config : m_profileManager.getProfiles())
      m_listModel.addElement(config);
  }
  
  /**
   * Adds a new profile.
   */
  private void addProfile()
  {
    CreateProfileDialog profileDialog = new CreateProfileDialog(m_profileManager, m_parent);
    profileDialog.showDialog();
    
    // Child dialogs are modal, so this runs after the dialog closes and reloads even if nothing
    // was created.
    updateProfileList();
  }
  
  /**
   * Removes a profile from the list.
   * @param selectedValue the profile to remove
   */
  private void removeProfile(DAProfile selectedValue)
  {
    if (selectedValue != null)
    {
      String question = "Are you sure you want to remove \"" + selectedValue.getProfileName() + "\"?";
      if (DialogUtils.confirmWithUser(Messages.MSG_COMPONENT_REMOVE_PROFILE, question, m_parent))
      {
        m_profileManager.removeProfile(selectedValue);
        updateProfileList();
      }
    }
  }
  
  /**
   * Edits the selected profile.
   * @param selectedValue the profile to edit
   */
  private void editProfile(DAProfile selectedValue)
  {
    if (selectedValue != null)
    {
      EditProfileDialog editProfileDialog = new EditProfileDialog(selectedValue, m_profileManager, m_parent);
      editProfileDialog.showDialog();
    
      updateProfileList();
    }
  }
  
  /**
   * Saves the selected profile as the active profile, and restarts the application.
   * @param selectedValue the profile to save as active
   */
  private void saveAndRestart(final DAProfile selectedValue)
  {
    if (selectedValue != null)
    {
      // Disables every child component so no further action can be taken while the restart thread
      // runs; the dialog itself is left open.
      setEnabled(false);
      
      // Activate the profile and restart the application on a separate thread.
      new Thread("ShutdownRestart")
      {
        @Override
        public void run()
        {
          // The profile is made active before the lifecycle manager is checked, so a missing
          // manager still leaves the chosen profile active before the exception ends this thread.
          m_profileManager.makeActive(selectedValue);
          
          // A missing lifecycle manager is a programming error.
          if (m_lifecycleManager == null)
            throw new RuntimeException("Programming error: no lifecycle manager set");
          
          m_lifecycleManager.restart();

        }
      }.start();
    }
  }
  
  /**
   * Handles drawing list entries for available profiles.
   */
  private static class ProfileRenderer extends JLabel implements ListCellRenderer
  {
    /**
     * Serial version identifier for serialization.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Provides padding around the content of each element.
     */
    private static final Border s_innerBorder = BorderFactory.createEmptyBorder(3, 0, 3, 0);
    
    /**
     * Provides padding around the content when no focus is set.
     */
    private static final Border s_noFocusBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    
    /**
     * Creates a new profile renderer.
     */
    private ProfileRenderer()
    {
      super("", JLabel.CENTER);
      // A JLabel paints its background only when opaque, and the selection colours below depend on
      // that.
      setOpaque(true);
    }
  
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus)
    {
      // Copy profile information into the list component.
      if (value instanceof DAProfile)
      {
        DAProfile config = (DAProfile)value;
        setText(config.getProfileName());
        // The tooltip shows the profile's configuration string when hovering an entry.
        setToolTipText(config.getConfigurationString());
      }
      
      // If this component is selected, make it look selected.
      if (isSelected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else
      {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      
      // This component should show a border based on whether it is in focus or not and whether
      // it is selected or not.
      Border border = null;
      // Unfocused cells get an empty outer border so their padding matches focused cells.
      if (cellHasFocus)
      {
        if (isSelected)
          border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
        
        if (border == null)
          border = UIManager.getBorder("List.focusCellHighlightBorder");
        border = createBorder(border);
      }
      else
        border = createBorder(s_noFocusBorder);
      
      setBorder(border);
      
      return this;
    }
    
    /**
     * Creates a border that combines an outer border with an inner border.
     * @param outerBorder the outside border
     * @return a border with the specified border on its outside
     */
    private Border createBorder(Border outerBorder)
    {
      // The look-and-feel or empty outer border goes on the outside, with the fixed vertical
      // padding inside it.
      return BorderFactory.createCompoundBorder(outerBorder, s_innerBorder);
    }
  }
}
