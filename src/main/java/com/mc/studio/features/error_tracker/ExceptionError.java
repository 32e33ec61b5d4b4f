/*
 * Holds one reported error: a required message, an optional throwable, and the time of
 * construction, which the dialog shows beside the message.
 */
package com.mc.studio.features.error_tracker;

import java.util.Date;

public class ExceptionError
{
    private final String m_message;
    private final Date m_timestamp;
    private final Throwable m_throwable;



    public ExceptionError(String message, Throwable throwable)
    {
        if (message == null) {
            throw new IllegalArgumentException("No message specified");
        }

        m_message = message;
        m_throwable = throwable;
        // The time of recording, not of the throwable's creation.
        m_timestamp = new Date();
    }

    public String getMessage()
    {
        return m_message;
    }

    public Throwable getThrowable()
    {
        return m_throwable;
    }

    public Date getTimestamp()
    {
        return m_timestamp;
    }
}
