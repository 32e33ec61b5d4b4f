package com.mc.ui.framework.components.dialogs;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.mc.common.resource.Messages;
import com.mc.ui.framework.utils.ComponentUtils;

import net.miginfocom.swing.MigLayout;

/**
 * A modal dialog that shows a message, with an optional icon and caption above it, and a Close
 * button. The message scrolls when it does not fit.
 */
public class ViewMessageDialog extends DialogBase
{
    private static final long serialVersionUID = 1L;

    /** The tallest the message area gets when the dialog is packed, in pixels. */
    private static final int MAX_PACKED_HEIGHT = 300;

    private final JLabel m_captionIconLabel = new JLabel();

    private final JLabel m_captionLabel = new JLabel();

    private final JPanel m_captionPanel = new JPanel( new MigLayout( "fillx, hidemode 3", "11[]11[grow, fill]11", "11[]11" ) );

    private final JTextArea m_messageArea = new JTextArea( 0, 50 );

    private final JScrollPane m_messageScroll = new JScrollPane( m_messageArea );

    /**
     * @param title the title
     * @param parent the owner frame, may be null
     */
    public ViewMessageDialog( String title, Frame parent )
    {
        super( parent, title, true );

        ComponentUtils.makeBold( m_captionLabel );
        m_captionIconLabel.setVisible( false );
        m_captionPanel.add( m_captionIconLabel );
        m_captionPanel.add( m_captionLabel );
        ComponentUtils.makeWhite( m_captionPanel );
        m_captionPanel.setVisible( false );

        m_messageArea.setEditable( false );
        m_messageArea.setLineWrap( true );
        m_messageArea.setWrapStyleWord( true );
        m_messageArea.setOpaque( false );
        m_messageArea.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        JButton closeButton = new JButton( Messages.MSG_COMPONENT_CLOSE_5 );
        closeButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                dispose();
            }
        } );

        setLayout( new MigLayout( "fill, hidemode 3", "0[grow, fill]0", "0[]11[grow, fill]11[]11" ) );
        add( m_captionPanel, "growx, wrap" );
        add( m_messageScroll, "gapx 11 11, wrap" );
        add( closeButton, "alignx right, gapx 11 11, growx 0, tag ok" );
        getRootPane().setDefaultButton( closeButton );

        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    }

    /**
     * Sets the icon shown left of the caption.
     */
    public void setCaptionIcon( Icon icon )
    {
        m_captionIconLabel.setIcon( icon );
        m_captionIconLabel.setVisible( icon != null );
        m_captionPanel.setVisible( icon != null || m_captionLabel.getText().length() > 0 );
    }

    /**
     * Sets the caption, in bold above the message.
     */
    public void setCaptionMessage( String message )
    {
        m_captionLabel.setText( message != null ? message : "" );
        m_captionPanel.setVisible( m_captionIconLabel.getIcon() != null || m_captionLabel.getText().length() > 0 );
    }

    /**
     * Sets the message. When the dialog is packed, the message area takes the height of the
     * wrapped text, up to a limit beyond which it scrolls.
     */
    public void setMessage( String message )
    {
        m_messageArea.setText( message );
        m_messageArea.setCaretPosition( 0 );
        // Lay the text out at its preferred width to learn the height of the wrapped lines.
        int width = m_messageArea.getPreferredSize().width;
        m_messageArea.setSize( width, Short.MAX_VALUE );
        int height = Math.min( m_messageArea.getPreferredSize().height, MAX_PACKED_HEIGHT );
        m_messageScroll.getViewport().setPreferredSize( new Dimension( width, height ) );
    }
}
