/*
 * Menu action that exits the studio once every exit callback registered on the main frame allows
 * it, stopping at the first refusal. doExitStudio does the actual exit, so a subclass can override
 * it and keep the same vote.
 */
package com.mc.studio.views.menubar.actions;

import com.mc.studio.DAStudioContext;
import com.mc.studio.DAStudioExitCallback;
import com.mc.studio.MainFrame;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.actions.BackgroundActionBase;

import java.awt.event.ActionEvent;

/**
 * Exits Studio.
 */
public class ExitStudio extends BackgroundActionBase
{
    private static final long serialVersionUID = 1l;

    /**
     * Handed to each exit callback to say whether it may prompt the user; the one-argument
     * constructor sets it to true.
     */
    private boolean m_confirmWithUser;

    public ExitStudio(Context context)
    {
        this(true, context);
    }

    /**
     * Constructor
     *
     * @param confirmWithUser
     *            - should prompt to attempt checking potentially unsaved
     *            documents?
     * @param context
     */
    public ExitStudio(boolean confirmWithUser, Context context)
    {
        super("Exit...", context);
        m_confirmWithUser = confirmWithUser;
    }

    public void doExecute() throws Exception
    {
        execute(null);
    }

    /**
     * Conducts exit
     *
     * @param e
     *            - action event
     */
    protected void execute(ActionEvent e) throws Exception
    {
        boolean shouldExit = true;
        DAStudioContext daStudioContext = DAStudioContext.class.cast(m_context);
        MainFrame mainFrame = daStudioContext.getMainFrame();
        for (DAStudioExitCallback exitCallback : mainFrame.getExitCallbacks())
        {
            // Each answer overwrites shouldExit, so a veto ends the loop with false; with no
            // callbacks it stays true and the studio exits.
            shouldExit = exitCallback.allowExitStudio(m_confirmWithUser);
            if (!shouldExit)
            {
                break;
            }
        }

        if (shouldExit)
        {
            doExitStudio();
        }
    }

    protected void doExitStudio()
    {
        DAStudioContext daStudioContext = DAStudioContext.class.cast(m_context);
        daStudioContext.getMainFrame().exit();
    }
}
