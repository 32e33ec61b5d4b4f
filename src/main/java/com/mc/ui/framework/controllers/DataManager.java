package com.mc.ui.framework.controllers;

import com.mc.obmodel.DataAccess;

/**
 * Manages the data objects of a context on top of its data access.
 */
public class DataManager
{
    private final DataAccess m_dataAccess;

    /**
     * @param dataAccess the data access the managed objects come from
     */
    public DataManager( DataAccess dataAccess )
    {
        m_dataAccess = dataAccess;
    }
}
