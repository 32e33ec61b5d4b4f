/*
 * Collects reported errors in a list and signals them through an ExceptionButton. reportException
 * appends an ExceptionError under the list's lock and asks the UI thread to enable the button and
 * start its flash. showErrorDialog opens an ExceptionInspectorDialog over the main frame with the
 * errors gathered so far. Nothing here removes entries, so the count the button shows only grows.
 */
package com.mc.studio.features.error_tracker;

import com.mc.common.util.CollectionUtils;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class ErrorTracker
{
    private final List<ExceptionError> m_errors = new ArrayList<>();
    /**
     * Declared after m_errors because the button's constructor calls getErrorCount on this
     * tracker, which needs the list to exist already.
     */
    private final ExceptionButton m_exceptionButton = new ExceptionButton(this);



    public ErrorTracker() {
        m_exceptionButton.setEnabled(false);
    }

    public void reportException(final String message, final Throwable th)
    {
        synchronized (m_errors) {
            m_errors.add(new ExceptionError(message, th));

            UIThreadUtils.runInUIThread(
                    new Runnable() {
                        @Override public void run() {
                            m_exceptionButton.setEnabled(true);
                            m_exceptionButton.startFlashing();
                        }
                    }
            );
        }
    }

    public ExceptionButton getExceptionButton()
    {
        return m_exceptionButton;
    }

    public int getErrorCount()
    {
        synchronized (m_errors) {
            return m_errors.size();
        }
    }

    public void showErrorDialog()
    {
        UIThreadUtils.runInUIThread(
                new Runnable() {
                    @Override
                    public void run() {
                        JFrame parentFrame = Context.getDefaultContext().getMainFrame();
                        ExceptionInspectorDialog inspector = new ExceptionInspectorDialog(CollectionUtils.copySyncronous(m_errors), parentFrame);
                        inspector.showDialog();
                    }
                }
        );
    }
}
