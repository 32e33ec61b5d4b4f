package com.mc.common.util;

/**
 * A component that can be enabled and disabled.
 */
public interface ComponentSupportsEnabledState
{
    /**
     * @return true when the component is enabled.
     */
    boolean isEnabled();

    /**
     * @param isEnabled
     *            The new state.
     */
    void setEnabled( boolean isEnabled );
}
