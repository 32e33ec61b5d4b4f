package com.mc.ui.framework.components.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import com.mc.common.resource.Messages;
import com.mc.common.util.concurrency.CancellableTask;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import net.miginfocom.swing.MigLayout;

/**
 * A non-modal dialog that shows the progress (0 to 100 percent) of a long task, with a caption,
 * a hint line and a Cancel button that asks the task to cancel.
 */
public class ProgressDialog extends DialogBase
{
    private static final long serialVersionUID = 1L;

    /**
     * Receives the progress of the task.
     */
    public interface ProgressListener
    {
        /**
         * @param percent the progress, 0 to 100
         */
        void notifyProgress( int percent );
    }

    private final JLabel m_hintLabel = new JLabel( " " );

    private final JProgressBar m_progressBar = new JProgressBar( 0, 100 );

    private final ProgressListener m_progressListener = new ProgressListener()
    {
        public void notifyProgress( final int percent )
        {
            UIThreadUtils.runInUIThread( new Runnable()
            {
                public void run()
                {
                    m_progressBar.setValue( percent );
                }
            } );
        }
    };

    private volatile CancellableTask m_task;

    /**
     * @param title the title
     * @param caption the caption above the progress bar
     * @param cancellable accepted for the callers' sake; the dialog always has a Cancel button
     * @param parent the owner frame, may be null
     */
    public ProgressDialog( String title, String caption, boolean cancellable, Frame parent )
    {
        super( parent, title, false );

        JLabel captionLabel = new JLabel( caption );
        ComponentUtils.makeBold( captionLabel );
        m_progressBar.setStringPainted( true );

        setLayout( new MigLayout( "fill", "11[350, grow, fill]11", "11[]7[]7[]11[]11" ) );
        add( captionLabel, "wrap" );
        add( m_hintLabel, "wrap" );
        add( m_progressBar, "wrap" );
        JButton cancelButton = new JButton( Messages.MSG_COMPONENT_CANCEL_2 );
        cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                CancellableTask task = m_task;
                if( task != null )
                {
                    task.cancel();
                }
            }
        } );
        add( cancelButton, "alignx right, growx 0, tag cancel" );
        setResizable( false );
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    }

    /**
     * Sets the hint line under the caption.
     */
    public void setHint( final String hint )
    {
        UIThreadUtils.runInUIThread( new Runnable()
        {
            public void run()
            {
                m_hintLabel.setText( hint );
            }
        } );
    }

    /**
     * @return the listener that moves the progress bar
     */
    public ProgressListener getProgressListener()
    {
        return m_progressListener;
    }

    /**
     * Sets the task that Cancel asks to cancel.
     */
    public void setTask( CancellableTask task )
    {
        m_task = task;
    }

    /**
     * Hides the dialog; it may be shown again.
     */
    public void hideDialog()
    {
        m_dialogVisible = false;
        UIThreadUtils.runInUIThread( new Runnable()
        {
            public void run()
            {
                setVisible( false );
            }
        } );
    }
}
