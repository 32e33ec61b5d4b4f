package com.mc.net;

import com.mc.common.config.ProxyConfigurationManager.ProxyConfiguration;
import com.mc.common.config.ProxyConfigurationManager.ProxyType;
import com.mc.net.callback.INetProxyEvent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The client end of a session with the Access server: connects directly or through a proxy,
 * over TLS when secure, and waits for the server's handshake.
 */
public class NetClient extends NetSession
{
    private final String m_host;
    private final int m_port;
    private final boolean m_secure;

    /**
     * Creates an unconnected client.
     *
     * @param name name of the session
     * @param host server host
     * @param port server port
     * @param secure true for TLS
     */
    public NetClient( String name, String host, int port, boolean secure )
    {
        super( name );
        m_host = host;
        m_port = port;
        m_secure = secure;
    }

    /**
     * Connects and starts the session.
     *
     * @param proxyConfig the proxy to go through; null or type NONE connects directly
     * @param proxyEvent told about proxy failures; may be null
     * @throws IOException when the connection fails
     */
    public void connectThroughProxy( ProxyConfiguration proxyConfig, INetProxyEvent proxyEvent ) throws IOException
    {
        Socket socket;
        if( proxyConfig == null || proxyConfig.getType() == ProxyType.NONE )
        {
            socket = new Socket( m_host, m_port );
        }
        else if( proxyConfig.getType() == ProxyType.SOCKS )
        {
            socket = new Socket( new Proxy( Proxy.Type.SOCKS, new InetSocketAddress( proxyConfig.getAddress(), proxyConfig.getPort() ) ) );
            socket.connect( InetSocketAddress.createUnresolved( m_host, m_port ) );
        }
        else
        {
            socket = connectThroughHttpProxy( proxyConfig, proxyEvent );
        }
        if( m_secure )
        {
            SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket( socket, m_host, m_port, true );
            sslSocket.startHandshake();
            socket = sslSocket;
        }
        start( socket );
    }

    /**
     * Waits until the server has accepted the connection.
     *
     * @param seconds how long to wait
     * @throws IOException when the handshake does not arrive in time or the connection closed
     */
    public void waitForHandshake( int seconds ) throws IOException
    {
        try
        {
            m_handshakeLatch.await( seconds, TimeUnit.SECONDS );
        }
        catch( InterruptedException ex )
        {
            Thread.currentThread().interrupt();
        }
        if( !m_handshakeReceived )
        {
            close();
            throw new IOException( "No handshake from " + m_host + ":" + m_port );
        }
    }

    /** Opens a tunnel with HTTP CONNECT. */
    private Socket connectThroughHttpProxy( ProxyConfiguration proxyConfig, INetProxyEvent proxyEvent ) throws IOException
    {
        Socket socket = new Socket( proxyConfig.getAddress(), proxyConfig.getPort() );
        if( proxyConfig.isSecure() )
        {
            socket = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket( socket, proxyConfig.getAddress(), proxyConfig.getPort(), true );
        }
        StringBuilder request = new StringBuilder( "CONNECT " + m_host + ":" + m_port + " HTTP/1.0\r\n" );
        if( proxyConfig.getUsername() != null && proxyConfig.getUsername().length() > 0 )
        {
            String credentials = proxyConfig.getUsername() + ":" + proxyConfig.getPassword();
            request.append( "Proxy-Authorization: Basic " ).append( Base64.getEncoder().encodeToString( credentials.getBytes( StandardCharsets.UTF_8 ) ) ).append( "\r\n" );
        }
        request.append( "\r\n" );
        OutputStream out = socket.getOutputStream();
        out.write( request.toString().getBytes( StandardCharsets.ISO_8859_1 ) );
        out.flush();

        DataInputStream in = new DataInputStream( socket.getInputStream() );
        String statusLine = readLine( in );
        String[] status = statusLine.split( " ", 3 );
        int code = status.length > 1 ? Integer.parseInt( status[1] ) : 0;
        while( readLine( in ).length() > 0 )
        {
            // Skip the headers.
        }
        if( code != 200 )
        {
            socket.close();
            if( proxyEvent != null )
            {
                if( code == 407 )
                {
                    proxyEvent.proxyAuthRequired( this );
                }
                else
                {
                    proxyEvent.proxyError( this, code, status.length > 2 ? status[2] : statusLine );
                }
            }
            throw new IOException( "Proxy refused the tunnel: " + statusLine );
        }
        return socket;
    }

    private static String readLine( DataInputStream in ) throws IOException
    {
        StringBuilder line = new StringBuilder();
        int c;
        while( (c = in.read()) >= 0 && c != '\n' )
        {
            if( c != '\r' )
            {
                line.append( (char) c );
            }
        }
        return line.toString();
    }
}
