package com.mc.ui.framework;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons shared by dialogs. Applications extend it with their own texts.
 */
public class CommonUIDefines
{
    /** The 32 pixel warning icon shown in dialog captions (a blank placeholder image). */
    public static final Icon s_warningIcon32 = new ImageIcon( CommonUIDefines.class.getResource( "images/blank32.png" ) );
}
