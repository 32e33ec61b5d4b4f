package com.mc.ui.framework.components.text_inputs;

import javax.swing.JTextField;

/**
 * A text field holding an integer.
 */
public class IntegerTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    public IntegerTextField()
    {
    }

    public IntegerTextField( int value )
    {
        super( String.valueOf( value ) );
    }

    /**
     * @return the value of the text, surrounding spaces ignored
     * @throws NumberFormatException when the text is not an integer
     */
    public int intValue()
    {
        return Integer.parseInt( getText().trim() );
    }

    public void setIntegerValue( int value )
    {
        setText( String.valueOf( value ) );
    }

    /**
     * Replaces the layout meaning of isValid. AWT also calls it while the field is being
     * constructed, before it has a document; it then keeps the layout meaning.
     *
     * @return whether the text is an integer
     */
    @Override
    public boolean isValid()
    {
        if( getDocument() == null )
        {
            return super.isValid();
        }
        try
        {
            intValue();
            return true;
        }
        catch( NumberFormatException e )
        {
            return false;
        }
    }
}
