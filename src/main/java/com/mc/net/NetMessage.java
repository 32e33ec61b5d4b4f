package com.mc.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One protocol message: a type name, a correlation ID and named fields. A field holds a String,
 * an Integer, a Long, a Boolean, a byte[], a nested record (a NetMessage) or a list of records.
 * Records are NetMessages too, so the typed net objects are thin views over this class.
 */
public class NetMessage
{
    private static final byte TAG_NULL = 'N';
    private static final byte TAG_STRING = 'S';
    private static final byte TAG_INT = 'I';
    private static final byte TAG_LONG = 'L';
    private static final byte TAG_BOOLEAN = 'Z';
    private static final byte TAG_BYTES = 'B';
    private static final byte TAG_RECORD = 'R';
    private static final byte TAG_ARRAY = 'A';

    /** The message or record type, e.g. "BootstrapRequest". */
    private String m_type;

    /** Correlation ID: the request's ID, which its reply repeats. */
    private int m_correlationID;

    /** The fields in insertion order. */
    private final Map<String, Object> m_fields = new LinkedHashMap<String, Object>();

    /**
     * Creates an empty message.
     *
     * @param session accepted for the callers' sake; the message does not keep it
     */
    public NetMessage( NetSession session )
    {
    }

    /** @return the type name */
    public String getType()
    {
        return m_type;
    }

    /** @param type the type name */
    public void setType( String type )
    {
        m_type = type;
    }

    /** @return the correlation ID */
    public int getCorrelationID()
    {
        return m_correlationID;
    }

    void setCorrelationID( int correlationID )
    {
        m_correlationID = correlationID;
    }

    /**
     * Sets a field.
     *
     * @param name the field name
     * @param value a String, Integer, Long, Boolean, byte[], NetMessage, List of NetMessage, or null
     */
    public void put( String name, Object value )
    {
        m_fields.put( name, value );
    }

    /** @return the String field, or null */
    public String getString( String name )
    {
        return (String) m_fields.get( name );
    }

    /** @return the int field, or 0 when absent */
    public int getInt( String name )
    {
        Object value = m_fields.get( name );
        return value == null ? 0 : ((Number) value).intValue();
    }

    /** @return the long field, or 0 when absent */
    public long getLong( String name )
    {
        Object value = m_fields.get( name );
        return value == null ? 0 : ((Number) value).longValue();
    }

    /** @return the boolean field, or false when absent */
    public boolean getBoolean( String name )
    {
        return Boolean.TRUE.equals( m_fields.get( name ) );
    }

    /** @return the byte[] field, or null */
    public byte[] getBytes( String name )
    {
        return (byte[]) m_fields.get( name );
    }

    /** @return the nested record, or null */
    public NetMessage getRecord( String name )
    {
        return (NetMessage) m_fields.get( name );
    }

    /** @return the records of an array field; empty when absent */
    @SuppressWarnings( "unchecked" )
    public List<NetMessage> getRecords( String name )
    {
        Object value = m_fields.get( name );
        return value == null ? Collections.<NetMessage>emptyList() : (List<NetMessage>) value;
    }

    /**
     * Appends a new record to an array field, creating the field when absent.
     *
     * @param name the array field
     * @param type the record type
     * @return the new, empty record
     */
    @SuppressWarnings( "unchecked" )
    public NetMessage addRecord( String name, String type )
    {
        List<NetMessage> records = (List<NetMessage>) m_fields.get( name );
        if( records == null )
        {
            records = new ArrayList<NetMessage>();
            m_fields.put( name, records );
        }
        NetMessage record = new NetMessage( null );
        record.setType( type );
        records.add( record );
        return record;
    }

    /**
     * Copies the type and the fields of this message into another one (records are shared).
     *
     * @param target the message to fill
     */
    public void copyTo( NetMessage target )
    {
        target.m_type = m_type;
        target.m_fields.putAll( m_fields );
    }

