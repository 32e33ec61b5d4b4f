package com.mc.studio.views.dialogs;

import java.awt.Component;

import javax.swing.ProgressMonitor;

/**
 * The studio's progress popup for data transfers: a ProgressMonitor over the given parent that
 * pops up only when the operation takes long enough, and can be cancelled.
 */
public class MCProgressMonitor extends ProgressMonitor
{
    public MCProgressMonitor( Component parent, Object message, String note, int min, int max )
    {
        super( parent, message, note, min, max );
    }
}
