package com.mc.common.vport;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.mc.common.Log;

/**
 * The client side of the virtual COM ports that connect a device's serial port to this
 * machine. Every open client is kept here so that all of them can be closed at exit.
 */
public class ClientMCVirtualComPortImpl
{
    /** The open clients' connections. */
    private static final List<Closeable> s_clients = new ArrayList<Closeable>();

    /**
     * Closes every open virtual COM port client.
     */
    public static void shutdownAllClient()
    {
        List<Closeable> clients;
        synchronized( s_clients )
        {
            clients = new ArrayList<Closeable>( s_clients );
            s_clients.clear();
        }
        for( Closeable client : clients )
        {
            try
            {
                client.close();
            }
            catch( IOException e )
            {
                Log.error( "Unable to close a virtual COM port client", e );
            }
        }
    }
}
