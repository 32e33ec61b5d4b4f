package com.mc.common.event.callback;

/**
 * Told of a coming change of state, which it may refuse.
 */
public interface IStateCallback
{
    /**
     * A state is about to change.
     *
     * @param oldState the current state
     * @param newState the new state
     * @return true to accept the change, false to refuse it
     */
    boolean stateChangeNotification( String oldState, String newState );
}
