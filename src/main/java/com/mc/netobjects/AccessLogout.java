package com.mc.netobjects;

/**
 * Tells the Access server that the user logs out, so that the session ends at once instead of
 * being kept for a reconnect. The server confirms with a reply of the same type.
 */
public class AccessLogout extends NetObject
{
}
