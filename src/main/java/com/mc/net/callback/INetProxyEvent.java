package com.mc.net.callback;

import com.mc.net.NetClient;

/**
 * Callbacks about the proxy and about reconnecting to the Access server.
 */
public interface INetProxyEvent
{
    /**
     * The proxy asks for credentials.
     *
     * @param connection the client
     * @return true to try again
     */
    public boolean proxyAuthRequired( NetClient connection );

    /**
     * The proxy refused the connection.
     *
     * @param connection the client
     * @param responseCode the proxy's status code
     * @param responseReason the proxy's reason text
     * @return true to try again
     */
    public boolean proxyError( NetClient connection, int responseCode, String responseReason );

    /**
     * The connection is being retried.
     *
     * @param retryAttempt number of the attempt
     * @return true to go on retrying
     */
    public boolean accessConnectionRetry( int retryAttempt );

    /**
     * No initial answer from the Access server in time.
     *
     * @return true to keep waiting
     */
    public boolean accessReconnectTimeout();
}
