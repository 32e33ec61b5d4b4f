package com.mc.common.config;

/**
 * A login profile: a named Access server (host, port and SSL port) whose settings the studio
 * uses. Profiles are kept by {@link ProfileManager}; two profiles are equal when they are the
 * same stored profile.
 */
public class DAProfile
{
    /** The ID of the stored profile (its file name part). */
    private final String m_id;

    private String m_profileName;
    private String m_hostname;
    private int m_port;
    private int m_sslPort;
    private boolean m_initialized;
    private boolean m_active;

    DAProfile( String id, String profileName, String hostname, int port, int sslPort, boolean initialized )
    {
        m_id = id;
        m_profileName = profileName;
        m_hostname = hostname;
        m_port = port;
        m_sslPort = sslPort;
        m_initialized = initialized;
    }

    /** @return the ID of the stored profile */
    String getId()
    {
        return m_id;
    }

    /** @return the name shown to the user */
    public String getProfileName()
    {
        return m_profileName;
    }

    void setProfileName( String profileName )
    {
        m_profileName = profileName;
    }

    /** @return the Access server's host */
    public String getHostname()
    {
        return m_hostname;
    }

    /** @return the Access server's plain port, 0 when unknown */
    public int getPort()
    {
        return m_port;
    }

    /** @return the Access server's SSL port; more than 0 means connections use SSL */
    public int getSslPort()
    {
        return m_sslPort;
    }

    void setServer( String hostname, int port, int sslPort )
    {
        m_hostname = hostname;
        m_port = port;
        m_sslPort = sslPort;
    }

    /** @return true once the Access server's settings have been fetched */
    public boolean isInitialized()
    {
        return m_initialized;
    }

    void setInitialized( boolean initialized )
    {
        m_initialized = initialized;
    }

    /** @return true when this is the active profile */
    public boolean isActive()
    {
        return m_active;
    }

    void setActive( boolean active )
    {
        m_active = active;
    }

    /** @return true for the built-in profile, which cannot be removed */
    public boolean isDefaultProfile()
    {
        return ProfileManager.DEFAULT_PROFILE_ID.equals( m_id );
    }

    /**
     * Returns the Access server's address as shown to the user.
     *
     * @return "host", or "host:port" once the port is known
     */
    public String getConfigurationString()
    {
        int port = m_sslPort > 0 ? m_sslPort : m_port;
        return port > 0 ? m_hostname + ":" + port : m_hostname;
    }

    @Override
    public boolean equals( Object other )
    {
        return other instanceof DAProfile && ( (DAProfile)other ).m_id.equals( m_id );
    }

    @Override
    public int hashCode()
    {
        return m_id.hashCode();
    }

    @Override
    public String toString()
    {
        return m_profileName;
    }
}
