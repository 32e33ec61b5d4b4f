package com.mc.studio.views.dialogs.login;

/**
 * This enum is used to define the DA authentication method used
 */
public enum LoginTypeEnum {
	SAML("saml"),
	OPENID("openid"),
	LEGACY("legacy");
	
	private String value;
	
	LoginTypeEnum(String s){
		value = s;
	}
	
	public String getValue(){
		return value;
	}
	
	/**
	 * Matching is exact and case-sensitive; null, "SAML" or any unknown value yields LEGACY.
	 */
	public static LoginTypeEnum find(String value) {
		for(LoginTypeEnum lte : LoginTypeEnum.values()) {
			if(lte.getValue().equals(value))
				return lte;
		}
		return LoginTypeEnum.LEGACY;
	}
	
	@Override
	public String toString() {
		// Returns the lowercase value, such as "saml", not the constant name.
		return value;
	}
	
}
