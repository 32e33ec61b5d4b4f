package com.mc.studio.listeners;

import com.mc.common.Log;
import com.mc.common.event.callback.IAppEvent;
import com.mc.common.resource.Messages;
import com.mc.studio.MainFrame;

import org.eclipse.osgi.util.NLS;

/**
 * Handles events coming up from the UI subsystem.
 *
 * The primary function of this class is to monitor for unhandled exceptions which occur in any of the events
 * dispatched to the listeners.
 */
public class DAStudioIAppEvent implements IAppEvent
{
	/** the main frame */
	private final MainFrame m_mainFrame;
	
	/**
	 * Constructor
	 * 
	 * @param mainFrame the main frame
	 */
	public DAStudioIAppEvent(MainFrame mainFrame)
	{
		// Not null-checked; a null frame only fails on the first callback that uses it.
		this.m_mainFrame = mainFrame;
	}
	
	/**
	 * An exception has been reported.
	 * 
	 * @param component the component which dispatched the exception
	 * @param e the exception
	 */
	public void appException(String component, Exception e)
	{
		// bind the message for the component
		String message = NLS.bind(Messages.MSG_COMPONENT_UNEXPECTED_EXCEPTION_IN_0, component);
		
		// register the exception
		m_mainFrame.getErrorTracker().reportException(message, e);
		
		// log the exception
		Log.error("An exception reprorted by " + component, e);
	}
	
	/**
	 * The UI has requested an application shutdown.
	 * 
	 * @param shutdownMessage the shutdown message
	 */
	public void appShutdown(String shutdownMessage)
	{
		// The given text is passed straight to the no-choice exit; the user is not offered a way
		// to cancel.
		m_mainFrame.getDialogCommon().appExitNoChoice(shutdownMessage);
	}

	/**
	 * The UI has requested an application shutdown.
	 */
	@Override
	public void appShutdown()
	{
		// Same no-choice exit as the overload above, with a fixed shutdown message.
		m_mainFrame.getDialogCommon().appExitNoChoice(Messages.MSG_COMPONENT_SHUTTING_DOWN_APPLICATION_5);
	}

	/**
	 * The UI has become busy.
	 */
	@Override
	public void appBusy()
	{
		// nothing to do
	}

	/**
	 * The UI has become ready for stimuli.
	 */
	@Override
	public void appReady()
	{
		// nothing to do
	}

	/**
	 *  Application status
	 */
	@Override
	public void appStatus(String status)
	{
		// Status text is passed through unchanged to the frame's status area.
		m_mainFrame.setStatusMessage(status);
	}
	
	/**
	 * Indicates if the application initialization has completed.
	 */
	@Override
	public void appInitializationComplete()
	{
		// nothing to do
	}
}
