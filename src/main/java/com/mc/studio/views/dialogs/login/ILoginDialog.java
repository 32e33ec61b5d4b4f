/*
 * Declares a login dialog that can be shown, hidden, and asked for the user's login credentials.
 */
package com.mc.studio.views.dialogs.login;

import com.mc.common.config.ProfileManager;

public interface ILoginDialog 
{
	public void showDialog();
	
	public void hideDialog();
	
	public ProfileManager.LoginCredentials waitForUserLogin();
}
