package com.mc.studio;

import com.mc.studio.features.licensing.DAStudioLicenseManager;

/**
 * Interface to be implemented by classes that must be called before DA Studio exits
 */
public interface DAStudioExitCallback
{

    /**
     * Returns true if DA Studio exit can be allowed, false if not. Should prompt user for confirmation if not forced
     * @param forced True if license release should not prompt for confirmation
     * @return True if DA Studio exit can be allowed, false if not
     */
    public boolean allowExitStudio(boolean forced);

    /**
     * Called when studio license has been revoked or released
     * @param releaseReason the reason for which license has been revoked or released
     */
    public void studioLicenseRevoked(DAStudioLicenseManager.StudioLicenseStateListener.ReleaseReason releaseReason);
}
