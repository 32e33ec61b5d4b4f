package com.mc.ui.framework.components.text_inputs;

import javax.swing.JTextField;

/**
 * A text field that shows its text without letting it be edited; the text can still be selected
 * and copied.
 */
public class ReadOnlyTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    public ReadOnlyTextField( String text )
    {
        super( text );
        setEditable( false );
    }
}
