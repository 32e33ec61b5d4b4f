package com.mc.common.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a document at or below a maximum number of characters. Edits that would make it longer
 * are refused with a beep.
 */
public class DocumentSizeFilter extends DocumentFilter
{
    private final int m_maxChars;

    /**
     * @param maxChars
     *            The largest length the document may reach.
     */
    public DocumentSizeFilter( int maxChars )
    {
        m_maxChars = maxChars;
    }

    @Override
    public void insertString( FilterBypass fb, int offset, String text, AttributeSet attr ) throws BadLocationException
    {
        int added = text == null ? 0 : text.length();
        if( fb.getDocument().getLength() + added <= m_maxChars )
        {
            super.insertString( fb, offset, text, attr );
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    @Override
    public void replace( FilterBypass fb, int offset, int length, String text, AttributeSet attrs ) throws BadLocationException
    {
        int added = text == null ? 0 : text.length();
        if( fb.getDocument().getLength() - length + added <= m_maxChars )
        {
            super.replace( fb, offset, length, text, attrs );
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
