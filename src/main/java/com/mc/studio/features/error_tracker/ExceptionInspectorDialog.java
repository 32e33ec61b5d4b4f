/*
 * Lets the user browse a list of errors: a fixed-width list on the left and, on the right, a card
 * panel with one ErrorPanel per error. Cards and list entries are built from the same list in the
 * same order. Each card is named by its error's hash code, so switchToError turns a list selection
 * into a card name. ErrorItemRenderer draws the entries as shortened messages, and the Close
 * button disposes of the non-modal dialog.
 */
package com.mc.studio.features.error_tracker;

import com.mc.common.resource.Messages;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.components.lists.ListItemLabelBase;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.TextUtils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class ExceptionInspectorDialog extends DialogBase
{
    private static final long serialVersionUID = 1L;

    public static final Icon s_errorIcon32 = null;


    private final DefaultListSelectionModel m_errorSelectionModel;
    private final DefaultListModel m_errorListModel;

    private final JPanel m_detailsPanel = new JPanel(new CardLayout());



    public ExceptionInspectorDialog(List<ExceptionError> errors, Frame parent)
    {
        super(parent, "Error inspector", false);

        // The card name must match the one switchToError computes from the same object.
        for (ExceptionError error : errors)
        {
            m_detailsPanel.add(
                    new ErrorPanel(error),
                    String.valueOf(error.hashCode())
            );
        }

        m_errorSelectionModel = new DefaultListSelectionModel();
        // Single selection lets handleSelectionEvent read the minimum index as the one chosen row.
        m_errorSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        m_errorSelectionModel.addListSelectionListener(
                new ListSelectionListener() {
                    @Override public void valueChanged(ListSelectionEvent e) {
                        handleSelectionEvent();
                    }
                }
        );


        m_errorListModel = new DefaultListModel<>();
        for (ExceptionError error : errors) {
            m_errorListModel.addElement(error);
        }


        JList selectorList = new JList<>(m_errorListModel);
        selectorList.setSelectionModel(m_errorSelectionModel);
        selectorList.setCellRenderer(new ErrorItemRenderer());
        JScrollPane listWrapper = new JScrollPane(selectorList);
        listWrapper.setOpaque(true);
        listWrapper.setBackground(Color.white);


        final JButton closeButton = new JButton(Messages.MSG_COMPONENT_CLOSE_5);
        closeButton.addActionListener(
                new ActionListener() {
                    @Override public void actionPerformed(ActionEvent e) { dispose(); }
                }
        );




        // Two columns inside 10-pixel margins, with the list fixed at 200 pixels and the details
        // filling the rest; the close button sits in a second row spanning both.
        setLayout(new MigLayout("fill", "10[200!]0[fill]10", "10[]3[]10"));

        add(listWrapper, "width 200!, growy");
        add(m_detailsPanel, "grow, aligny top, wrap");
        add(closeButton, "spanx 2, tag cancel, align right");

        setMinimumSize(new Dimension(650, 500));


        // Selects the first error so its card is shown when the dialog opens.
        m_errorSelectionModel.setSelectionInterval(0, 0);
        handleSelectionEvent();
    }

    private void handleSelectionEvent()
    {
        // Skips updates while the selection is still changing, such as during a mouse drag, and
        // when nothing is selected, leaving the current card shown.
        if ( !m_errorSelectionModel.isSelectionEmpty() &&
             !m_errorSelectionModel.getValueIsAdjusting())
        {
            int selectedIndex = m_errorSelectionModel.getMinSelectionIndex();
            // The list and selection models share indices, since the list shows exactly the
            // model's elements.
            ExceptionError selectedError = (ExceptionError) m_errorListModel.get(selectedIndex);
            switchToError(selectedError);
        }
    }

    private void switchToError(ExceptionError selectedError)
    {
        CardLayout cardLayout = (CardLayout) m_detailsPanel.getLayout();
        cardLayout.show(m_detailsPanel, String.valueOf(selectedError.hashCode()));
    }






    /**
     * Details card for one error: the stop icon spans the first three rows of the left column. The
     * title, wrapped message, trace title and trace fill the right column, each added with skip so
     * it lands beside the icon.
     */
    private static class ErrorPanel extends JPanel
    {
        public static final Icon s_errorIcon32 = new ImageIcon(UIDefines.IMG_STOP32);

        private static final long serialVersionUID = 1L;


        ErrorPanel(ExceptionError error)
        {
            final JLabel iconLabel = new JLabel(s_errorIcon32);
            JLabel messageTitle = new JLabel(Messages.MSG_COMPONENT_ERROR_3 + ":");
            ComponentUtils.makeBold(messageTitle);

            final JLabel messageLabel = new JLabel();
            messageLabel.setText(TextUtils.wrapLabelText(messageLabel, createErrorMessage(error), 300));


            Throwable th = error.getThrowable();

            JTextPane detailsPane = new JTextPane();
            detailsPane.setEditable(false);
            detailsPane.setText(getDetails(th));
            JScrollPane detailsPaneWrapper = new JScrollPane(detailsPane);
            // Without a throwable the trace area and its title stay hidden; hidemode 2 in their
            // constraints collapses them to no size and no gaps.
            detailsPaneWrapper.setVisible(th != null);

            final JLabel detailsTitle = new JLabel("Stack trace:");
            ComponentUtils.makeBold(detailsTitle);
            detailsTitle.setVisible(th != null);



            setLayout(new MigLayout("fill", "10[left]5[left]10", "8[]4[]10[]4[]10"));


            add(iconLabel,
                    "spany 3, wmin 36, aligny top");

            add(messageTitle,
                    "wrap");

            add(messageLabel,
                    "skip, gap 10, wrap");

            add(detailsTitle,
                    "skip, wrap, hidemode 2");

            add(detailsPaneWrapper,
                    "skip, gap 10, width 550, height 250, grow, wrap, hidemode 2");
        }


        /**
         * Appends the recording time in 24-hour form, e.g. message "Save failed" recorded at
         * 14:05:09 gives "Save failed (14:05:09)".
         */
        private String createErrorMessage(ExceptionError error)
        {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            String errorTime = timeFormat.format(error.getTimestamp());

            return error.getMessage() + " (" + errorTime + ")";
        }


        /**
         * Builds the trace text from the throwable's own frames: a header, the class name with
         * message, then one indented "at ...;" line per frame; a null message prints "null" after
         * the colon.
         */
        private String getDetails(Throwable th)
        {
            // Null is only returned when there is no throwable, and the constructor hides the pane
            // in that case.
            if (th == null) {
                return null;
            }

            StackTraceElement[] stackTraceElements = th.getStackTrace();

            StringBuffer result = new StringBuffer("Exception stacktrace:\n\n");

            result.append(th.getClass().getName()).append(": ").append(th.getMessage()).append("\n");

            for (int i = 0; i < stackTraceElements.length; i++)
            {
                result.append("   at ");
                result.append(stackTraceElements[i].toString());
                result.append(";\n");
            }

            return result.toString();
        }
    }








    /**
     * Renders each error as a label showing at most 30 characters of its message plus an ellipsis,
     * with the full message as tooltip.
     */
    private class ErrorItemRenderer implements ListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        /**
         * One label per error, created on first render and reused; ExceptionError does not
         * override equals or hashCode, so entries are keyed by object identity.
         */
        private final Map<ExceptionError, ListItemLabelBase> m_labels = new HashMap<>();

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            if (!(value instanceof ExceptionError)) {
                throw new IllegalArgumentException("Value is not a property page: " + value);
            }

            ExceptionError error = (ExceptionError)value;

            ListItemLabelBase label = m_labels.get(error);
            if (label == null)
            {
                label = new ListItemLabelBase();
                m_labels.put(error, label);
            }

            label.setText(limitCharacters(error.getMessage(), 30));
            label.setToolTipText(error.getMessage());
            // The same label object is returned for every paint of this error, so its selection
            // state must be reset on each call.
            label.setSelected(isSelected, list.isEnabled());

            return label;
        }

        private String limitCharacters(String message, int maxLength)
        {
            // Messages under 30 characters stay whole; one of exactly 30 still gains "...", and a
            // 45-character message becomes its first 30 characters plus "...", 33 in all.
            if (message.length() < maxLength) {
                return message;
            }

            String part = message.substring(0, maxLength);
            return part + "...";
        }
    }
}