    /** Serialises type and fields. */
    byte[] toBytes() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream( bytes );
        writeRecord( out, this );
        out.flush();
        return bytes.toByteArray();
    }

    /** Reads a message written by toBytes. */
    static NetMessage fromBytes( NetSession session, byte[] data ) throws IOException
    {
        DataInputStream in = new DataInputStream( new ByteArrayInputStream( data ) );
        NetMessage message = new NetMessage( session );
        readRecord( in, message );
        return message;
    }

    private static void writeRecord( DataOutputStream out, NetMessage record ) throws IOException
    {
        writeString( out, record.m_type );
        out.writeInt( record.m_fields.size() );
        for( Map.Entry<String, Object> field : record.m_fields.entrySet() )
        {
            writeString( out, field.getKey() );
            writeValue( out, field.getValue() );
        }
    }

    @SuppressWarnings( "unchecked" )
    private static void writeValue( DataOutputStream out, Object value ) throws IOException
    {
        if( value == null )
        {
            out.writeByte( TAG_NULL );
        }
        else if( value instanceof String )
        {
            out.writeByte( TAG_STRING );
            writeString( out, (String) value );
        }
        else if( value instanceof Integer )
        {
            out.writeByte( TAG_INT );
            out.writeInt( (Integer) value );
        }
        else if( value instanceof Long )
        {
            out.writeByte( TAG_LONG );
            out.writeLong( (Long) value );
        }
        else if( value instanceof Boolean )
        {
            out.writeByte( TAG_BOOLEAN );
            out.writeBoolean( (Boolean) value );
        }
        else if( value instanceof byte[] )
        {
            out.writeByte( TAG_BYTES );
            out.writeInt( ((byte[]) value).length );
            out.write( (byte[]) value );
        }
        else if( value instanceof NetMessage )
        {
            out.writeByte( TAG_RECORD );
            writeRecord( out, (NetMessage) value );
        }
        else if( value instanceof List )
        {
            List<NetMessage> records = (List<NetMessage>) value;
            out.writeByte( TAG_ARRAY );
            out.writeInt( records.size() );
            for( NetMessage record : records )
            {
                writeRecord( out, record );
            }
        }
        else
        {
            throw new IOException( "Unsupported field type " + value.getClass().getName() );
        }
    }

    private static void readRecord( DataInputStream in, NetMessage record ) throws IOException
    {
        record.m_type = readString( in );
        int count = in.readInt();
        for( int i = 0; i < count; i++ )
        {
            String name = readString( in );
            record.m_fields.put( name, readValue( in ) );
        }
    }

    private static Object readValue( DataInputStream in ) throws IOException
    {
        byte tag = in.readByte();
        switch( tag )
        {
            case TAG_NULL:
                return null;
            case TAG_STRING:
                return readString( in );
            case TAG_INT:
                return in.readInt();
            case TAG_LONG:
                return in.readLong();
            case TAG_BOOLEAN:
                return in.readBoolean();
            case TAG_BYTES:
                byte[] data = new byte[in.readInt()];
                in.readFully( data );
                return data;
            case TAG_RECORD:
                NetMessage record = new NetMessage( null );
                readRecord( in, record );
                return record;
            case TAG_ARRAY:
                int count = in.readInt();
                List<NetMessage> records = new ArrayList<NetMessage>( count );
                for( int i = 0; i < count; i++ )
                {
                    NetMessage element = new NetMessage( null );
                    readRecord( in, element );
                    records.add( element );
                }
                return records;
            default:
                throw new IOException( "Unknown field tag " + tag );
        }
    }

    private static void writeString( DataOutputStream out, String text ) throws IOException
    {
        if( text == null )
        {
            out.writeInt( -1 );
            return;
        }
        byte[] data = text.getBytes( StandardCharsets.UTF_8 );
        out.writeInt( data.length );
        out.write( data );
    }

    private static String readString( DataInputStream in ) throws IOException
    {
        int length = in.readInt();
        if( length < 0 )
        {
            return null;
        }
        byte[] data = new byte[length];
        in.readFully( data );
        return new String( data, StandardCharsets.UTF_8 );
    }
}
