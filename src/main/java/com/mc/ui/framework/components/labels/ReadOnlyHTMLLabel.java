package com.mc.ui.framework.components.labels;

import javax.swing.JEditorPane;
import javax.swing.UIManager;

/**
 * A non-editable HTML text pane in the label font. Unlike a JLabel it wraps its text to the width
 * it is given.
 */
public class ReadOnlyHTMLLabel extends JEditorPane
{
    private static final long serialVersionUID = 1L;

    public ReadOnlyHTMLLabel()
    {
        super( "text/html", "" );
        setEditable( false );
        // Lets the HTML take the component's font and colour instead of the HTML defaults.
        putClientProperty( JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE );
        setFont( UIManager.getFont( "Label.font" ) );
    }
}
