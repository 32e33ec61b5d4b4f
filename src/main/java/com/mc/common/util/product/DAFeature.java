package com.mc.common.util.product;

/**
 * The licensable features of the studio. A customer's features are named by these constants'
 * names in the customer data that the Access server sends at login.
 */
public enum DAFeature
{
    DEVICE_ACCESS,
    PREMIUM_DEVICE_ACCESS,
    SMARTPHONE,
    DISCOVERY,
    SCRIPTING,
    MTCM,
    PROOFCENTER,
    CLASSIC_SCRIPTING,
    DOS,
    MONITORING,
    PHONESCOUT,
    QTP_RECORD_PLAYBACK,
    AUTOMATION,
    VIDEO,
    LIVE_TEST_DASHBOARD,
    WEB_TEST
}
