/*
 * Shows a fixed HTML confidentiality notice in a read-only scrolling pane with accept and cancel
 * buttons. Each button hides the dialog and records the choice through setAccepted, so the caller
 * reads isAccepted once the dialog is hidden. showAtTop scrolls the notice back to its start.
 */
package com.mc.studio.views.dialogs;

import com.mc.common.resource.Messages;
import com.mc.ui.framework.components.dialogs.DialogBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class PalmConfidentialAgreementDialog extends DialogBase {
	/**
	 * Starts false, so dismissing the window without either button counts as not accepted, unless
	 * an earlier choice was already recorded.
	 */
	private boolean isAccepted = false;
	JEditorPane text;
	JScrollPane scrollpane;

	public PalmConfidentialAgreementDialog() {
		super(Messages.MSG_COMPONENT_PALM_INC_CONFIDENTIAL_INFORMATION, true);
		JPanel topPanel = new JPanel(new BorderLayout());
		JPanel buttonPanel = new JPanel();
		JPanel pane = new JPanel(new BorderLayout());
		text = new JEditorPane(
				"text/html",
				"<body> <span style=\"font-family: Verdana, Arial, Helvetica, sans-serif\"> <b><font size=\"+1\">Palm Confidentiality Reminder</font></b><br/><br/>" +
				"<font size=\"+0\">As addressed in the Palm Pre-Release Product Agreement (\"PRPA\"):<br/><br/>" + 
				" You may use this Virtual Developer Lab for the sole purpose of evaluating and testing Palm products via the Virtual Developer Lab and you agree to only take actions at or access information or products on the Virtual Developer Lab that you are authorized by Palm to take and view.<br/><br/>" +
				" You may make a copy of Virtual Developer Lab information to document your compliance in connection with the PRPA or retain information for your internal reference only subject to the PRPA.  You may not use the Virtual Developer Lab (or make copies of content or materials available therein) for any other purpose.<br/><br/>" +
				" The Virtual Developer Lab is not open to the public and its functionality and all information on it shall be treated as confidential information under the PRPA.<br/><br/>" +
				"</font></span></body></html>");
		// Read-only, so the user cannot alter the notice text.
		text.setEditable(false);		
		text.setForeground(Color.BLACK);	
		
		// Kept in a field so that showAtTop can reset its viewport.
		scrollpane = new JScrollPane(text);
		
		topPanel.add(BorderLayout.CENTER, scrollpane);
		// add separator
		topPanel.add(BorderLayout.SOUTH, new JSeparator());

		JButton acceptButton = new JButton(Messages.MSG_COMPONENT_ACCEPT);
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog before recording the choice; the dialog is not disposed, so it
				// can be shown again and its flag read again.
				PalmConfidentialAgreementDialog.this.setVisible(false);
				PalmConfidentialAgreementDialog.this.setAccepted(true);
			}
		});
		buttonPanel.add(acceptButton);
		JButton cancelButton = new JButton(Messages.MSG_COMPONENT_CANCEL_6);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PalmConfidentialAgreementDialog.this.setVisible(false);
				// Cancel records false explicitly, which overwrites any earlier acceptance.
				PalmConfidentialAgreementDialog.this.setAccepted(false);
			}
		});
		buttonPanel.add(cancelButton);
		pane.add(BorderLayout.CENTER, topPanel);
		pane.add(BorderLayout.SOUTH, buttonPanel);		
		setContentPane(pane);
	}
	
	public boolean isAccepted() {
		return isAccepted;
	}

	public void setAccepted(boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

	/**
	 * Moves the viewport to the top-left corner, for example before the dialog is shown again
	 * after the user scrolled down.
	 */
	public void showAtTop() {
		scrollpane.getViewport().setViewPosition(new Point(0,0));
	}

}
