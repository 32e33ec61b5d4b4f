/*
 * Answers two start-up questions from shared state: whether the loaded license type maps to a
 * known TCE license type, and which splash image to show. The developer splash is chosen only when
 * the configured application type is Developer and that image is not null.
 */
package com.mc.studio.utils;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.common.license.premium.lookup.TCELicenseTypes;
import com.mc.studio.features.licensing.DAStudioLicenseManager;
import com.mc.ui.framework.UIDefines;

import java.net.URL;

public class StudioCommonUtils
{

    public static boolean isTCE()
    {
        DAStudioLicenseManager licenseManager = DAStudioLicenseManager.getInstance();
        // Returns false rather than throwing when no license manager exists yet or its license
        // type ID is null.
        return licenseManager != null && licenseManager.getLicenseTypeID() != null && TCELicenseTypes.getByLicenseTypeID(licenseManager.getLicenseTypeID()) != TCELicenseTypes.UNKNOWN;
    }

    public static URL getSplashImagePath()
    {
        URL splashImagePath = UIDefines.IMAGE_SPLASH;
        String applicationType = Config.get("application.type", "Enterprise");

        // The comparison ignores case, and an unset application type defaults to Enterprise, which
        // keeps the default splash.
        if (applicationType.equalsIgnoreCase("Developer"))
        {
            try
            {
                if (UIDefines.IMAGE_DEV_SPLASH != null)
                {
                    splashImagePath = UIDefines.IMAGE_DEV_SPLASH;
                }
            }
            catch (Exception e)
            {
                Log.error("Developer splash screen not found. Using default splash screen");
            }
        }
        return splashImagePath;
    }

}
