package com.mc.common.lookup;

/**
 * Kinds of user document (help pages), with the type code that
 * {@link com.mc.common.UserDocument#getInstance(int, String)} looks up.
 */
public enum UserDocumentType
{
    DOCUMENTATION( 1 ),
    AUTOMATION_DOCUMENTATION( 2 ),
    MONITORING_DOCUMENTATION( 3 ),
    LOCAL_DEVICE_DOCUMENTATION( 4 );

    private final int m_type;

    private UserDocumentType( int type )
    {
        m_type = type;
    }

    /** Returns the type code. */
    public int getType()
    {
        return m_type;
    }
}
