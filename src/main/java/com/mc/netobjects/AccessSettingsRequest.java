package com.mc.netobjects;

/**
 * Asks an Access server for the settings that the studio uses with it (a profile's settings).
 */
public class AccessSettingsRequest extends NetObject
{
}
