/*
 * Gives the studio UI a context that registers the main frame's data access, and a FieldAccess and
 * a DataManager built on it, under their classes as keys, so the typed getters read them back by
 * those same keys. Exception reports go both to the base context and to the frame's error tracker.
 */
package com.mc.studio;

import com.mc.common.util.product.FeatureManager;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.FieldAccess;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.UIStateTracker;
import com.mc.ui.framework.controllers.DataManager;

/**
 * UI context of the studio, holding the data access objects of the main frame.
 */
public class DAStudioContext extends Context
{
    /**
     * Creates a context with a new UI state tracker.
     * 
     * @param mainFrame
     */
    public DAStudioContext( MainFrame mainFrame )
    {
        this( mainFrame, new UIStateTracker() );
    }

    /**
     * Creates a context for the given main frame.
     * 
     * @param mainFrame
     * @param stateTracker
     */
    public DAStudioContext( MainFrame mainFrame, UIStateTracker stateTracker )
    {
        super( mainFrame, stateTracker );
        m_mainFrame = mainFrame;

        // The frame's data access must already be set when this runs, because both wrappers are
        // built from this one instance and nothing in this class replaces them if the frame later
        // gets another.
        DataAccess dataAccess = m_mainFrame.getDataAccess();

        putObject( DataAccess.class, dataAccess );
        putObject( FieldAccess.class, new FieldAccess( dataAccess ) );
        putObject( DataManager.class, new DataManager( dataAccess ) );
    }

    public DataAccess getDataAccess()
    {
        return (DataAccess) getObject( DataAccess.class );
    }

    public FeatureManager getFeatureManager()
    {
        // This comes from the static customer model, not from the frame, whose own feature manager
        // is a different type.
        return StaticCustomerModel.getFeatureManager();
    }

    public DataManager getDataManager()
    {
        return (DataManager) getObject( DataManager.class );
    }

    public FieldAccess getFieldAccess()
    {
        return (FieldAccess) getObject( FieldAccess.class );
    }

    @Override
    public MainFrame getMainFrame()
    {
        return m_mainFrame;
    }

    @Override
    public void reportException( String intendedAction, Throwable throwable )
    {
        super.reportException( intendedAction, throwable );
        m_mainFrame.getErrorTracker().reportException( intendedAction, throwable );
    }

    public boolean createQTPDeviceTab()
    {
        // True only when the frame is a MainFrameLite.
        return m_mainFrame instanceof MainFrameLite;
    }

    protected final MainFrame m_mainFrame;
}
