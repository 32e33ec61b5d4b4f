// Stand-in for the Access server (not the real server): handler of one message type.
package accessstandin;

import com.mc.net.NetMessage;
import com.mc.net.NetSession;

/**
 * Answers one type of message. A handler replies with
 * <code>session.sendReply( reply, request.getCorrelationID() )</code>.
 */
public interface MessageHandler
{
    /**
     * @param session the client's session
     * @param request the message received
     */
    public void handle( NetSession session, NetMessage request );
}
