package com.mc.netobjects;

import com.mc.net.NetMessage;

/**
 * A block of bytes carried as a record.
 */
public class BinaryData extends NetObject
{
    BinaryData( NetMessage record )
    {
        super( record );
    }

    /** @return the bytes, or null */
    public byte[] getData()
    {
        return m_message.getBytes( "data" );
    }
}
