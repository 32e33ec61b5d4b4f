package com.mc.common.event.callback;

/**
 * Called again and again by a repeating timer.
 */
public interface IRepeatEvent
{
    /**
     * One repetition.
     *
     * @param num the number of the repetition, starting at 0
     * @return true to go on, false to stop repeating
     */
    boolean eventRepeat( int num );
}
