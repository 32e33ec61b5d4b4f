/*
 * Shows a modal warning about a process with a "don't warn me again" check box and records the
 * user's choice in Config. The constructor builds the layout and then shows the dialog itself, so
 * it blocks until the dialog is hidden. OK saves the check box state under a key indexed by the
 * number passed in and disposes the dialog. DO_NOTHING_ON_CLOSE disables the window's close
 * button, leaving OK to close it.
 */
package com.mc.studio.views.dialogs;

import com.mc.common.Config;
import com.mc.common.resource.Messages;
import com.mc.ui.framework.deprecated.table_layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class OffendingProcessDialog extends JDialog implements ActionListener
{

    private String m_warningMessage = "";
    /**
     * Holds the inverse of shouldShowWarning; it seeds the check box and is overwritten from the
     * check box on OK.
     */
    private boolean m_donotWarn = true;
    /**
     * Index used in the config key; for 2 the key is
     * offendingProcesses.process[2].shouldShowWarning.
     */
    private int m_number = 1;
    private JButton m_okButton = new JButton(Messages.MSG_COMPONENT_OK_3);

    private JCheckBox m_dontWarnCheckBox = new JCheckBox(Messages.MSG_COMPONENT_DONT_WARN_ME_AGAIN);

    public OffendingProcessDialog(JFrame parent, String warningMessage, boolean shouldShowWarning, int number)
    {
        super(parent, Messages.MSG_COMPONENT_WARNING_2, true);
        m_warningMessage = warningMessage;
        m_donotWarn = !shouldShowWarning;
        m_number = number;
        createDialog();
        this.pack();
        this.setLocationRelativeTo(parent);

        this.requestFocus();
        // On a modal dialog this call blocks until the dialog is hidden, so the constructor
        // returns only after OK.
        this.setVisible(true);
    }

    private void createDialog()
    {
        // Columns are a 5-pixel margin, a fill column, a 50-pixel column for OK and another fill
        // column. Rows are a margin, the message area, the check box row, a 5-pixel gap and the
        // button row.
        JPanel panel = new JPanel(new TableLayout(new double[][] { { 5, TableLayout.FILL, 50, TableLayout.FILL }, { 5, TableLayout.FILL, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
        JTextArea textArea = new JTextArea();
        textArea.setRows(2);
        textArea.setText(m_warningMessage);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        panel.add(textArea, "1, 1, 3, 1");
        m_dontWarnCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(m_dontWarnCheckBox, "3, 2");
        m_dontWarnCheckBox.setSelected(m_donotWarn);

        panel.add(m_okButton, "2, 4");
        m_okButton.addActionListener(this);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(panel, BorderLayout.CENTER);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.setMinimumSize(new Dimension(345, 120));
        mainPanel.setPreferredSize(new Dimension(400, 150));
        mainPanel.setMaximumSize(new Dimension(600, 200));

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);

        // The constructor calls pack() after createDialog, which replaces this size with the
        // preferred one.
        this.setSize(new Dimension(450, 150));

        this.setModal(true);
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_okButton)
            ok();
    }

    private void ok()
    {
        saveShouldShowWarning();
        this.setVisible(false);
        this.dispose();
    }

    private void saveShouldShowWarning()
    {
        m_donotWarn = m_dontWarnCheckBox.isSelected();

        String showWarn = "offendingProcesses.process[" + m_number + "].shouldShowWarning";
        // Stores the inverse of the check box, so a ticked box saves false, and Config.save writes
        // it out at once.
        Config.put(showWarn, !m_donotWarn);
        Config.save();
    }
}
