/*
 * Builds a LoginConfig from the configured login type, which defaults to "legacy", with an empty
 * host and port -1.
 */
package com.mc.studio.views.dialogs.login;

import com.mc.common.Config;

public class LoginConfigFactory 
{
	public static LoginConfig newInstance() 
	{
	    final LoginTypeEnum loginType = LoginTypeEnum.find(Config.get("server[access].loginKeyPassword", "legacy"));
		return new LoginConfig(loginType, "", -1);
	}

}
