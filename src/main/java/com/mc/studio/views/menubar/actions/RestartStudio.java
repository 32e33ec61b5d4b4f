package com.mc.studio.views.menubar.actions;

import com.mc.studio.DAStudioContext;
import com.mc.ui.framework.Context;

import javax.swing.Action;

public class RestartStudio extends ExitStudio
{
    private static final long serialVersionUID = 5069609443294208886L;

    public RestartStudio(Context context)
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
    public RestartStudio(boolean confirmWithUser, Context context)
    {
        super(confirmWithUser, context);
        putValue(Action.NAME, "Restart Studio...");
    }

    @Override
    protected void doExitStudio()
    {
        // The restart is marked first, because the super call runs MainFrame.exit() and nothing
        // after it is relied on.
        DAStudioContext studioContext = DAStudioContext.class.cast(m_context);

        studioContext.getMainFrame().markRestart();

        //Calling this method performs the MainFrame.exit() method. 
        super.doExitStudio();
    }

}
