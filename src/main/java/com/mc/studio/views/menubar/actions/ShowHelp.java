package com.mc.studio.views.menubar.actions;

import com.mc.common.Log;
import com.mc.common.UserDocument;
import com.mc.common.lookup.UserDocumentType;
import com.mc.common.resource.Messages;
import com.mc.common.util.BrowserControl;
import com.mc.common.util.CommonUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

// Represents a global help menu
public class ShowHelp extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Used as the label when no document can be found for the type.
     */
    private static final String HELP_PAGE_NOT_AVAILABLE = "Help Page Not Available";

    // Fields
    private final UserDocumentType m_userDocumentType;

    private UserDocument m_userDocument;

    // Constructor and Setup
    public ShowHelp(UserDocumentType userDocumentType)
    {
        // A null type is rejected at once; no lookup is attempted.
        if (userDocumentType == null)
        {
            throw new IllegalArgumentException("No help type specified");
        }

        m_userDocumentType = userDocumentType;

        String marketingAddress = CommonUtils.getGettingStartedSever();

        // The lookup also depends on the getting-started server address, which may be null.
        m_userDocument = UserDocument.getInstance(m_userDocumentType.getType(), marketingAddress);
        if (m_userDocument == null)
        {
            // For automation and monitoring documentation fall back to the general
            // documentation
            if (m_userDocumentType == UserDocumentType.AUTOMATION_DOCUMENTATION
                    || m_userDocumentType == UserDocumentType.MONITORING_DOCUMENTATION)
            {

                m_userDocument = UserDocument.getInstance(UserDocumentType.DOCUMENTATION.getType(), marketingAddress);
            }

            if (m_userDocument == null)
            {
                // This path leaves m_userDocument null, so clicks do nothing.
                putValue(Action.NAME, HELP_PAGE_NOT_AVAILABLE);
                Log.info(getClass(), "Error loading help page " + userDocumentType);
                return;
            }
        }

        putValue(Action.NAME, resolveName(m_userDocument) + "...");
    }

    // Event Handlers
    /**
     * Launch the help page in a new browser window.
     * 
     * @param event
     *        The event object.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Set only when no document, including the fallback, was found.
        if (m_userDocument == null)
        {
            return;
        }

        String url = m_userDocument.getDocumentURLString();
        // A document with no URL fails at click time, not at construction.
        if (url == null)
        {
            throw new IllegalArgumentException("Unknown help page: " + m_userDocumentType);
        }

        BrowserControl.displayURL(url);
    }

    /**
     * Resolves the name for the user document.
     * 
     * @param userDoc
     *        The user document.
     * 
     * @return The name for the user document.
     */
    private String resolveName(UserDocument userDoc)
    {
        // The document text is a message key, resolved through Messages.
        return Messages.getString(userDoc.getDocumentText());
    }
}
