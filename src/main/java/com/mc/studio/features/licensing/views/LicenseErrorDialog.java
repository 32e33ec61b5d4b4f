package com.mc.studio.features.licensing.views;

import com.mc.common.Log;
import com.mc.studio.MainFrame;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.ui.framework.CommonUIDefines;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.components.labels.ReadOnlyHTMLLabel;
import com.mc.ui.framework.components.labels.TinyBusyLabel;

import net.miginfocom.swing.MigLayout;

/**
 * This modal dialog is presented to the user when their license is revoked.  It allows them to attempt a re-acquisition
 * of the license or exit DeviceAnywhere Studio.
 */
public class LicenseErrorDialog extends AskConfirmationDialog
{
	private static final long serialVersionUID = 1L;

	/** The owner of the application */
	private final MainFrame m_mainFrame;
	
	/** the license manager */
	private final DAStudioLicenseManager m_licenseManager;

	/**
	 * Constructor
	 * 
	 * @param mainFrame the application manager
	 * @param licenseManager the license manager
	 */
	public LicenseErrorDialog(MainFrame mainFrame, DAStudioLicenseManager licenseManager)
	{
		super("DeviceAnywhere Studio License Revoked", mainFrame);
		
		// validate arguments
		if (mainFrame == null) throw new IllegalArgumentException("No main frame specified");
		if (licenseManager == null) throw new IllegalArgumentException("No license manager specified");
		m_licenseManager = licenseManager;
		m_mainFrame = mainFrame;
		
		licenseManager.addListener(new DAStudioLicenseManager.StudioLicenseStateListener()
		{
			@Override
			public void studioLicenseReleased(DAStudioLicenseManager.StudioLicenseStateListener.ReleaseReason reason, String message) {}
			@Override
			public void studioLicenseAcquired() {
				// nothing to do
			}
		});
		
		// configure the dialog
		setCaptionIcon(CommonUIDefines.s_warningIcon32);
		// Closing is turned off, so the dialog offers no dismissal of its own; the paths shown
		// here end in dispose after a successful acquire or in exiting the application.
		setAllowClose(false);
		// OK is wired to handleOKRequested (reacquire) and Cancel to handleCloseRequested (exit),
		// so these captions must stay in step with those two handlers.
		setOKCaption("Reacquire License");
		setCancelCaption("Exit Studio");
	}

	/**
	 * Invoked when the user chooses to exit; shuts down the application.
	 */
	@Override
	protected void handleCloseRequested()
	{
		// Choosing "Exit Studio" always leaves the application; there is no path back to the
		// licensed state from here.
		m_mainFrame.exit();
	}
	
	/**
	 * Invoked when the user chooses to reacquire the license; attempts the re-acquisition on a background thread.
	 */
	@Override
	protected void handleOKRequested()
	{
		// Swaps the dialog content for a spinner and this text before the attempt starts, so the
		// wait is visible.
		setBusyMessage("Acquiring DeviceAnywhere Studio license...");
		
		// disable the buttons
		m_okButton.setEnabled(false);
		
		// acquireLicense can block, so it runs on its own named thread rather than on the thread
		// that delivered the button press.
		new Thread("reacquire_studio_license")
		{
			public void run()
			{
				try
				{
					m_licenseManager.acquireLicense();
					// The dialog goes away only after acquireLicense returns normally; any
					// exception keeps it open.
					dispose();
				}
				catch (Exception e)
				{
					Log.error("Unable to re-acquire the license", e);
					
					// Re-enabling OK lets the user retry as often as needed; Exit stays available
					// throughout.
					m_okButton.setEnabled(true);
					setMessage("Unable to re-acquire DeviceAnywhere Studio license.");
				}
			}
		}.start();
	}
	
	/**
	 * Replaces everything in the content panel. A null message leaves the panel empty and only
	 * repacks.
	 */
	private void setBusyMessage(String busyMessage)
	{
		// clean out the content panel
		m_content.removeAll();
		
		if (busyMessage != null)
		{
			// init the busy label
			TinyBusyLabel busy = new TinyBusyLabel();
			busy.setBusy(true);

			// init the html message label
			ReadOnlyHTMLLabel htmlMessageLabel = new ReadOnlyHTMLLabel();
			htmlMessageLabel.setText(busyMessage);
			// No border and a null background make the label take its parent's background, so it
			// reads as plain text beside the spinner.
			htmlMessageLabel.setBorder(null);
			htmlMessageLabel.setBackground(null);

			// set the layout
			m_content.setLayout(new MigLayout("fill", "18[left]3[]0", "0[]0"));

			// assemble the UI
			m_content.add(busy, "");
			// The fixed 400 width keeps a long message wrapping at a stable size instead of
			// stretching the dialog.
			m_content.add(htmlMessageLabel, "width 400, growx");
		}

		// repack
		pack();
	}
}
