package com.mc.obmodel;

import java.util.Properties;

/**
 * Base of the objects the Access server sends: a numeric object ID and named text fields.
 */
public class DataObject
{
    /** Field that holds the object ID. */
    private static final String FIELD_OBJECT_ID = "objectID";

    /** The object's fields as sent by the server. */
    private final Properties m_fields;

    /**
     * Creates the object from its fields.
     *
     * @param fields the fields as sent by the server
     */
    public DataObject( Properties fields )
    {
        m_fields = fields;
    }

    /**
     * Returns the object ID, the key of the object within its class.
     *
     * @return the ID, or 0 when the server sent none
     */
    public int getObjectID()
    {
        return getInt( FIELD_OBJECT_ID );
    }

    /** Returns a text field, or null when it is absent. */
    protected String getString( String key )
    {
        return m_fields.getProperty( key );
    }

    /** Returns a numeric field, or 0 when it is absent or not a number. */
    protected int getInt( String key )
    {
        try
        {
            return Integer.parseInt( m_fields.getProperty( key, "0" ).trim() );
        }
        catch( NumberFormatException e )
        {
            return 0;
        }
    }

    /** Returns a flag field; absent means false. */
    protected boolean getBoolean( String key )
    {
        return Boolean.parseBoolean( m_fields.getProperty( key, "false" ).trim() );
    }

    /** Returns a comma-separated field as its trimmed, non-empty items. */
    protected String[] getList( String key )
    {
        String value = m_fields.getProperty( key, "" ).trim();
        if( value.length() == 0 )
        {
            return new String[0];
        }
        String[] items = value.split( "\\s*,\\s*" );
        return items;
    }
}
