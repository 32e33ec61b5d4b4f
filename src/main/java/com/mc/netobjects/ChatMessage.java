package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * A chat message pushed by an admin.
 */
public class ChatMessage extends NetObject
{
    private ChatMessage( NetMessage message )
    {
        super( message );
    }

    /** @return the typed message, or null when the message is not of this type */
    public static ChatMessage factory( NetMessage message )
    {
        return isType( message, ChatMessage.class ) ? new ChatMessage( message ) : null;
    }

    /** @return the customer ID */
    public int getCustomerID()
    {
        return m_message.getInt( "customerID" );
    }

    /** @return the text */
    public String getMsg()
    {
        return m_message.getString( "msg" );
    }

    /** @return the sender */
    public String getSenderName()
    {
        return m_message.getString( "senderName" );
    }

    /** @return the subject */
    public String getSubject()
    {
        return m_message.getString( "subject" );
    }
}
