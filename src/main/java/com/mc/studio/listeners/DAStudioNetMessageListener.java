package com.mc.studio.listeners;

import com.mc.common.resource.Messages;
import com.mc.net.NetMessage;
import com.mc.net.NetSession;
import com.mc.net.callback.INetMessageEvent;
import com.mc.netobjects.AccessTerminateUserSessionRequest;
import com.mc.netobjects.AccessTerminateUserSessionResponse;
import com.mc.netobjects.ChatMessage;
import com.mc.netobjects.RemoteLockRequest;
import com.mc.netobjects.RemoteLockResponse;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Device;
import com.mc.studio.MainFrame;
import com.mc.studio.actions.OpenStudioEditor;
import com.mc.ui.framework.UIDefines;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Handles incoming net messages on behalf of the studio.
 */
public class DAStudioNetMessageListener implements INetMessageEvent
{
	/** the owner of the application */
	private final MainFrame m_mainFrame;
	
	/** the data access instance */
	private final DataAccess m_dataAccess;

	/**
	 * Constructor
	 * 
	 * @param mainFrame the owner of the application
	 */
	public DAStudioNetMessageListener(MainFrame mainFrame)
	{
		this.m_mainFrame = mainFrame;
		
		// retrieve the data access
		this.m_dataAccess = mainFrame.getDataAccess();
	}
	
	/**
	 * Invoked when a NetMessage Session has completed assembly of the object. 
	 */
	public void netMessageCompleteEvent(NetSession session, NetMessage netMessage) 
	{
		// assemble the net message as a chat message
		final ChatMessage chatMessage = ChatMessage.factory(netMessage);
		
		 // if the message was assembled and a customer was used on the message
		if (chatMessage != null && chatMessage.getCustomerID() > 0)
		{
			// load the message and show it
			String message = "<HTML><BODY style=\"width:300px;\">" + escapeHtml(chatMessage.getMsg()) + "<BR>" + "<BR>" + Messages.MSG_COMPONENT_FROM + escapeHtml(chatMessage.getSenderName()) + "</BODY></HTML>";
			// Chat text and sender name are escaped before going into HTML; only messages with a
			// customer ID above 0 count as chat.
			m_mainFrame.getDialogCommon().simpleMessage(new ImageIcon(UIDefines.IMG_RECEIVE_SMS24), Messages.MSG_COMPONENT_MESSAGE_FROM_ADMIN + " " + chatMessage.getSubject(), message);
			// A chat message is handled only as chat and is never tested as a lock or termination
			// request.
			return;
		}

		// assemble the remote lock request
		final RemoteLockRequest deviceRequest = RemoteLockRequest.factory(netMessage);
		// Built for every non-chat message, but sent only when the request names the current user;
		// requests for other users get no reply at all.
		final RemoteLockResponse deviceResponse = new RemoteLockResponse();
		
		// if a device was successfully assembled (and the message was targetted
		// at our session) then reserve device and activate device access 
		if (deviceRequest != null &&  deviceRequest.getUsername().equals(m_dataAccess.getMuser().getEmail()))
		{			
			// retrieve the instance of the device
			final Device device = m_dataAccess.findObject(Device.class, deviceRequest.getDeviceID());
			
			// if the device was found
			if (device != null)
			{
				// successful response
				deviceResponse.setSuccess(true);
				// Success is sent before any UI work, so the reply does not wait for the user to
				// close the dialog.
				deviceResponse.send(m_dataAccess.getDataNetwork(), netMessage.getCorrelationID());
				
				// UI work runs on the event thread. The message dialog is modal, so the device is
				// locked and device access opened only after the user dismisses it.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// bring up the studio frame (be visible)
						m_mainFrame.toFront();
						
						// report the event to the user
						JOptionPane.showMessageDialog(
								m_mainFrame, 
								Messages.MSG_COMPONENT_YOU_HAVE_RESERVED_THE_DEVICE_ + device.getName() + "].", 
								Messages.MSG_COMPONENT_DEVICE_ACCESS_5, 
								JOptionPane.INFORMATION_MESSAGE, null);

						// lock the device
						m_mainFrame.getEnsembleManager().getDeviceInterface(device).lockDevice(true, false, false);
						
						// activate device access
						new OpenStudioEditor(m_mainFrame, "DEVICE_ACCESS").actionPerformed(new ActionEvent(this, 0, ""));
					}
				});
			}
			else
			{
				// The failure text carries the requested device ID, e.g. 42 is bound in as "42".
				deviceResponse.setSuccess(false);
				deviceResponse.setFailureMessage(Messages.bind(Messages.MSG_COMPONENT_COULD_NOT_RETRIEVE_DEVICE_0_IN_DC_USER_SESSION,
					new String[]{Integer.toString(deviceRequest.getDeviceID())}));
				deviceResponse.send(m_dataAccess.getDataNetwork(), netMessage.getCorrelationID());				
			}
		}
		
		// assemble the termination message
		AccessTerminateUserSessionRequest terminateRequest = AccessTerminateUserSessionRequest.factory(netMessage);
		
		// if this is an ADMIN\OWNER message that the current user session has been pulled
		// out from underneath this session
		if (terminateRequest != null)
		{
			// build the termination message
			String message = 
					"Studio was terminated by admin '" + terminateRequest.getAdminName() + "'\n\n" +
					"Admin Message: \n" + terminateRequest.getAdminMessage();
			
			// acknowledge the user session termination
			AccessTerminateUserSessionResponse response = new AccessTerminateUserSessionResponse();
			// Acknowledged before exiting, so the requester gets its reply while the connection is
			// still up. Lock handling above doesn't return, so a lock message still reaches this
			// check too.
			response.setIsSessionTerminated(true);
			response.send(m_dataAccess.getDataNetwork(), netMessage.getCorrelationID());
			
			// exit the application
			m_mainFrame.exit(message);
		}

	}

	/**
	 * Encodes the specified text for display within an HTML body.
	 * 
	 * @param text the text to encode
	 * @return the encoded text
	 */
	private static String escapeHtml(String text)
	{
		// Null comes back as null, which string concatenation prints as "null". Example: a<b & 'c'
		// becomes a&lt;b &amp; &#39;c&#39;.
		if (text == null) return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Each character is handled once, so text that is already escaped is escaped again:
			// &amp; becomes &amp;amp;.
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
