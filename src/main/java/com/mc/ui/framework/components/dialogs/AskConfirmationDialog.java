package com.mc.ui.framework.components.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.mc.common.resource.Messages;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.TextUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import net.miginfocom.swing.MigLayout;

/**
 * A modal OK/Cancel question. A white caption area at the top holds an optional icon, the
 * caption (or question) and a help text; below it the content panel holds the message. OK calls
 * {@link #handleOKRequested()}, Cancel and the window's close box call
 * {@link #handleCloseRequested()}. {@link #waitUntilDisposeRequested()} tells whether OK was
 * chosen.
 */
public class AskConfirmationDialog extends DialogBase
{
    private static final long serialVersionUID = 1L;

    /** Width at which the help and the message wrap, in pixels. */
    private static final int TEXT_WIDTH = 400;

    /** The OK button. */
    protected JButton m_okButton = new JButton( Messages.MSG_COMPONENT_OK_3 );

    private final JButton m_cancelButton = new JButton( Messages.MSG_COMPONENT_CANCEL_2 );

    /** The message area. */
    protected JPanel m_content = new JPanel( new BorderLayout() );

    private final JLabel m_captionIconLabel = new JLabel();

    private final JLabel m_captionLabel = new JLabel();

    private final JLabel m_helpLabel = new JLabel();

    private volatile boolean m_allowClose = true;

    private volatile boolean m_okRequested;

    /**
     * @param title the title
     * @param parent the owner frame, may be null
     */
    public AskConfirmationDialog( String title, Frame parent )
    {
        super( parent, title, true );

        ComponentUtils.makeBold( m_captionLabel );
        m_captionIconLabel.setVisible( false );
        m_captionLabel.setVisible( false );
        m_helpLabel.setVisible( false );

        JPanel captionPanel = new JPanel( new MigLayout( "fillx, hidemode 3", "11[]11[grow, fill]11", "11[]3[]11" ) );
        captionPanel.add( m_captionIconLabel, "spany 2, aligny top" );
        captionPanel.add( m_captionLabel, "wrap" );
        captionPanel.add( m_helpLabel, "" );
        ComponentUtils.makeWhite( captionPanel );

        m_okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                handleOKRequested();
            }
        } );
        m_cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                handleCloseRequested();
            }
        } );
        JPanel buttonBar = new JPanel( new MigLayout( "fillx", "push[]", "0[]0" ) );
        buttonBar.add( m_okButton, "split, tag ok" );
        buttonBar.add( m_cancelButton, "tag cancel" );

        setLayout( new MigLayout( "fill, hidemode 3", "0[fill, grow]0", "0[]11[grow, fill]11[]11" ) );
        add( captionPanel, "growx, wrap" );
        add( m_content, "gapx 11 11, wrap" );
        add( buttonBar, "gapx 11 11" );
        getRootPane().setDefaultButton( m_okButton );

        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        addWindowListener( new WindowAdapter()
        {
            @Override
            public void windowClosing( WindowEvent e )
            {
                if( m_allowClose )
                {
                    handleCloseRequested();
                }
            }
        } );
    }

    /**
     * Sets the icon shown left of the caption.
     */
    public void setCaptionIcon( Icon icon )
    {
        m_captionIconLabel.setIcon( icon );
        m_captionIconLabel.setVisible( icon != null );
    }

    /**
     * Sets the caption, in bold at the top.
     */
    public void setCaptionMessage( String message )
    {
        m_captionLabel.setText( message );
        m_captionLabel.setVisible( message != null && message.length() > 0 );
    }

    /**
     * Sets the question, shown as the caption.
     */
    public void setQuestion( String question )
    {
        setCaptionMessage( question );
    }

    /**
     * Sets the help text under the caption.
     */
    public void setHelp( String help )
    {
        m_helpLabel.setText( TextUtils.wrapLabelText( m_helpLabel, help, TEXT_WIDTH ) );
        m_helpLabel.setVisible( help != null && help.length() > 0 );
    }

    /**
     * Replaces the content panel's components with the message.
     */
    public void setMessage( final String message )
    {
        UIThreadUtils.runInUIThread( new Runnable()
        {
            public void run()
            {
                JLabel messageLabel = new JLabel();
                messageLabel.setText( TextUtils.wrapLabelText( messageLabel, message, TEXT_WIDTH ) );
                m_content.removeAll();
                m_content.setLayout( new BorderLayout() );
                m_content.add( messageLabel, BorderLayout.CENTER );
                if( isVisible() )
                {
                    pack();
                }
            }
        } );
    }

    /**
     * Sets the text of the OK button.
     */
    public void setOKCaption( String caption )
    {
        m_okButton.setText( caption );
    }

    /**
     * Sets the text of the Cancel button.
     */
    public void setCancelCaption( String caption )
    {
        m_cancelButton.setText( caption );
    }

    /**
     * Sets whether the window's close box closes the dialog (as Cancel does).
     */
    public void setAllowClose( boolean allowClose )
    {
        m_allowClose = allowClose;
    }

    /**
     * Blocks until the dialog is disposed.
     *
     * @return true when OK was chosen
     * @throws InterruptedException when the waiting thread is interrupted
     */
    public boolean waitUntilDisposeRequested() throws InterruptedException
    {
        waitForDispose();
        return m_okRequested;
    }

    /**
     * Called for OK: records the choice and disposes the dialog.
     */
    protected void handleOKRequested()
    {
        m_okRequested = true;
        dispose();
    }

    /**
     * Called for Cancel and the close box: disposes the dialog.
     */
    protected void handleCloseRequested()
    {
        m_okRequested = false;
        dispose();
    }
}
