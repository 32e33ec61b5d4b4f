package com.mc.ui.framework.components.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base of the application's dialogs. {@link #showDialog()} returns at once and shows the dialog
 * on the event thread; {@link #dispose()} wakes up whoever waits for the dialog to close.
 */
public class DialogBase extends JDialog
{
    private static final long serialVersionUID = 1L;

    /** True from {@link #showDialog()} until the dialog is disposed or hidden by its owner. */
    protected volatile boolean m_dialogVisible;

    /** The owner frame given to the constructor; null when the owner is a dialog or none. */
    protected Frame m_parentFrame;

    /** Closes (disposes) the dialog. */
    protected Action m_closeDialogAction = new AbstractAction()
    {
        private static final long serialVersionUID = 1L;

        public void actionPerformed( ActionEvent e )
        {
            dispose();
        }
    };

    /** Lock for {@link #m_disposeRequested}. */
    private final Object m_disposeLock = new Object();

    /** True once the dialog was disposed after it was last shown. */
    private boolean m_disposeRequested;

    /**
     * @param parent the owner frame, may be null
     * @param title the title
     * @param modal whether the dialog blocks its owner
     */
    public DialogBase( Frame parent, String title, boolean modal )
    {
        super( parent, title, modal );
        m_parentFrame = parent;
    }

    /**
     * @param parent the owner frame, may be null
     * @param title the title
     * @param modal whether the dialog blocks its owner
     * @param closeOnEscape accepted for the callers' sake; the Escape key always closes the dialog
     */
    public DialogBase( Frame parent, String title, boolean modal, boolean closeOnEscape )
    {
        this( parent, title, modal );
        getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
                KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "closeDialog" );
        getRootPane().getActionMap().put( "closeDialog", m_closeDialogAction );
    }

    /**
     * @param parent the owner dialog
     * @param title the title
     * @param modal whether the dialog blocks its owner
     */
    public DialogBase( Dialog parent, String title, boolean modal )
    {
        super( parent, title, modal );
    }

    /**
     * A dialog without owner.
     *
     * @param title the title
     * @param modal whether the dialog blocks other windows
     */
    public DialogBase( String title, boolean modal )
    {
        this( (Frame)null, title, modal );
    }

    /**
     * Shows the dialog and returns at once: on the event thread the dialog is packed when it has
     * no size yet, centred on its owner and made visible. A dialog disposed before that happens
     * stays hidden.
     */
    public void showDialog()
    {
        synchronized( m_disposeLock )
        {
            m_disposeRequested = false;
            m_dialogVisible = true;
        }
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                if( !m_dialogVisible )
                {
                    return;
                }
                if( getWidth() == 0 || getHeight() == 0 )
                {
                    pack();
                }
                centerInParent();
                setVisible( true );
            }
        } );
    }

    /**
     * Centres the dialog on its owner, or on the screen when it has none.
     */
    public void centerInParent()
    {
        setLocationRelativeTo( getOwner() );
    }

    /**
     * Centres the dialog on the screen.
     */
    public void centerInScreen()
    {
        setLocationRelativeTo( null );
    }

    /**
     * Releases the dialog and wakes up the threads waiting for it to close.
     */
    @Override
    public void dispose()
    {
        synchronized( m_disposeLock )
        {
            m_dialogVisible = false;
            m_disposeRequested = true;
            m_disposeLock.notifyAll();
        }
        super.dispose();
    }

    /**
     * Blocks until the dialog is disposed; returns at once when it already was since it was last
     * shown.
     *
     * @throws InterruptedException when the waiting thread is interrupted
     */
    void waitForDispose() throws InterruptedException
    {
        synchronized( m_disposeLock )
        {
            while( !m_disposeRequested )
            {
                m_disposeLock.wait();
            }
        }
    }
}
