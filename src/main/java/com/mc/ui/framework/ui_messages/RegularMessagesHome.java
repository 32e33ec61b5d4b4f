package com.mc.ui.framework.ui_messages;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.mc.ui.framework.ui_messages.impl.RegularMessage;

/**
 * A panel that lists messages one under the other, each on the background of its kind. With
 * no message it takes no space.
 */
public class RegularMessagesHome extends JPanel
{
    private static final long serialVersionUID = 1L;

    public RegularMessagesHome()
    {
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
    }

    /**
     * Adds a message under the ones already shown.
     *
     * @param message the message
     */
    public void addMessage( RegularMessage message )
    {
        JLabel label = new JLabel( message.getText() );
        label.setOpaque( true );
        label.setBackground( message.getType().getBackground() );
        label.setBorder( BorderFactory.createEmptyBorder( 7, 11, 7, 11 ) );
        label.setAlignmentX( LEFT_ALIGNMENT );
        label.setMaximumSize( new Dimension( Integer.MAX_VALUE, label.getPreferredSize().height ) );
        add( label );
        revalidate();
        repaint();
    }
}
