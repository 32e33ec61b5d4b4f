package com.mc.studio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.config.ProfileManager;
import com.mc.testsupport.StudioTestSupport;
import com.mc.ui.framework.Context;

import org.junit.jupiter.api.Test;

/**
 * Job J3: the Lite studio in development mode (MainFrameLiteDevelopmentOnly.launchApp) builds its
 * own frame and, once launched, sets the context's dev and debug flags. The licence stand-in
 * refuses every licence, so the test begins behind the check: it marks the licence held first.
 */
class LiteDevelopmentStartTest
{
    @Test
    void developmentStartSetsTheDevAndDebugFlags() throws Exception
    {
        StudioTestSupport.useHome( LiteDevelopmentStartTest.class );
        StudioTestSupport.startStandIn();
        System.setProperty( "MC_DISABLE_BOOTSTRAP", "true" );
        ProfileManager profiles = new ProfileManager();
        profiles.saveActiveCredentials( new ProfileManager.LoginCredentials( "tester@example.com", "Secret123", true, true ) );
        profiles.enableAutoLogin();
        StudioUser.simulateHeldLicence( "dev-session" );

        MainFrameLiteDevelopmentOnly.launchApp( new String[0] );

        Context context = Context.getDefaultContext();
        assertTrue( context.getMainFrame() instanceof MainFrameLiteDevelopmentOnly );
        assertTrue( context.getMainFrame().isShowing() );
        assertTrue( context.isNoQTPConnectionForDevOnly() );
        assertTrue( context.isQTPDebugMode() );
    }
}
