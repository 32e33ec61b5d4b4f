/*
 * Builds a settings dialog from table-driven numeric Config fields, a choice of how many devices
 * to show on screen, and a checkbox for muting wake-up warnings, all read from Config when the
 * dialog is built. The constructor calls initialize, which lays out the panels and fills each
 * enabled entry of m_configInputs. actionPerformed then sends the save button to commitChanges and
 * the cancel button to a reset. commitChanges checks every enabled field against the parallel min
 * and max arrays, writes the values, the slot count and the mute flag to Config, saves, and
 * notifies listeners added through addPropertyChangeListener.
 */
package com.mc.studio.views.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.mc.common.Config;
import com.mc.common.resource.Messages;
import com.mc.common.util.product.DAFeature;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.studio.MainFrame;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.components.text_inputs.IntegerTextField;
import com.mc.ui.framework.deprecated.table_layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OptionsDialog extends DialogBase implements ActionListener{
	public static int OPTIONS_TAB = 0;
	public static int ABOUT_TAB = 1;
	public static final String s_MuteInactiveVideoWarning = "MuteInactiveVideoWarning";
	/**
	 * Mirrors the checkbox through its item listener and setMuteWakeUpWarningSelected;
	 * commitChanges stores this field, not the checkbox state, in Config.
	 */
	private boolean m_muteWakeUpWarningSelected;
	private  JCheckBox donotShow = new JCheckBox (Messages.MSG_COMPONENT_MUTE_WAKE_UP_WARNINGS);
	MainFrame m_mainFrame;
	JButton m_okButton, m_cancelButton;
	JComboBox comboBox;
	IntegerTextField m_maxCacheFrames,m_adHocVideoSlaWaitTime;

	/**
	 * Parallel arrays where index i in each describes one numeric setting: its field, label,
	 * Config key, allowed range, default and whether it appears. All of them must keep the same
	 * length. Entries of m_configInputs are created in initialize, and only for indexes whose
	 * m_configEnabled flag is true.
	 */
	IntegerTextField[] m_configInputs            = { m_adHocVideoSlaWaitTime };
	String[]           m_configTitles            = { Messages.MSG_COMPONENT_AD_HOC_VIDEO_QOS_WAIT_TIME };
	String[]           m_configKeys              = { "video.adHocSlaWaitTime" };
	int[]              m_configMins              = { 5000 };
	int[]              m_configMaxs              = { 3600000 };
	int[]              m_configDefaults          = { 60000 };
	/**
	 * The single setting is shown only when the video feature is available for the customer model.
	 */
	boolean[]          m_configEnabled           = { StaticCustomerModel.isFeatureAvailable(DAFeature.VIDEO) };
		
	public OptionsDialog(MainFrame mainFrame) {
		this(mainFrame, OPTIONS_TAB);
	}

	public OptionsDialog(MainFrame mainFrame, int selectedTab) {
		super(mainFrame, getApplicationName(), true);
		m_mainFrame = mainFrame;
		initialize(selectedTab);
	}
		
	private void initialize(int selectedTab) {

		getContentPane().setLayout(new BorderLayout());

		m_okButton = new JButton(Messages.MSG_COMPONENT____SAVE_SETTINGS);
		m_cancelButton = new JButton(Messages.MSG_COMPONENT__CANCEL);

		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);

		FlowLayout buttonPanelLayout = new FlowLayout();
		buttonPanelLayout.setAlignment(FlowLayout.RIGHT);
		
		JPanel buttonPanel = new JPanel(buttonPanelLayout);
		buttonPanel.add(m_okButton);
		buttonPanel.add(m_cancelButton);

		// Counts the enabled settings so the table gets one row pair per shown field, and disabled
		// ones take no space.
		int visibleControls = 0;
		for (boolean b : m_configEnabled) {
			if (b) {
				visibleControls++;
			}
		}

		// Columns are a 5-pixel margin, the label, the field, then filler. Rows alternate a
		// 5-pixel gap and a preferred-height row and end with a gap, so one visible control gives
		// rows {5, PREFERRED, 5} with the control in row 1.
		double[][] size = new double[2][];
		size[0] = new double[] { 5.0, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL };
		size[1] = new double[2 * visibleControls + 1];
		for (int i = 0; i < visibleControls; i++) {
			size[1][2 * i] = 5.0;
			size[1][2 * i + 1] = TableLayout.PREFERRED;
		}
		size[1][2 * visibleControls] = 5.0;

		JPanel imageSettingsPanel = new JPanel(new TableLayout(size));
		imageSettingsPanel.setBorder(BorderFactory.createTitledBorder(Messages.MSG_COMPONENT_DEVICE_IMAGE_SETTINGS));
		boolean imageSettingsPaneldisplayFlag = false;

		// Counts only shown fields, so a disabled setting leaves no empty row: the n-th shown
		// field goes to row 2n+1, with its label in column 1 and its input in column 2.
		int iVisibleControl = 0;
		for (int i = 0; i < m_configInputs.length; i++) {
			if (m_configEnabled[i]) {
				JLabel label = new JLabel(m_configTitles[i] + ": ");
				m_configInputs[i] = new IntegerTextField(Config.get(m_configKeys[i], m_configDefaults[i]));
				
				// Fixes the field width at 50 pixels while keeping its natural height.
				m_configInputs[i].setPreferredSize(new Dimension(50,(int)m_configInputs[i].getPreferredSize().getHeight()));
				m_configInputs[i].setSize(50,(int)m_configInputs[i].getPreferredSize().getHeight());
				imageSettingsPanel.add(label, "1," + (2 * iVisibleControl + 1));
				imageSettingsPanel.add(m_configInputs[i], "2," + (2 * iVisibleControl + 1));
				iVisibleControl++;
				// Records that at least one field was placed, because the titled panel is added
				// only in that case.
				imageSettingsPaneldisplayFlag = true;
			}
		}
		

		JPanel aquiredDevicesPanel = new JPanel( new VerticalFlowLayout(VerticalFlowLayout.TOP));
		aquiredDevicesPanel.setPreferredSize(new Dimension(50,80));
		aquiredDevicesPanel.setBorder(BorderFactory.createTitledBorder(Messages.MSG_COMPONENT_AQUIRED_DEVICES));
		
		JLabel maxNumberOfDevicesOnScreen = new JLabel(Messages.MSG_COMPONENT_MAX_NUMBER_OF_DEVICES_ON_SCREEN);
		String[] numberOfSlots = { "3", "4", "5" };
		comboBox = new JComboBox<String>(numberOfSlots);
		comboBox.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		// The options are "3" to "5", so subtracting 3 turns the stored count into a list index: a
		// stored 4 selects index 1, and a missing value falls back to "3", which is index 0.
		comboBox.setSelectedIndex(Integer.parseInt(Config.get(Messages.MSG_COMPONENT_SLOTS, numberOfSlots[0]))-3);
		
		
		comboBox.setEditable(false);
		
		JPanel comboPanel = new JPanel(new BorderLayout());
		comboPanel.add(comboBox);
		JPanel upperPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
		JPanel lowerPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
		upperPanel.add(maxNumberOfDevicesOnScreen);
		upperPanel.add(comboPanel);
		aquiredDevicesPanel.add(upperPanel);
		aquiredDevicesPanel.add(lowerPanel);
		
		
		JPanel optionsPanel = new JPanel( new VerticalFlowLayout(VerticalFlowLayout.TOP, 5, 10, true, false));
		
		if(imageSettingsPaneldisplayFlag) {
		optionsPanel.add(imageSettingsPanel);
		}
		optionsPanel.add(aquiredDevicesPanel);
		JPanel wakeUpWarningsPanel = new JPanel( new VerticalFlowLayout(VerticalFlowLayout.TOP));
		wakeUpWarningsPanel.setPreferredSize(new Dimension(50,80));
		wakeUpWarningsPanel.setBorder(BorderFactory.createTitledBorder(Messages.MSG_COMPONENT_WAKE_UP_WARNINGS));
		// Defaults to muted when nothing is stored.
		m_muteWakeUpWarningSelected = Config.get(s_MuteInactiveVideoWarning,true);

		donotShow.setSelected(m_muteWakeUpWarningSelected);
		wakeUpWarningsPanel.add(donotShow);
		optionsPanel.add(wakeUpWarningsPanel);
		donotShow.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				m_muteWakeUpWarningSelected = e.getStateChange() == ItemEvent.SELECTED;
			}
		});
		
		getContentPane().add(optionsPanel,BorderLayout.CENTER);	
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);

		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		// Uses a fixed 518 by 490 size, placed 260 pixels left of and 180 pixels above the screen
		// centre.
		this.setBounds(screensize.width / 2 - 260, screensize.height / 2 - 180, 518, 490);
		setTitle(getApplicationName());
		// Pressing Enter triggers the save button.
		this.getRootPane().setDefaultButton(m_okButton);
		this.setResizable(false);
	}

	public void actionPerformed(ActionEvent event) {
		// Save closes the dialog only when commitChanges succeeds; otherwise the dialog stays open
		// and shows any corrected values.
		if(event.getSource() == m_okButton) {
			if(!commitChanges())return;
			this.setVisible(false);
			this.dispose();
		} else if(event.getSource() == m_cancelButton) {
			this.setVisible(false);
			// Cancel puts the fields, the slots and the checkbox back to the stored values, so an
			// unsaved change is not kept.
			for (int i = 0; i < m_configInputs.length; i++) {
				if (m_configEnabled[i]) {
					m_configInputs[i].setIntegerValue(Config.get(m_configKeys[i], m_configDefaults[i]));
				}
			}
			comboBox.setSelectedIndex(Integer.parseInt(Config.get(Messages.MSG_COMPONENT_SLOTS, "3"))-3);
			m_muteWakeUpWarningSelected = Config.get(s_MuteInactiveVideoWarning,true);	
			donotShow.setSelected(m_muteWakeUpWarningSelected);
			this.dispose();
		} 
	}

	/**
	 * Returns false without writing anything if any enabled field is not an integer or is out of
	 * range. An out-of-range value is replaced in its field by the nearest bound, so 4000 becomes
	 * 5000 and 4000000 becomes 3600000, and the user sees it and must save again. Every field is
	 * checked before returning, so all problems are reported in one pass.
	 */
	private boolean commitChanges() {

		boolean validInputs = true;
		for (int i = 0; i < m_configInputs.length; i++) {
			if (m_configEnabled[i]) {
				if (!m_configInputs[i].isValid()) {
					m_mainFrame.getDialogCommon().errorMessage(Messages.MSG_COMPONENT_OPTIONS,
							Messages.bind(Messages.MSG_COMPONENT_0_MUST_BE_AN_INTEGER, new String[] { m_configTitles[i] }));
					validInputs = false;
				} else if (m_configInputs[i].intValue() > m_configMaxs[i]) {
					m_mainFrame.getDialogCommon().warningMessage(Messages.MSG_COMPONENT_OPTIONS_2,
							Messages.bind(Messages.MSG_COMPONENT_0_IS_TOO_LARGE__IT_HAS_BEEN_RESET_TO_THE_MAXIMUM_ALLOWABLE_SIZE, new String[] { m_configTitles[i] }));
					m_configInputs[i].setIntegerValue(m_configMaxs[i]);
					validInputs = false;
				} else if (m_configInputs[i].intValue() < m_configMins[i]) {
					m_mainFrame.getDialogCommon().warningMessage(Messages.MSG_COMPONENT_OPTIONS_3, m_configTitles[i]
							+ " is too small.  It has been reset to the minimum allowable size.");
					m_configInputs[i].setIntegerValue(m_configMins[i]);
					validInputs = false;
				}
			}
		}

		if (!validInputs) {
			return false;
		}

		// Only reached when every field passed, so Config never receives a partial set.
		for (int i = 0; i < m_configInputs.length; i++) {
			if (m_configEnabled[i]) {
				Config.put(m_configKeys[i], m_configInputs[i].intValue());
			}
		}
		// Captures the previous slot value before overwriting it, so the property change can carry
		// both the old and the new value.
		Integer old = Config.get("Slots", 3);
		Config.put("Slots",comboBox.getSelectedItem().toString());

        // The mute flag is written only when it differs from the stored value.
        if (Config.get(s_MuteInactiveVideoWarning, true) != m_muteWakeUpWarningSelected) {
                       Config.put(s_MuteInactiveVideoWarning, m_muteWakeUpWarningSelected);
        }
		Config.save();
		// Fired after Config.save, so listeners that read Config see the new values.
		pcs.firePropertyChange(Messages.MSG_COMPONENT_SLOTS_2,old,comboBox.getSelectedItem().toString());
		return true;
	}

	private PropertyChangeSupport pcs = new PropertyChangeSupport (this);

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcs.removePropertyChangeListener(pcl);
	}

	/**
	 * Keeps the field and the checkbox in step when the flag is set from outside the dialog.
	 */
	public void setMuteWakeUpWarningSelected(boolean selected)
	{
		m_muteWakeUpWarningSelected = selected;
		donotShow.setSelected(m_muteWakeUpWarningSelected);
	}

	/**
	 * Supplies the dialog title, falling back to a built-in name when the application.name key is
	 * absent.
	 */
	public  static String getApplicationName(){
		return Config.get("application.name", "DeviceAnywhere Studio");
	}
}
