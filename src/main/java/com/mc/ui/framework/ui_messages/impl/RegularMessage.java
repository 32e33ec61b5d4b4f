package com.mc.ui.framework.ui_messages.impl;

import java.awt.Color;

/**
 * A message shown in a {@link com.mc.ui.framework.ui_messages.RegularMessagesHome}: a text and
 * its kind.
 */
public class RegularMessage
{
    /**
     * The kind of a message, which sets its background colour.
     */
    public enum Type
    {
        WARNING( new Color( 0xFF, 0xF6, 0xC8 ) );

        private final Color m_background;

        private Type( Color background )
        {
            m_background = background;
        }

        /**
         * @return the background colour of messages of this kind
         */
        public Color getBackground()
        {
            return m_background;
        }
    }

    private final String m_text;

    private final Type m_type;

    /**
     * @param text the message text
     * @param type the kind of message
     */
    public RegularMessage( String text, Type type )
    {
        m_text = text;
        m_type = type;
    }

    public String getText()
    {
        return m_text;
    }

    public Type getType()
    {
        return m_type;
    }
}
