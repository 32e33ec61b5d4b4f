/*
 * Holds the values read from a launch file and derives a profile name and a config file name from
 * them. A mutable nested holder is filled through setters and handed to the constructor, which
 * copies each value into final fields, so an instance does not change after it is built. The
 * access host matters most: isValid requires it, and with its non-alphanumeric characters replaced
 * it forms both the config file name and the fallback profile name.
 */
package com.mc.studio.features.launcher.file;

import com.mc.common.util.StringUtil;

import java.util.Date;

public class StudioLaunchFile {
    
    /**
     * The holder is filled field by field before construction. The constructor reads its fields
     * directly, so values set on the holder afterwards are not seen by the built instance.
     */
    static class LaunchFileProperties {
        private String m_vesrion;
        private String m_access;
        private String m_name;
        private Date   m_expirationDate;
        private String m_loginKey;
        private String m_logoutURL;
        
        public void setVesrion(String vesrion) {
            this.m_vesrion = vesrion;
        }
        public void setAccess(String access) {
            m_access = access;
        }
        public void setExpirationDate(Date expDate) {
            m_expirationDate = expDate;
        }
        public void setLoginKey(String loginKey) {
            m_loginKey = loginKey;
        }
        public void setName(String name) {
            this.m_name = name;
        }
        public void setLogoutURL(String url) {
            this.m_logoutURL = url;
        }
    }

    private final String m_version;

    private final Date   m_expirationDate;

    private final String m_loginKey;

    private final String m_access;

    private final String m_name;
    
    private final String m_logoutURL;

    /**
     * Package-private, so instances can only be built inside this package from a filled holder.
     */
    StudioLaunchFile(LaunchFileProperties properties) {
        m_version        = properties.m_vesrion;
        m_expirationDate = properties.m_expirationDate;
        m_loginKey       = properties.m_loginKey;
        m_access         = properties.m_access;
        m_name           = properties.m_name;
        m_logoutURL      = properties.m_logoutURL;
    }

    public String getEncryptedLoginKey() {
        return m_loginKey;
    }

    public String getProfileName() {
        if (!StringUtil.isBlank(m_name)) {
            return m_name;
        }
        
        return normalizeAddress(m_access);
    }

    /**
     * Access "srv-1.local:8080" gives "Config-srv_1_local_8080.xml". A null or empty access gives
     * "Config-.xml".
     */
    public String getConfigFileName() {
        return "Config-" + normalizeAddress(m_access) + ".xml";
    }
    
    public String getAccessHostname() {
        return m_access;
    }

    public Date getExparationDate() {
        return m_expirationDate;
    }

    public String getLogoutURL() {
    	return m_logoutURL;
    }

    /*
     * a launch file is valid when it provides every
     * property we need.
     */
    public boolean isValid() {
        // Name and logout URL are not checked. The expiration date is only checked for presence,
        // not for lying in the future.
        boolean hasAllFields = true;
        hasAllFields &= !StringUtil.isBlank(m_access);
        hasAllFields &= !StringUtil.isBlank(m_loginKey);
        hasAllFields &= m_expirationDate != null;
        hasAllFields &= !StringUtil.isBlank(m_version);

        return hasAllFields;
    }

    /*
     * Normalize the hostname by replacing every character
     * that isn't a letter or digit with an underscore.
     */
    private static String normalizeAddress(String address) {
        StringBuffer result = new StringBuffer();
        
        if (address != null && address.length() > 0) {
            // Works on the bytes of the default charset. Each byte of a non-ASCII character is
            // negative, fails the letter-or-digit test and becomes its own underscore.
            for (byte ch : address.getBytes()) {
                if (Character.isLetterOrDigit(ch)) {
                    result.append((char) ch);
                } else {
                    result.append("_");
                }
            }
        }
        
        return result.toString();
    }
}
