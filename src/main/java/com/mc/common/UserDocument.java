package com.mc.common;

/**
 * A user document (help page) on the documentation server: its address and the message key of
 * its title.
 */
public class UserDocument
{
    /** Per type code (index = code - 1): page path on the server and title message key. */
    private static final String[][] DOCUMENTS = {
        { "/support/Studio/Documentation.html", "MSG_USER_DOCUMENTATION" },
        { "/support/Studio/Automation-Documentation.html", "MSG_USER_AUTOMATION_DOCUMENTATION" },
        { "/support/Studio/Monitoring-Documentation.html", "MSG_USER_MONITORING_DOCUMENTATION" },
        { "/support/Studio/Local-Device-Documentation.html", "MSG_USER_LOCAL_DEVICE_DOCUMENTATION" } };

    private final String m_url;
    private final String m_text;

    private UserDocument( String url, String text )
    {
        m_url = url;
        m_text = text;
    }

    /**
     * Returns the document of a type on a documentation server.
     *
     * @param type the type code ({@link com.mc.common.lookup.UserDocumentType#getType()})
     * @param serverAddress the base address of the documentation server
     * @return the document, or null when the type is unknown or there is no server address
     */
    public static UserDocument getInstance( int type, String serverAddress )
    {
        if( type < 1 || type > DOCUMENTS.length || serverAddress == null || serverAddress.trim().length() == 0 )
        {
            return null;
        }
        String base = serverAddress.trim();
        if( base.endsWith( "/" ) )
        {
            base = base.substring( 0, base.length() - 1 );
        }
        return new UserDocument( base + DOCUMENTS[type - 1][0], DOCUMENTS[type - 1][1] );
    }

    /** Returns the address of the document. */
    public String getDocumentURLString()
    {
        return m_url;
    }

    /** Returns the message key of the document's title. */
    public String getDocumentText()
    {
        return m_text;
    }
}
