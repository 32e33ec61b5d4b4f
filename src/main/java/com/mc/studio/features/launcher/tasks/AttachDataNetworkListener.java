/*
 * Startup task that connects the studio to network messages. It registers a message listener on
 * the data network, sends a reservation check for the current user, and then shows a dialog if the
 * customer is disabled. The listener is registered before the request is sent, so replies that
 * arrive afterwards have a handler.
 */
package com.mc.studio.features.launcher.tasks;

import com.mc.common.util.product.StaticCustomerModel;
import com.mc.netobjects.CheckForReservation;
import com.mc.obmodel.DataAccess;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.LauncherTask;
import com.mc.studio.listeners.DAStudioNetMessageListener;

public class AttachDataNetworkListener implements LauncherTask {
	private final MainFrame m_mainFrame;
	
	public AttachDataNetworkListener(MainFrame mainFrame) {
		m_mainFrame = mainFrame;
	}
	
	@Override
	public void run() {
        DataAccess dataAccess = m_mainFrame.getDataAccess();
        
        // handle net layer messages
        dataAccess.getDataNetwork().addMessageListener(new DAStudioNetMessageListener(m_mainFrame));
        
        // Fetch Data Needed on First Launch
        m_mainFrame.setStatusMessage("Getting Retained devices...");
        
        CheckForReservation check = new CheckForReservation();
        // The user id comes from the static customer model, not from the data access object.
        check.setUserId(StaticCustomerModel.getMuserID());
        check.send(dataAccess.getDataNetwork());
        
        if (dataAccess.getCustomer().getIsDisabled()) {
            m_mainFrame.getDialogCommon().customerDisabled(dataAccess.getCustomer().getCancelationReason());
        }
	}

	

    @Override
    public String getTaskName() {
        return "attach data network listener";
    }

   
}
