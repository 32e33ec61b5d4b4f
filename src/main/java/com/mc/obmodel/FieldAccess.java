package com.mc.obmodel;

/**
 * Field-level access to the objects of a data access.
 */
public class FieldAccess
{
    private final DataAccess m_dataAccess;

    /**
     * @param dataAccess the data access whose objects are read
     */
    public FieldAccess( DataAccess dataAccess )
    {
        m_dataAccess = dataAccess;
    }
}
