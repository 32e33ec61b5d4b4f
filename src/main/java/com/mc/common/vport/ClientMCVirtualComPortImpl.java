package com.mc.common.vport;

/**
 * The client side of the virtual COM ports that connect a device's serial port to this
 * machine. No client is opened here, so there is none to close at exit.
 */
public class ClientMCVirtualComPortImpl
{
    /**
     * Closes every open virtual COM port client; there are none, so this does nothing.
     */
    public static void shutdownAllClient()
    {
    }
}
