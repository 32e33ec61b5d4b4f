/*
 * Shows the tracker's error state as a small borderless icon button: gray with no errors, yellow
 * once any are recorded, and alternating red and yellow while flashing. A click opens the
 * tracker's dialog and then refreshes the icon and tooltip from the current error count.
 * startFlashing replaces any running timer with a new one. Its FlashIconTask posts each icon
 * change to the Swing event thread and, after five changes, stops its timer and restores the
 * steady view.
 */
package com.mc.studio.features.error_tracker;

import com.mc.ui.framework.UIDefines;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class ExceptionButton extends JButton
{
    private static final long serialVersionUID = 7777277222610900905L;

    private static final Icon s_noExceptionsIcon = new ImageIcon(UIDefines.IMAGE_WARNING_GRAY_16);
    private static final Icon s_activeExceptionIcon = new ImageIcon(UIDefines.IMAGE_WARNING_RED_16);
    private static final Icon s_haveExceptionsIcon = new ImageIcon(UIDefines.IMAGE_WARNING_YELLOW_16);

    private final ErrorTracker m_errorTracker;
    private volatile Timer m_timer;

    public ExceptionButton(ErrorTracker errorTracker)
    {
        if (errorTracker == null) {
            throw new IllegalArgumentException("No error tracker specified");
        }

        m_errorTracker = errorTracker;


        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);

        setPreferredSize(new Dimension(21, 21));

        addActionListener(new ActionListener() {
                              @Override public void actionPerformed(ActionEvent e) {
                                  handleButtonClicked();
                              }
                          }
        );
        refreshView();
    }

    public void exceptionReported()
    {
        startFlashing();
    }

    private void handleButtonClicked()
    {
        m_errorTracker.showErrorDialog();
        refreshView();
    }

    /**
     * Picks icon and tooltip from the count alone; for example three errors give the yellow icon
     * and the tooltip "3 new exceptions".
     */
    private void refreshView()
    {
        int newErrorCount = m_errorTracker.getErrorCount();

        if (newErrorCount > 0)
        {
            setIcon(s_haveExceptionsIcon);

            if (newErrorCount == 1) {
                setToolTipText("One new exceptions");
            }
            else {
                setToolTipText(newErrorCount + " new exceptions");
            }
        }
        else {
            setIcon(s_noExceptionsIcon);
            setToolTipText("No new exceptions");
        }
    }

    /**
     * Each call cancels the previous timer, so a burst of reports restarts the five-step flash
     * instead of stacking timers.
     */
    public void startFlashing() {
        // stop the timer task first
        if (m_timer != null) {
            m_timer.cancel();
        }
        m_timer = new Timer("AnimatedLabelTimer");
        // The first step runs at once, then one every 1200 ms, so a full flash of five steps ends
        // about 4.8 seconds after the call.
        m_timer.schedule(new FlashIconTask(), 0, 1200);
    }

    private void stopFlashing() {
        if (m_timer != null) {
            m_timer.cancel();
        }
        m_timer = null;
    }

    private class FlashIconTask extends TimerTask
    {
        private final int m_flashCount = 5;
        /**
         * Read and incremented only inside the runnable posted to the event thread, so the timer
         * thread never touches it.
         */
        private int m_counter = 0;
        /** The timer this task runs on, the one startFlashing has just created. */
        private final Timer m_flashTimer = m_timer;

        @Override
        public void run()
        {
            // The button is changed on the UI thread, where startFlashing runs too.
            SwingUtilities.invokeLater(new Runnable() {
                @Override public void run() {
                    // Even counts show red and odd counts yellow, so steps 0 to 4 give red,
                    // yellow, red, yellow, red.
                    Icon nextIcon = (m_counter++ % 2 == 0)
                            ? s_activeExceptionIcon
                            : s_haveExceptionsIcon;

                    setIcon(nextIcon);

                    if (m_counter == m_flashCount) {
                        // A flash started by a later report keeps its timer.
                        if (m_timer == m_flashTimer) {
                            stopFlashing();
                        }
                        refreshView();
                    }
                }
            });
        }
    }
}
