package com.mc.common.util;

/**
 * Marks a component that can be enabled and disabled (through its own isEnabled and setEnabled).
 */
public interface ComponentSupportsEnabledState
{
}
