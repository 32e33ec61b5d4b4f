package com.mc.common;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A node of an XML tree: a type (the element name), a name (its <code>name</code> attribute),
 * a text, a table of variables (written as <code>&lt;var key="..."&gt;value&lt;/var&gt;</code>)
 * and child nodes. Nodes marked invalid are left out of {@link #toXML()}.
 */
public class DataNode
{
    /** Element name of a variable. */
    private static final String VARIABLE = "var";

    /** Date formats accepted by {@link #getDate(String)}, tried in order. */
    private static final String[] DATE_FORMATS = { "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

    private final String m_type;
    private final String m_name;
    private String m_text = "";
    private final Stringtable m_variables = new Stringtable();
    private final List<DataNode> m_children = new ArrayList<DataNode>();
    private boolean m_validNode = true;

    /**
     * Creates a root node whose type and name are the given name.
     *
     * @param name the name
     */
    public DataNode( String name )
    {
        this( name, name );
    }

    private DataNode( String type, String name )
    {
        m_type = type;
        m_name = name;
    }

    /** Returns the name (for a child node: the ID given to {@link #newChild}). */
    public String getName()
    {
        return m_name;
    }

    /** Returns the live table of this node's variables. */
    public Stringtable getVariables()
    {
        return m_variables;
    }

    /** Marks whether this node is written by {@link #toXML()}. */
    public void setValidNode( boolean valid )
    {
        m_validNode = valid;
    }

    /**
     * Returns the first child of the type with the name, or null.
     */
    public synchronized DataNode findChild( String type, String name )
    {
        for( DataNode child : m_children )
        {
            if( child.m_type.equals( type ) && equal( child.m_name, name ) )
            {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns all children of the type (never null).
     */
    public synchronized DataNode[] findChildren( String type )
    {
        List<DataNode> found = new ArrayList<DataNode>();
        for( DataNode child : m_children )
        {
            if( child.m_type.equals( type ) )
            {
                found.add( child );
            }
        }
        return found.toArray( new DataNode[found.size()] );
    }

    /**
     * Creates a child of the type with the name and attaches it.
     */
    public synchronized DataNode newChild( String type, String name )
    {
        DataNode child = new DataNode( type, name );
        m_children.add( child );
        return child;
    }

    /**
     * Returns the text of the first child of the type, or null when there is none.
     */
    public synchronized String get( String childType )
    {
        for( DataNode child : m_children )
        {
            if( child.m_type.equals( childType ) )
            {
                return child.m_text;
            }
        }
        return null;
    }

    /**
     * Returns the text of the first child of the type as a date (ISO-8601 date and time, or
     * "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd"), or null when absent or not a date.
     */
    public Date getDate( String childType )
    {
        String text = get( childType );
        if( text == null )
        {
            return null;
        }
        for( String format : DATE_FORMATS )
        {
            try
            {
                SimpleDateFormat parser = new SimpleDateFormat( format );
                parser.setLenient( false );
                return parser.parse( text.trim() );
            }
            catch( ParseException e )
            {
                // try the next format
            }
        }
        return null;
    }

    /**
     * Returns the XML text of this node and its valid children.
     */
    public String toXML()
    {
        StringBuilder xml = new StringBuilder();
        appendXML( xml, "" );
        return xml.toString();
    }

    // Writes this node with the given indent.
    private synchronized void appendXML( StringBuilder xml, String indent )
    {
        xml.append( indent ).append( '<' ).append( m_type );
        if( m_name != null && !m_name.equals( m_type ) )
        {
            xml.append( " name=\"" ).append( escape( m_name ) ).append( '"' );
        }
        xml.append( '>' ).append( escape( m_text ) );
        String[] keys = m_variables.keys();
        if( keys.length > 0 || !m_children.isEmpty() )
        {
            xml.append( '\n' );
            for( String key : keys )
            {
                xml.append( indent ).append( "  <" + VARIABLE + " key=\"" ).append( escape( key ) ).append( "\">" )
                    .append( escape( m_variables.get( key ) ) ).append( "</" + VARIABLE + ">\n" );
            }
            for( DataNode child : m_children )
            {
                if( child.m_validNode )
                {
                    child.appendXML( xml, indent + "  " );
                }
            }
            xml.append( indent );
        }
        xml.append( "</" ).append( m_type ).append( ">\n" );
    }

    /**
     * Parses XML text into a tree.
     *
     * @param xml the text
     * @return the root node
     * @throws ParserException when the text is null, empty or not well-formed XML
     */
    public static DataNode fromXML( String xml ) throws ParserException
    {
        if( xml == null || xml.trim().length() == 0 )
        {
            throw new ParserException( "No XML text", null );
        }
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The default handler reports by exception only, instead of printing to the console.
            builder.setErrorHandler( new DefaultHandler() );
            Element root = builder.parse( new InputSource( new StringReader( xml ) ) ).getDocumentElement();
            return fromElement( root );
        }
        catch( Exception e )
        {
            throw new ParserException( "Unable to parse XML: " + e.getMessage(), e );
        }
    }

    // Builds the node of an element and its children.
    private static DataNode fromElement( Element element )
    {
        String type = element.getTagName();
        DataNode node = new DataNode( type, element.hasAttribute( "name" ) ? element.getAttribute( "name" ) : type );
        StringBuilder text = new StringBuilder();
        for( Node child = element.getFirstChild(); child != null; child = child.getNextSibling() )
        {
            if( child instanceof Element )
            {
                Element childElement = (Element)child;
                if( VARIABLE.equals( childElement.getTagName() ) && childElement.hasAttribute( "key" ) )
                {
                    node.m_variables.put( childElement.getAttribute( "key" ), childElement.getTextContent() );
                }
                else
                {
                    node.m_children.add( fromElement( childElement ) );
                }
            }
            else if( child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE )
            {
                text.append( child.getNodeValue() );
            }
        }
        node.m_text = text.toString().trim();
        return node;
    }

    // Escapes text for XML.
    private static String escape( String text )
    {
        return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
    }

    private static boolean equal( String a, String b )
    {
        return a == null ? b == null : a.equals( b );
    }
}
