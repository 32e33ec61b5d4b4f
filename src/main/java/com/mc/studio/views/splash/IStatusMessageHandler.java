package com.mc.studio.views.splash;

/**
 * Receives status text describing what the application is currently doing.
 */
public interface IStatusMessageHandler {

  /**
   * This method receives new status message when something changes in the application
   */
  public void setStatus(String newStatus);
}
