package com.mc.netobjects;

import com.mc.net.NetMessage;
import com.mc.net.NetSession;

/**
 * Base of the typed net objects: a view over a NetMessage (or a record inside one) whose type is
 * the class's simple name.
 */
public abstract class NetObject
{
    /** The message or record that holds the fields. */
    protected final NetMessage m_message;

    /** Creates a new, empty message of this class's type. */
    protected NetObject()
    {
        m_message = new NetMessage( null );
        m_message.setType( getClass().getSimpleName() );
    }

    /** @param message the message or record to view */
    protected NetObject( NetMessage message )
    {
        m_message = message;
    }

    /**
     * Copies this object's type and fields into a message.
     *
     * @param message the message to fill
     */
    public void toNetMessage( NetMessage message )
    {
        m_message.copyTo( message );
    }

    /**
     * Sends this request and waits for the reply.
     *
     * @param session the session
     * @return the reply, or null on timeout
     */
    public NetMessage sendSync( NetSession session )
    {
        return sendSync( session, NetSession.DEFAULT_SYNC_TIMEOUT );
    }

    /**
     * Sends this request and waits for the reply.
     *
     * @param session the session
     * @param timeoutSeconds how long to wait
     * @return the reply, or null on timeout
     */
    public NetMessage sendSync( NetSession session, int timeoutSeconds )
    {
        return session.sendSync( m_message, timeoutSeconds );
    }

    /**
     * Sends this message without waiting.
     *
     * @param session the session
     */
    public void send( NetSession session )
    {
        session.send( m_message );
    }

    /**
     * Sends this message as the reply to a received one.
     *
     * @param session the session
     * @param correlationID the correlation ID of the message answered
     */
    public void send( NetSession session, int correlationID )
    {
        session.sendReply( m_message, correlationID );
    }

    /** @return true when the message is not null and of the given class's type */
    protected static boolean isType( NetMessage message, Class<? extends NetObject> type )
    {
        return message != null && type.getSimpleName().equals( message.getType() );
    }
}
