/*
 * Collects a subject and a description and emails them as a support report. The subject starts
 * with a configured default. The Report button's action runs validateIssue, then reads the mail
 * server, port and addresses from the support.customEmail Config keys and sends the message
 * through Mailer. On success the inherited close action shuts the dialog; an empty description or
 * any failure shows an error box and leaves the dialog open, so the typed text is kept.
 */
package com.mc.studio.views.dialogs;

import com.mc.common.Config;
import com.mc.common.mailer.Mailer;
import com.mc.common.resource.Messages;
import com.mc.common.util.DocumentSizeFilter;
import com.mc.studio.DAStudioContext;
import com.mc.ui.framework.components.dialogs.DialogBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.DefaultStyledDocument;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class ReportIssueEmailDialog extends DialogBase {

	private JTextField subjectField;
	private JTextArea issueDetail;

	public ReportIssueEmailDialog() {
		super(getMainFrame(), Messages.MSG_COMPONENT_REPORT_AN_ISSUE_3, true, true);

		// One column constraint, and row constraints that put a 15-pixel gap after the first row.
		setLayout(new MigLayout("", "[]", "[]15[][]"));

		String subject = Config.get("support.customEmail.subject", "Keynote DeviceAnywhere Issue");

		JLabel subjectLabel = new JLabel("Subject");
		subjectField = new JTextField();
		subjectField.setText(subject);

		// The description document below gets a size filter built with 500, matching the limit
		// named in this label.
		JLabel issueDetailLabel = new JLabel("Description (500 characters)*");
		issueDetail = new JTextArea();
		issueDetail.setDocument(new DefaultStyledDocument());
		((DefaultStyledDocument) issueDetail.getDocument()).setDocumentFilter(new DocumentSizeFilter(500));
		issueDetail.setColumns(40);
		issueDetail.setRows(10);
		issueDetail.setLineWrap(true);
		issueDetail.setAutoscrolls(true);
		JScrollPane detailScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		detailScroll.setViewportView(issueDetail);

		JButton reportIssue = new JButton("Report");
		reportIssue.addActionListener(createReportIssueAction());

		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(m_closeDialogAction);

		add(subjectLabel, "");
		add(subjectField, "wrap, w 265px!, h 19px!");
		add(issueDetailLabel, "span 2, wrap");
		add(detailScroll, "span 2, wrap, w 324px!, h 143px!");
		add(reportIssue, "align right, span 2, split, skip");
		add(cancel, "align right, wrap");
		setResizable(false);
	}

	/**
	 * Returns an empty string when the input is acceptable, otherwise the message to show.
	 * StringUtils.isEmpty rejects only null or "", so a description made of spaces passes.
	 */
	protected String validateIssue() {

		if (StringUtils.isEmpty(issueDetail.getText())) {
			return "Description cannot be empty.";
		}

		return "";
	}

	/**
	 * 
	 * @return The action that gets the email subject and email content and
	 *         sends the email
	 */
	private Action createReportIssueAction() {

		return new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {

				String validationResp = validateIssue();

				// An empty response means validation passed.
				if (StringUtils.isEmpty(validationResp)) {
					try {
						String fromName = Config.get("support.customEmail.mailerName");
						String to = Config.get("support.customEmail.to");
						String cc = Config.get("support.customEmail.cc");
						String bcc = Config.get("support.customEmail.bcc");

						String fromEmail = Config.get("support.customEmail.from");
						String subject = subjectField.getText();
						String body = issueDetail.getText();

						Mailer.Priority emailPriority = Mailer.Priority.HIGH_PRIORITY;

						// Integer.parseInt throws NumberFormatException if the port key is missing
						// or not numeric; the catch below turns that, like any send failure, into
						// the error dialog.
						Mailer mailer = new Mailer(fromName, Config.get("support.customEmail.smtp"),
								Integer.parseInt(Config.get("support.customEmail.port")));
						mailer.postMail(to, cc, bcc, subject, null, body, null, fromName, fromEmail, emailPriority, false,
								false);
						// close the dialog once the email is sent.
						m_closeDialogAction.actionPerformed(new ActionEvent(actionEvent.getSource(), 0, "", actionEvent
								.getWhen(), actionEvent.getModifiers()));

					}

					catch (Exception ee) {

						// for errors
						JOptionPane.showMessageDialog(m_parentFrame, "Email not properly configured. "
								+ ee.getMessage(), Messages.MSG_COMPONENT_ERROR_3, JOptionPane.ERROR_MESSAGE);

					}

				}

				else {
					// Shows the validation message as an error and leaves the dialog open for
					// correction.
					JOptionPane.showMessageDialog(m_parentFrame, validationResp, Messages.MSG_COMPONENT_ERROR_3,
							JOptionPane.ERROR_MESSAGE);

				}
			}
		};

	}

	/**
	 * Static because it is called within the constructor's super call, where no instance method
	 * may be used.
	 */
	private static JFrame getMainFrame() {
		return DAStudioContext.getDefaultContext().getMainFrame();
	}
}
