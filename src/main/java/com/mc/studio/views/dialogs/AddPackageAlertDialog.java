/*
 * Lets the user choose how to be alerted about devices added to a package: a weekly digest or an
 * email each time a device is added. The radio buttons write the chosen alert code into the option
 * field. Set Alert sends that code in a synchronous DeviceSearchAlertRequest together with the
 * signed-in user's customer and user IDs and the package ID. It then hides the dialog and reports
 * success or failure in a message box. Cancel sets option to 0 and hides the dialog, so a caller
 * reading getOption afterwards can see the cancel.
 */
package com.mc.studio.views.dialogs;

import com.mc.common.lookup.AlertType;
import com.mc.common.resource.Messages;
import com.mc.net.NetMessage;
import com.mc.netobjects.DeviceSearchAlertRequest;
import com.mc.netobjects.DeviceSearchAlertResponse;
import com.mc.obmodel.Muser;
import com.mc.obmodel.PackageInstance;
import com.mc.studio.DAStudioContext;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.deprecated.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.eclipse.osgi.util.NLS;

public class AddPackageAlertDialog extends DialogBase
{

    /**
     * Also used as the heading of every result message box.
     */
    private static final String title = Messages.MSG_COMPONENT_SET_ALERT_FOR_PACKAGE;

    /**
     * Starts as the weekly digest code to match the radio button selected by default below; the
     * listeners and getOption all share this field.
     */
    private int option = AlertType.WEEKLY_DIGEST_PACKAGE_ALERT.getCode();

    private DAStudioContext m_context;

    private final PackageInstance m_packageInstance;

    public AddPackageAlertDialog(DAStudioContext context, PackageInstance pkgInstance)
    {
        super(context.getMainFrame(), title, true);

        m_context = context;
        m_packageInstance = pkgInstance;

        JPanel questionPanel = new JPanel(new BorderLayout());

        JLabel topLabel = new JLabel(Messages.MSG_COMPONENT_HTMLBODYFONT_FACESAN_SERIF_SIZE3SEND_ME_AN_EMAILFONTBODYHTML);

        JRadioButton weeklyDigest = new JRadioButton(NLS.bind(Messages.MSG_COMPONENT_HTMLBODYFONT_FACESAN_SERIF_SIZE3ONCE_A_WEEK_WITH_A_SUMMARY_OF_ALL_DEVICES_ADDE, m_packageInstance.getName()));
        weeklyDigest.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                option = AlertType.WEEKLY_DIGEST_PACKAGE_ALERT.getCode();
            }
        });

        JRadioButton addDeviceAlert = new JRadioButton(NLS.bind(Messages.MSG_COMPONENT_HTMLBODYFONT_FACESAN_SERIF_SIZE3WHENEVER_A_NEW_DEVICE_IS_ADDED_TO_THE_0_PACK, m_packageInstance.getName()));
        addDeviceAlert.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                option = AlertType.DEVICE_ADDED_PACKAGE_ALERT.getCode();
            }
        });

        // The ButtonGroup makes the two choices exclusive, so only the last one clicked stays
        // selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(weeklyDigest);
        buttonGroup.add(addDeviceAlert);
        JPanel radioPanel = new JPanel(new VerticalLayout(4, 2, 1));
        radioPanel.add(Box.createVerticalStrut(4));
        // Selecting programmatically fires no action event, which is why the field initializer
        // already holds the matching weekly code.
        weeklyDigest.setSelected(true);
        radioPanel.add(weeklyDigest);
        radioPanel.add(addDeviceAlert);

        questionPanel.add(topLabel, BorderLayout.NORTH);
        questionPanel.add(radioPanel, BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        this.add(questionPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton setAlertButton = new JButton(Messages.MSG_COMPONENT_SET_ALERT);
        setAlertButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                DeviceSearchAlertRequest request = new DeviceSearchAlertRequest();
                // The user is read from the main frame's data access at click time, not when the
                // dialog is built.
                Muser user = m_context.getMainFrame().getDataAccess().getMuser();
                request.setCustomerID(user.getCustomerID());
                request.setMuserID(user.getID());
                request.setAlertType(option);
                request.setDAPackageInstanceID(m_packageInstance.getID());
                // Sent synchronously on the event thread, so the UI waits for the reply; a null
                // response from factory falls to the failure branch below.
                NetMessage message = request.sendSync(m_context.getMainFrame().getDataAccess().getDataNetwork(), 30);
                DeviceSearchAlertResponse response = DeviceSearchAlertResponse.factory(message);
                // The dialog is hidden first, so the result message box does not appear stacked
                // over it.
                setVisible(false);
                if (response != null && response.getSuccess())
                {
                    // Each success message names the package and matches the alert type that was
                    // sent.
                    if (option == AlertType.DEVICE_ADDED_PACKAGE_ALERT.getCode())
                    {
                        JOptionPane.showMessageDialog(m_context.getMainFrame(), NLS.bind(Messages.MSG_COMPONENT_YOU_WILL_NOW_RECEIVE_AN_ALERT_EMAIL_WHENEVER_A_NEW_DEVICE_IS_ADDED_TO_THE_0_PACKAGE, m_packageInstance.getName()),
                                title, JOptionPane.INFORMATION_MESSAGE);
                    }
                    else if (option == AlertType.WEEKLY_DIGEST_PACKAGE_ALERT.getCode())
                    {
                        JOptionPane.showMessageDialog(m_context.getMainFrame(), NLS.bind(Messages.MSG_COMPONENT_YOU_WILL_NOW_RECEIVE_A_WEEKLY_EMAIL_DESCRIBING_ALL_DEVICES_ADDED_TO_THE_0_PACKAGE, m_packageInstance.getName()),
                                title, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(m_context.getMainFrame(), NLS.bind(Messages.MSG_COMPONENT_ERROR_OCCURED_WHILE_SAVING_ALERT_FOR_PACKAGE, m_packageInstance.getName()),
                            title, JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });

        JButton cancelButton = new JButton(Messages.MSG_COMPONENT_CANCEL_2);
        cancelButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Overwrites the last radio choice so getOption reports the cancel instead.
                option = 0;
                setVisible(false);
            }
        });

        buttonPanel.add(setAlertButton);
        buttonPanel.add(Box.createHorizontalStrut(6));
        buttonPanel.add(cancelButton);
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.add(Box.createHorizontalStrut(20), BorderLayout.EAST);
        this.add(Box.createHorizontalStrut(20), BorderLayout.WEST);
        // A fixed size is set without pack, and centerInParent runs after it so the centering uses
        // this size.
        this.setSize(600, 600);
        this.setResizable(false);
        this.centerInParent();

    }

    /**
     * Returns the code sent on Set Alert, the default weekly code if no radio was clicked, or 0
     * after Cancel.
     */
    public int getOption()
    {
        return option;
    }

}
