package com.mc.bootstrap;

import com.mc.common.ApplicationLifecycleManager;

import javax.swing.JFrame;

/**
 *  Defines the methods necessary for the BootstrapDownload class to interact
 *  with the calling program.
 */
public interface BootstrapUICallback extends ApplicationLifecycleManager
{
    
    /**
     *  Returns true if in shutdown phase and used to determine whether
     *  bootstrap download should exit now.
     * 
     *  @return True if in shutdown phase
     */
    public boolean inShutdown();
    
    /**
     *  Returns whether the application has been idle for the given time
     * 
     *  @param numberOfSeconds an amount of seconds in idle
     *  @return True if idle
     */
    public boolean isIdle(int numberOfSeconds);
    
    /**
     *  Set the status message to display in the UI status label 
     *  (and maybe to the log file as well).
     * 
     *  @param  statusMessage Update the status with this message
     */
    public void setStatusMessage(String statusMessage);
    
    /**
     *  Returns a JFrame to use for the parent to the BootstrapDialog that displays 
     *  the download status to the user.
     *  
     *  @return A JFrame to use for the parent to the BootstrapDialog
     */
    public JFrame getActiveFrame();
}
