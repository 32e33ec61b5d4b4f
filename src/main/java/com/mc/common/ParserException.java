package com.mc.common;

/**
 * Text could not be parsed (for example XML given to {@link DataNode#fromXML(String)}).
 */
public class ParserException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     * @param cause the underlying exception, or null
     */
    public ParserException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
