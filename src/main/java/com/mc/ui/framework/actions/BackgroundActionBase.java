package com.mc.ui.framework.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.mc.ui.framework.Context;

/**
 * An action whose work runs off the event thread. {@link #actionPerformed} starts
 * {@link #execute} on a new thread and returns; an exception it throws is reported to the
 * context.
 */
public abstract class BackgroundActionBase extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    /** The context the action works in. */
    protected Context m_context;

    /**
     * @param name the action name
     * @param context the context the action works in
     */
    public BackgroundActionBase( String name, Context context )
    {
        super( name );
        m_context = context;
    }

    /**
     * @param name the action name
     * @param icon the small icon
     * @param context the context the action works in
     */
    public BackgroundActionBase( String name, Icon icon, Context context )
    {
        super( name, icon );
        m_context = context;
    }

    /**
     * Starts {@link #execute} on a new thread named after the action.
     */
    @Override
    public void actionPerformed( final ActionEvent e )
    {
        final String name = String.valueOf( getValue( NAME ) );
        new Thread( "action: " + name )
        {
            @Override
            public void run()
            {
                try
                {
                    execute( e );
                }
                catch( Throwable t )
                {
                    m_context.reportException( "Unable to perform \"" + name + "\"", t );
                }
            }
        }.start();
    }

    /**
     * Does the work of the action; runs off the event thread.
     *
     * @param e the event that triggered the action
     * @throws Exception when the work fails; it is reported to the context
     */
    protected abstract void execute( ActionEvent e ) throws Exception;
}
