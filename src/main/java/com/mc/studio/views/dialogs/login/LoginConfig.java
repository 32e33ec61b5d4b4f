/*
 * Holds one login setup that cannot change after construction: the login type plus an
 * identity-provider host and port, all set by the constructor and read through getters.
 */
package com.mc.studio.views.dialogs.login;

public class LoginConfig 
{
    private final LoginTypeEnum loginType;
    private final String identityProviderHost;
    /**
     * Boxed Integer, so null is accepted; LoginConfigFactory passes -1 here together with an empty
     * host.
     */
    private final Integer identityProviderPort;					
    
	public LoginConfig(LoginTypeEnum loginType, String identityProviderHost, Integer identityProviderPort) {
		super();
		this.loginType = loginType;
		this.identityProviderHost = identityProviderHost;
		this.identityProviderPort = identityProviderPort;
	}

	public LoginTypeEnum getLoginType() {
		return loginType;
	}

	public String getIdentityProviderHost() {
		return identityProviderHost;
	}

	public Integer getIdentityProviderPort() {
		return identityProviderPort;
	}   
}
