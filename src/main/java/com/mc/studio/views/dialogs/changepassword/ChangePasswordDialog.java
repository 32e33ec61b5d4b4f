package com.mc.studio.views.dialogs.changepassword;

import com.mc.common.defines.Defines;
import com.mc.common.resource.Messages;
import com.mc.common.util.StringUtil;
import com.mc.ui.framework.components.dialogs.EditInstanceDialog;
import com.mc.ui.framework.utils.DialogUtils;

import java.awt.Frame;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to change the password.
 */
@SuppressWarnings("serial")
public class ChangePasswordDialog extends EditInstanceDialog
{
    /**
     * Dialog's parent frame.
     */
    private final Frame m_parent;

    /**
     * The three fields are read only when OK is pressed; nothing is checked while typing.
     */
    private final JPasswordField m_currentPasswordField;
    private final JPasswordField m_newPasswordField;
    private final JPasswordField m_confirmNewPasswordField;
    private       String         m_previousPassword;
    /**
     * Caller-owned buffer that receives the new password on success. It is only appended to, never
     * cleared, so the caller should pass an empty one.
     */
    private       StringBuffer   m_newPasswordReturn;

    /**
     * Retriever for the new password that was set in the dialog.
     *
     * @return The new password that was set in the dialog.
     */
    public String getNewPassword()
    {
        return m_newPassword;
    }

    /**
     * Backing field for {@link #getNewPassword()}.
     */
    private String m_newPassword;
    
    /**
     * Creates the change password dialog.
     * 
     * @param title The title of the dialog.
     * @param parent The parent frame.
     * @param previousPassword Previous Password.
     * @param newPassword New Password entered.
     */
    public ChangePasswordDialog (String title, Frame parent, String previousPassword, StringBuffer newPassword)
    {
        super(title, true, parent);

        m_parent = parent;
        m_newPasswordReturn = newPassword;
        m_previousPassword = previousPassword;
        
        m_currentPasswordField          = new JPasswordField();
        m_newPasswordField              = new JPasswordField();
        m_confirmNewPasswordField       = new JPasswordField();

        setCaption(title);
        m_topPanel.setVisible(false);
        
       
        // Columns have 11px outer margins and a 5px gap between label and field; rows are 7px
        // apart with 11px above and below.
        m_contentPanel.setLayout(new MigLayout("fill",          // Layout Constraints
                "11[right]5[right, fill]11",                         // Column constraints
                "11[]7[]7[]11"));                                 // Row constraints

        m_contentPanel.add(new JLabel(Messages.MSG_COMPONENT_CURRENT_USER_PASSWORD));
        // Each field spans the rest of its row, is at least 175px wide and ends the row, so the
        // label and field pairs stack.
        m_contentPanel.add(m_currentPasswordField, "wrap ,span ,wmin 175");

        m_contentPanel.add(new JLabel(Messages.MSG_COMPONENT_NEW_PASSWORD));
        m_contentPanel.add(m_newPasswordField, "wrap ,span ,wmin 175");

        m_contentPanel.add(new JLabel(Messages.MSG_COMPONENT_CONFIRM_PASSWORD));
        m_contentPanel.add(m_confirmNewPasswordField, "wrap ,span ,wmin 175");
        
        setOkText(Messages.MSG_COMPONENT_CHANGE_PASSWORD);
        m_cancelButton.setText(Messages.MSG_COMPONENT_EXIT_DA_STUDIO);
    }
    
    @Override
    protected void handleOK ()
    {
        
        // getPassword returns a char array; it is turned into a String so equals compares
        // contents.
        String newPassword = new String(m_newPasswordField.getPassword());
        String confirmPassword = new String(m_confirmNewPasswordField.getPassword());
        String previousPassword = new String(m_currentPasswordField.getPassword());
        // do following validations
        //  1. new password and confirm password match
        //  2. previous password is correct
        //  3. new password is complex enough
       if (newPassword.equals(confirmPassword))
       {
           // The stored previous password must not be null, as equals is called on it. Checks run
           // in order and only the first failure is reported.
           if (m_previousPassword.equals(previousPassword))
           {
               String passwordComplexity = checkPasswordComplexity(newPassword, previousPassword);
               if (StringUtil.isBlank(passwordComplexity))
               {
                   // The buffer is filled before super.handleOK, so it already holds the new
                   // password once the dialog closes.
                   m_newPasswordReturn.append(newPassword);
                   m_newPassword = newPassword;
                   super.handleOK();
               }
               else
               {
                   DialogUtils.showError(passwordComplexity, m_parent);
               }
           }
           else
           {
               DialogUtils.showError(Messages.MSG_COMPONENT_INVALID_PREVIOUS_PASSWORD, m_parent);
           }
       }
       else
       {
           DialogUtils.showError(Messages.MSG_COMPONENT_INVALID_CONFIRM_PASSWORD, m_parent);
       }
    }
    /**
     * Returns an empty string when the password is acceptable, otherwise the message to show. A
     * blank, regex-failing, whitespace-containing or unchanged password gets the complexity
     * message. The length message is reached only after all of those pass.
     */
    @SuppressWarnings("null")
    private String checkPasswordComplexity(final String password, final String oldPassword)
    {
        String complexityError = "";
        
        // Password required
        if (StringUtil.isBlank(password))
        {
            complexityError = Messages.MSG_PASSWORD_COMPLEXITY_ERROR;
        }
        else if (!Pattern.matches(Defines.PASSWORD_REGEX_STRENGTH, password.trim()) // Must match regex pass strength
            || password.matches(".*\\s+.*") // Don't allow whitespace
            || password.equals(oldPassword))
        {
            complexityError = Messages.MSG_PASSWORD_COMPLEXITY_ERROR;
        }
        else if (password.trim().length() < 4 || password.trim().length() > 26)
        {
            // Bounds are inclusive: 4 to 26 characters, so a 3- or 27-character password fails
            // here. Whitespace was already rejected above, so trimming changes nothing at this
            // point.
            complexityError = Messages.MSG_PASSWORD_LENGTH_ERROR;
        }
        return complexityError;
    }

}
