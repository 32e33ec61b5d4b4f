/*
 * A lite dialog set that swaps in a LoginDialogLite, created with the inherited profile and proxy
 * managers, and always parents access authentication to the main frame.
 */
package com.mc.studio;

import com.mc.netobjects.LoginRequest;
import com.mc.studio.views.dialogs.login.LoginDialog;
import com.mc.studio.views.dialogs.login.LoginDialogLite;

import javax.swing.JFrame;

public class DialogCommonLite extends DialogCommon
{

	public DialogCommonLite(MainFrame mainFrame)
	{
		super(mainFrame);
		
		m_mainFrame = mainFrame;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public LoginDialog getLoginDialog()
	{
		// Null until createLoginDialog has run.
		return loginDialogLite;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean accessAuthRequired(LoginRequest loginRequest, JFrame parentFrame)
	{
		// The parentFrame argument is ignored in favour of the stored main frame.
		return super.accessAuthRequired(loginRequest, m_mainFrame);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected LoginDialog createLoginDialog()
    {
        loginDialogLite = new LoginDialogLite(m_profileManager, m_proxyConfigurationManager, m_mainFrame);
        return loginDialogLite;
    }
	
	LoginDialogLite loginDialogLite;
    MainFrame m_mainFrame;
}
