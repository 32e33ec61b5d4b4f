package com.mc.common.lookup;

/**
 * Kinds of device package e-mail alert, with the code sent to the server.
 */
public enum AlertType
{
    /** A mail when a device is added to a package. */
    DEVICE_ADDED_PACKAGE_ALERT( 1 ),

    /** A weekly digest mail of package changes. */
    WEEKLY_DIGEST_PACKAGE_ALERT( 2 );

    private final int m_code;

    private AlertType( int code )
    {
        m_code = code;
    }

    /** Returns the code sent to the server. */
    public int getCode()
    {
        return m_code;
    }
}
