package com.mc.ui.framework.utils;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.mc.common.resource.Messages;

/**
 * Standard message boxes.
 */
public class DialogUtils
{
    /**
     * Shows a modal error box and returns when the user closes it.
     *
     * @param message the error text
     * @param parent the parent component, may be null
     */
    public static void showError( String message, Component parent )
    {
        JOptionPane.showMessageDialog( parent, message, Messages.MSG_COMPONENT_ERROR_3, JOptionPane.ERROR_MESSAGE );
    }

    /**
     * Asks a yes/no question in a modal box.
     *
     * @param title the box title
     * @param question the question
     * @param parent the parent component, may be null
     * @return true when the user answered yes
     */
    public static boolean confirmWithUser( String title, String question, Component parent )
    {
        int answer = JOptionPane.showConfirmDialog( parent, question, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE );
        return answer == JOptionPane.YES_OPTION;
    }
}
