package com.mc.ui.framework.utils;

import java.awt.FontMetrics;

import javax.swing.JLabel;

/**
 * Text helpers for labels.
 */
public class TextUtils
{
    /**
     * Wraps text for a label: the result is HTML whose lines fit the width in the label's font.
     *
     * @param label the label whose font measures the text
     * @param text the plain text; line breaks in it are kept
     * @param width the maximum line width in pixels
     * @return the wrapped HTML text
     */
    public static String wrapLabelText( JLabel label, String text, int width )
    {
        return wrapText( text, width, label.getFontMetrics( label.getFont() ) );
    }

    /**
     * Wraps text at word boundaries so that each line fits the width; a single word wider than
     * the width gets a line of its own.
     *
     * @param text the plain text; line breaks in it are kept
     * @param width the maximum line width in pixels
     * @param fm the metrics of the font the text is drawn with
     * @return HTML text with the lines separated by &lt;br&gt;
     */
    public static String wrapText( String text, int width, FontMetrics fm )
    {
        StringBuilder result = new StringBuilder( "<html>" );
        String[] paragraphs = ( text != null ? text : "" ).split( "\r?\n", -1 );
        for( int p = 0; p < paragraphs.length; p++ )
        {
            if( p > 0 )
            {
                result.append( "<br>" );
            }
            StringBuilder line = new StringBuilder();
            for( String word : paragraphs[p].split( " " ) )
            {
                if( line.length() == 0 )
                {
                    line.append( word );
                }
                else if( fm.stringWidth( line + " " + word ) <= width )
                {
                    line.append( ' ' ).append( word );
                }
                else
                {
                    result.append( escape( line.toString() ) ).append( "<br>" );
                    line.setLength( 0 );
                    line.append( word );
                }
            }
            result.append( escape( line.toString() ) );
        }
        return result.append( "</html>" ).toString();
    }

    private static String escape( String text )
    {
        return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
    }
}
