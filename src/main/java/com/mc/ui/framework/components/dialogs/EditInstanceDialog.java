package com.mc.ui.framework.components.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.mc.common.resource.Messages;
import com.mc.ui.framework.utils.ComponentUtils;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog that edits something: a white caption area at the top, a content panel for the
 * fields that subclasses fill, and OK/Cancel buttons. OK calls {@link #handleOK()}, which
 * subclasses override to check the input; Cancel and the close box close the dialog.
 * {@link #waitUntilDisposeRequested()} tells whether it was closed by OK.
 */
public class EditInstanceDialog extends DialogBase
{
    private static final long serialVersionUID = 1L;

    /** The caption area at the top. */
    protected JPanel m_topPanel = new JPanel( new MigLayout( "fillx", "11[grow, fill]11", "11[]11" ) );

    /** The panel that subclasses fill with their fields. */
    protected JPanel m_contentPanel = new JPanel();

    private final JButton m_okButton = new JButton( Messages.MSG_COMPONENT_OK_3 );

    /** The Cancel button. */
    protected JButton m_cancelButton = new JButton( Messages.MSG_COMPONENT_CANCEL_2 );

    private final JLabel m_captionLabel = new JLabel();

    private volatile boolean m_okRequested;

    /**
     * @param title the title
     * @param modal whether the dialog blocks its owner
     * @param parent the owner frame, may be null
     */
    public EditInstanceDialog( String title, boolean modal, Frame parent )
    {
        super( parent, title, modal );

        ComponentUtils.makeBold( m_captionLabel );
        m_topPanel.add( m_captionLabel );
        ComponentUtils.makeWhite( m_topPanel );

        m_okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                handleOK();
            }
        } );
        m_cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                handleCancel();
            }
        } );
        JPanel buttonBar = new JPanel( new MigLayout( "fillx", "11[]11", "0[]11" ) );
        buttonBar.add( m_okButton, "split, alignx right, tag ok" );
        buttonBar.add( m_cancelButton, "tag cancel" );

        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( m_topPanel, BorderLayout.NORTH );
        getContentPane().add( m_contentPanel, BorderLayout.CENTER );
        getContentPane().add( buttonBar, BorderLayout.SOUTH );
        getRootPane().setDefaultButton( m_okButton );

        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        addWindowListener( new WindowAdapter()
        {
            @Override
            public void windowClosing( WindowEvent e )
            {
                handleCancel();
            }
        } );
    }

    /**
     * Sets the caption shown in the top panel.
     */
    public void setCaption( String caption )
    {
        m_captionLabel.setText( caption );
    }

    /**
     * Sets the text of the OK button.
     */
    public void setOkText( String text )
    {
        m_okButton.setText( text );
    }

    /**
     * Blocks until the dialog is disposed.
     *
     * @return true when it was closed by OK
     * @throws InterruptedException when the waiting thread is interrupted
     */
    public boolean waitUntilDisposeRequested() throws InterruptedException
    {
        waitForDispose();
        return m_okRequested;
    }

    /**
     * Called for OK: closes the dialog with the OK result. Subclasses check their input first
     * and call this when it is valid.
     */
    protected void handleOK()
    {
        m_okRequested = true;
        dispose();
    }

    /**
     * Closes the dialog without the OK result.
     */
    private void handleCancel()
    {
        m_okRequested = false;
        dispose();
    }
}
