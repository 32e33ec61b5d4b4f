package com.mc.studio.views.frame.overlays;

import com.mc.common.controls.timers.MCTimerTask;
import com.mc.studio.MainFrame;
import com.mc.studio.views.frame.panes.DCOverlayPane;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel shown on a DCOverlayPane at a fading alpha. It can be dismissed by a click or by losing
 * focus, and it can pass its mouse events on to the components under it. m_alpha is changed only
 * by the show, hide and setVisible paths and by the single fade task that is running.
 */
public class OverlayJPanel extends JPanel implements FocusListener, MouseListener {

    //
    // static members
    //

    /**
     * The action command used when firing an ActionEvent after a click has dismissed this panel.
     */
    public static final String s_DISPOSE_ACTIONCOMMAND = "OVERLAYJPANEL_DISPOSE_ACTIONCOMMAND";

    private static final boolean s_DEFAULT_TRANSIENT = false;

    /**
     * The default for redispatching the mouse events. Nothing is redispatched.
     */
    private static final boolean s_DEFAULT_REDISPATCH = false;

    //
    // static state members
    //

    /**
     * Represents the absolute zero alpha
     */
    public static final int s_START_ALPHA = 0;

    /**
     * Represents the increasing alpha state
     */
    public static final int s_FADING_IN = 1;

    /**
     * Represents the decreasing alpha state (not end decreasing)
     */
    public static final int s_FADING_OUT = 2;

    /**
     * Represents the static final alpha
     */
    public static final int s_END_ALPHA = 3;

    //
    // instance members
    //

    /**
     * The current alpha state of the <code>OverlayJPanel</code>.
     */
    private int m_visibleState = s_START_ALPHA;

    /**
     * The increment of the fade in and fade out of this <code>OverlayJPanel</code> on its <code>DCOverlayPane</code>.
     */
    protected static final int s_TIMER_INCREMENT = 15;

    /**
     * Instantly hides this overlay panel on calling the {@link #hideOnOverlayPane()} method.
     */
    public static final int s_DISMISS_HIDE_IMMEDIATELY = 0;

    /**
     * Instantly removes this overlay panel on calling the {@link #removeFromOverlayPane()} method.
     */
    public static final int s_DISMISS_REMOVE_IMMEDIATELY = 1;

    /**
     * Dissolves this overlay panel on calling the {@link #fadeOutOnOverlayPane()} method.
     */
    public static final int s_DISMISS_FADEOUT = 2;

    /**
     * Dissolves and removes this overlay panel on calling the {@link #fadeOutOnOverlayPane()} method.
     */
    public static final int s_DISMISS_FADEOUT_REMOVE = 3;


    /**
     * The style of dissolve and/or dismiss to use when this <code>OverlayJPanel</code> is clicked
     * or loses the focus.
     */
    private int m_dismissStyle = s_DISMISS_HIDE_IMMEDIATELY;

    /**
     * Indicates if the user clicking on this <code>OverlayJPanel</code> will dissolve the overlay.
     */
    private boolean m_dismissOnClick;

    /**
     * Indicates if the loss of focus of this <code>OverlayJPanel</code> will dissolve the overlay.
     */
    private boolean m_dismissOnLostFocus;

    /**
     * Holds the <code>ActionEvent</code> to fire if the user clicks on this <code>OverlayJPanel</code>.
     */
    protected ActionEvent m_actionEventPrototype = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, s_DISPOSE_ACTIONCOMMAND, 0, 0);

    /**
     * The show delay of this overlay panel.
     */
    private int m_showDelay = 30;

    /**
     * The in milliseconds fade out end delay of the transient <code>OverlayJPanel</code>.
     */
    private long m_transientFadeOutDelay = 5000;

    /**
     * The alpha start of this overlay panel.
     */
    private float m_alphaStart = 0.0f;

    /**
     * The alpha end of this overlay panel.
     */
    private float m_alphaEnd = 1.0f;

    /**
     * The current alpha of this overlay panel.
     */
    private float m_alpha = m_alphaStart;

    /**
     * The alpha increment of this overlay panel.
     */
    private float m_alphaIncrement = 0.02f;

    /**
     * Used to indicate is the mouse events received by this component should be redispatched to the
     * underlying components.
     */
    private boolean m_redispatchMouseEvents;

    /**
     * The docked overlay pane that contains this overlay panel.
     */
    protected DCOverlayPane m_overlayPane;

    /**
     * A reference to the main frame of the overlay pane.
     */
    protected MainFrame m_mainFrame;

    /**
     * Indicates if this <code>OverlayJPanel</code> is transient.
     */
    private boolean m_transient;

    /**
     * The fadein timer task.
     */
    protected FadeInTimerTask m_fadeInTimerTask;

    /**
     * The fadeout timer task.
     */
    protected FadeOutTimerTask m_fadeOutTimerTask;

    /**
     * The fadeout timer task of this transient overlay.
     */
    protected FadeOutTimerTask m_transientFadeOutTimerTask;


    /**
     * CTOR overlay JPanel.
     */
    public OverlayJPanel(DCOverlayPane overlayPane) {
        this(overlayPane, s_DEFAULT_TRANSIENT, s_DEFAULT_REDISPATCH);
    }

    public OverlayJPanel(DCOverlayPane overlayPane, boolean temperoraryOverlay) {
        this(overlayPane, temperoraryOverlay, s_DEFAULT_REDISPATCH);
    }

    /**
     * CTOR overlay JPanel.
     */
    public OverlayJPanel(DCOverlayPane overlayPane, boolean temperoraryOverlay, boolean redispatchMouseEvents) {

        super(true); // set double buffered attribute

        m_overlayPane = overlayPane;
        m_redispatchMouseEvents = redispatchMouseEvents;
        // The overlay pane must be non-null and must return a MainFrame, otherwise the cast fails.
        m_mainFrame = (MainFrame) m_overlayPane.getMainFrame();
        m_transient = temperoraryOverlay;

        // set the default opaque state
        setOpaque(false);

        // The panel listens to itself so that clicks and focus loss can dismiss it and mouse
        // events can be redispatched.
        addMouseListener(this);
        addFocusListener(this);
    }

    /**
     * Adds an <code>ActionListener</code>.
     * <p>
     * The listener will receive an action event if a click dismisses this <code>OverlayJPanel</code>.
     * @param l the <code>ActionListener</code> to be added
     */
    public void addActionListener(ActionListener l) {
        // Listeners are kept in the inherited listenerList and are notified by
        // fireActionPerformed.
        listenerList.add(ActionListener.class, l);
    }

    /**
     * Cancels the running fade in task.
     */
    public void cancelFadeIn() {
        if (null != m_fadeInTimerTask) {
            m_fadeInTimerTask.cancel();
            m_fadeInTimerTask = null;
        }
    }

    /**
     * Cancels the running fade out tasks.
     */
    public void cancelFadeOut() {
        if (null != m_fadeOutTimerTask) {
            m_fadeOutTimerTask.cancel();
            m_fadeOutTimerTask = null;
        }
        if (null != m_transientFadeOutTimerTask) {
            m_transientFadeOutTimerTask.cancel();
            m_transientFadeOutTimerTask = null;
        }
    }

    /**
     * Fades this <code>OverlayJPanel</code> on its overly pane with a dissolve (fade in) effect.
     * @param x the upper left <i>X</i> coordinate of this <code>OverlayJPanel</code>, relative to the docked overlay pane.
     * @param y the upper left <i>Y</i> coordinate of this <code>OverlayJPanel</code>, relative to the docked overlay pane.
     */
    public void fadeInOnOverlayPane(int x, int y) {
        // cancel any previous fade in/out task
        cancelFadeIn();
        cancelFadeOut();

        // The panel is sized to its current preferred size each time it is shown, so any content
        // change has to be made before this call.
        Dimension preferredSize = getPreferredSize();
        setBounds(x, y, preferredSize.width, preferredSize.height);
        // setVisible(true) resets m_alpha to the alpha start, so the fade begins from the start
        // value rather than from the last alpha.
        setVisible(true);
        // The task is stored so that cancelFadeIn can stop it later. The transient flag is passed
        // along with the task.
        m_overlayPane.fadeInOnOverlayPane(this, m_fadeInTimerTask = new FadeInTimerTask(), m_transient);
        // Focus is requested so that a later focus loss can trigger the lost-focus dismissal.
        requestFocus();
    }

    /**
     * Fades this <code>OverlayJPanel</code> on its overly pane with a dissolve (fade in) effect.
     * <p>
     * Note that the location of the component is offset by the parentComponent position, if given.
     * @param x the upper left <i>X</i> coordinate of this <code>OverlayJPanel</code>, relative to the parentComponent.
     * @param y the upper left <i>Y</i> coordinate of this <code>OverlayJPanel</code>, relative to the parentComponent.
     */
    public void fadeInOnOverlayPane(Component parentComponent, int x, int y) {
        // The parent's position is taken on the overlay pane. With a null parent, x and y are
        // used unchanged.
        int parentX = 0, parentY = 0;
        if (null != parentComponent) {
            Point parentPoint = SwingUtilities.convertPoint(parentComponent, 0, 0, m_overlayPane);
            parentX = parentPoint.x;
            parentY = parentPoint.y;
        }

        // cancel any previous fade in/out task
        cancelFadeIn();
        cancelFadeOut();

        Dimension preferredSize = getPreferredSize();
        setBounds(parentX + x, parentY + y, preferredSize.width, preferredSize.height);
        setVisible(true);
        m_overlayPane.fadeInOnOverlayPane(this, m_fadeInTimerTask = new FadeInTimerTask(), m_transient);
        requestFocus();
    }

    /**
     * Dissolves the overlay on its overlay pane.
     */
    public void fadeOutOnOverlayPane() {
        // cancel any previous fade in/out task
        cancelFadeIn();
        cancelFadeOut();

        // Both earlier tasks are cancelled first, so this fade-out task is the only one changing
        // m_alpha.
        m_overlayPane.fadeOutOnOverlayPane(this, m_fadeOutTimerTask = new FadeOutTimerTask());
    }

    /**
     * Notify all listeners that have registered interest for notification on this event type.
     *
     * @param event            The <code>ActionEvent</code> object.
     */
    protected void fireActionPerformed(ActionEvent event) {
        if (null == event) {
            return; // bail out
        }

        // The array holds class and listener in pairs, so the loop steps by 2 from the last pair
        // back to the first.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                ((ActionListener) listeners[i + 1]).actionPerformed(event);
            }
        }
    }

    /**
     * Gets the alpha end.
     * @return the alpha end.
     */
    public float getAlphaEnd() {
        return m_alphaEnd;
    }

    /**
     * Gets the alpha start.
     * @return the alpha start.
     */
    public float getAlphaStart() {
        return m_alphaStart;
    }

    /**
     * Gets the dismissOnClick.
     * @return the dismissOnClick.
     */
    public boolean getDismissOnClick() {
        return m_dismissOnClick;
    }

    /**
     * Gets the dismissOnLostFocus.
     * @return {@link #m_dismissOnLostFocus}
     */
    public boolean getDismissOnLostFocus() {
        return m_dismissOnLostFocus;
    }

    /**
     * Gets the dismissStyle.
     * @return {@link #m_dismissStyle}
     */
    public int getDimissStyle() {
        return m_dismissStyle;
    }

    /**
     * Gets the temporary state of this overlay panel.
     * @return <code>true</code> if temporary, <code>false</code> if permanent
     */
    public boolean getIsTransient() {
        return m_transient;
    }

    /**
     * Gets the redispatchMouseEvents.
     * @return the redispatchMouseEvents.
     */
    public boolean getRedispatchMouseEvents() {
        return m_redispatchMouseEvents;
    }

    /**
     * Gets the show delay.
     * @return the showDelay.
     */
    public int getShowDelay() {
        return m_showDelay;
    }

    /**
     * Gets the transient fade out delay of this overlay panel.
     * @return the transient fade out delay, always positive nonzero
     */
    public long getTransientFadeOutDelay() {
        return m_transientFadeOutDelay;
    }

    /**
     * Gets the visible state.
     * @return the visibleState.
     * @see #s_END_ALPHA
     * @see #s_FADING_IN
     * @see #s_FADING_OUT
     * @see #s_START_ALPHA
     */
    public int getVisibleState() {
        return m_visibleState;
    }

    /**
     * Hides this permanent overlay panel on the underlying overlay pane.
     * <p>
     * In this case the component is not removed from the overlay pane.
     */
    public void hideOnOverlayPane() {
        cancelFadeIn();
        cancelFadeOut();
        setVisible(false);
        // The alpha is set to 0 rather than the alpha start, and m_visibleState is left unchanged.
        m_alpha = 0.0f;
        repaint();
    }

    /**
     * Paints this panel with the current alpha.
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        Composite oldComp = g2d.getComposite();
        // The alpha is capped at the alpha end, so a painted alpha never exceeds the configured
        // end even if m_alpha does.
        Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(m_alphaEnd, m_alpha));
        g2d.setComposite(alphaComp);
        super.paint(g2d); // draw components
        // The previous composite is restored so that painting after this panel on the same
        // Graphics is not faded.
        g2d.setComposite(oldComp);
    }

    /**
     * Redispatches components mouse event.
     */
    private void redispatchMouseEvent(MouseEvent e) {
        // current mouse point is on overlay pane, convert it to window pane
        Point overlayPanePoint = e.getPoint();
        // The event point is converted from the overlay pane's coordinates into the main frame's
        // coordinates to find the component underneath.
        Point containerPoint = SwingUtilities.convertPoint(m_overlayPane, overlayPanePoint, m_mainFrame);
        // Points above the main frame's top edge are not redispatched.
        if (containerPoint.y >= 0) {
            // get the actual underlying component to dispatch the event(s) to.
            Component component = SwingUtilities.getDeepestComponentAt(m_mainFrame, containerPoint.x, containerPoint.y);
            if (null != component) {
                Point componentPoint = SwingUtilities.convertPoint(m_overlayPane, overlayPanePoint, component);
                // A copy of the event is sent with the point in the target's coordinates. It is
                // flagged as a popup trigger for the original trigger or for any button-3 event.
                component.dispatchEvent(new MouseEvent(component,
                                                       e.getID(),
                                                       e.getWhen(),
                                                       e.getModifiers(),
                                                       componentPoint.x,
                                                       componentPoint.y,
                                                       e.getClickCount(),
                                                       (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)));
            }
        }
    }

    /**
     * Removes an <code>ActionListener</code>.
     * @param l the listener to be removed
     */
    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Removes this overlay panel on the underlying overlay pane by directly removing this component
     * from the overlay pane ({@link DCOverlayPane#removeFromOverlayPane(JPanel)}).
     */
    public void removeFromOverlayPane() {
        cancelFadeIn();
        cancelFadeOut();
        setVisible(false);
        m_overlayPane.removeFromOverlayPane(this);
    }

    /**
     * Sets the alpha end.
     * <p>
     * Maps the alpha end between 0.0f and 1.0f
     * and the alpha end to be not less than the alpha start.
     * @param alphaEnd the alphaEnd to set
     */
    public void setAlphaEnd(float alphaEnd) {

        // The value is first clamped to 0 to 1 and then kept no lower than the start. For example,
        // 1.3 becomes 1.0, and 0.1 with a start of 0.2 becomes 0.2.
        if (alphaEnd < 0.0f) {
            alphaEnd = 0.0f;
        }
        else if (alphaEnd > 1.0f) {
            alphaEnd = 1.0f;
        }

        // When end equals start, the increment becomes 0 and a fade-in ends on its first tick,
        // because the alpha is already at the end.
        if (alphaEnd < m_alphaStart) {
            m_alphaEnd = m_alphaStart;
        }
        else {
            m_alphaEnd = alphaEnd;
        }

        // calculate the alpha increment
        m_alphaIncrement = (m_alphaEnd - m_alphaStart) / (m_showDelay / s_TIMER_INCREMENT);
    }

    /**
     * Sets the alpha start.
     * <p>
     * Maps the alpha start between 0.0f and 1.0f
     * and the alpha start to be not greater than the alpha end.
     * @param alphaStart the alphaStart to set
     */
    public void setAlphaStart(float alphaStart) {

        // The value is clamped to 0 to 1 and then kept no higher than the end. For example, 0.8
        // with an end of 0.5 becomes 0.5.
        if (alphaStart < 0.0f) {
            alphaStart = 0.0f;
        }
        else if (alphaStart > 1.0f) {
            alphaStart = 1.0f;
        }

        if (alphaStart > m_alphaEnd) {
            m_alphaStart = m_alphaEnd;
        }
        else {
            m_alphaStart = alphaStart;
        }

        // calculate the alpha increment
        m_alphaIncrement = (m_alphaEnd - m_alphaStart) / (m_showDelay / s_TIMER_INCREMENT);
    }

    /**
     * Sets the dismissOnClick.
     * @param dismissOnClick the dismissOnClick to set
     */
    public void setDismissOnClick(boolean dismissOnClick) {
        m_dismissOnClick = dismissOnClick;
    }

    /**
     * Sets the dismissOnClick and the {@link #m_dismissStyle}.
     * @param dismissOnClick the dismissOnClick to set
     * @param dismissStyle the <code>m_dismissStyle</code> to set
     */
    public void setDismissOnClick(boolean dismissOnClick, int dismissStyle) {

        // An unknown style throws before anything is assigned, so both fields keep their old
        // values. The one style field is shared by click and focus-loss dismissal.
        switch (dismissStyle) {
            case s_DISMISS_HIDE_IMMEDIATELY:
            case s_DISMISS_REMOVE_IMMEDIATELY:
            case s_DISMISS_FADEOUT:
            case s_DISMISS_FADEOUT_REMOVE:
                m_dismissOnClick = dismissOnClick;
                m_dismissStyle = dismissStyle;
                break;
            default :
                throw new IllegalArgumentException("OverlayJPanel: dismiss style unknown.");
        }
    }

    /**
     * Sets the dismissOnLostFocus.
     * @param dismissOnLostFocus the dismissOnLostFocus to set
     */
    public void setDismissOnLostFocus(boolean dismissOnLostFocus) {
        m_dismissOnLostFocus = dismissOnLostFocus;
    }

    /**
     * Sets the dismissOnLostFocus and the {@link #m_dismissStyle}.
     * @param dismissOnLostFocus the dismissOnLostFocus to set
     * @param dismissStyle the <code>m_dismissStyle</code> to set
     */
    public void setDismissOnLostFocus(boolean dismissOnLostFocus, int dismissStyle) {

        switch (dismissStyle) {
            case s_DISMISS_HIDE_IMMEDIATELY:
            case s_DISMISS_REMOVE_IMMEDIATELY:
            case s_DISMISS_FADEOUT:
            case s_DISMISS_FADEOUT_REMOVE:
                m_dismissOnLostFocus = dismissOnLostFocus;
                m_dismissStyle = dismissStyle;
                break;
            default :
                throw new IllegalArgumentException("OverlayJPanel: dismiss style unknown.");
        }
    }

    /**
     * Sets the dismissStyle.
     * @param dismissStyle the <code>m_dismissStyle</code> to set
     */
    public void setDismissStyle(int dismissStyle) {

        switch (dismissStyle) {
            case s_DISMISS_HIDE_IMMEDIATELY:
            case s_DISMISS_REMOVE_IMMEDIATELY:
            case s_DISMISS_FADEOUT:
            case s_DISMISS_FADEOUT_REMOVE:
                m_dismissStyle = dismissStyle;
                break;
            default :
                throw new IllegalArgumentException("OverlayJPanel: dismiss style unknown.");
        }
    }

    /**
     * Sets if this overlay panel is a temperory or a permanent overlay panel.
     * @param temporaryOverlay the is temperory to set
     */
    public void setIsTransient(boolean temporaryOverlay) {
        m_transient = temporaryOverlay;
    }

    /**
     * Gets the redispatchMouseEvents.
     * @return the redispatchMouseEvents.
     */
    public boolean setRedispatchMouseEvents() {
        return m_redispatchMouseEvents;
    }

    /**
     * Sets the show delay.
     * @param showDelay the show delay to set
     */
    public void setShowDelay(int showDelay) {
        // The increment is (end - start) / (showDelay / 15) using integer steps. The default delay
        // of 30 gives 2 steps, so 0 to 1 moves 0.5 per tick, and a delay of 40 also gives 2 steps.
        // Until one of the setters runs, the increment stays at its initial 0.02.
        m_showDelay = showDelay;

        // calculate the alpha increment
        m_alphaIncrement = (m_alphaEnd - m_alphaStart) / (m_showDelay / s_TIMER_INCREMENT);
    }

    /**
     * Sets the fade out delay of this transient overlay panel.
     * @param delay the transient fade out delay, positive nonzero
     */
    public void setTransientFadeOutDelay(long delay) {
        // A zero or negative delay is stored as 1 millisecond.
        m_transientFadeOutDelay = Math.max(1, delay);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Every show restarts from the alpha start. Callers that want an instant show must set
            // m_alpha after this call.
            m_alpha = m_alphaStart;
        }
        super.setVisible(visible);
    }

    /**
     * Shows this overlay panel.
     * @param x the upper left <i>X</i> coordinate of this <code>OverlayJPanel</code>, relative to the docked overlay pane.
     * @param y the upper left <i>Y</i> coordinate of this <code>OverlayJPanel</code>, relative to the docked overlay pane.
     */
    public void showOnOverlayPane(int x, int y) {

        // cancel any previous fade in/out task
        cancelFadeIn();
        cancelFadeOut();

        Dimension preferredSize = getPreferredSize();
        setBounds(x, y, preferredSize.width, preferredSize.height);
        // This must come before the next line, since setVisible(true) would otherwise reset the
        // alpha to the start.
        setVisible(true);
        m_alpha = m_alphaEnd; // immediate
        // No fade task is created here; the panel is at once at its end alpha.
        m_visibleState = s_END_ALPHA;
        m_overlayPane.showOnOverlayPane(this);
        requestFocus();
    }

    /**
     * Shows this overlay panel.
     * @param parentComponent the related component, may be null
     * @param x the upper left <i>X</i> coordinate of this <code>OverlayJPanel</code>. If <code>parentComponent</code>
     * is not null, this is interpreted as a offset from the left edge of that component. If <code>parentComponent</code>
     * is null, this is interpreted as relative to the docked overlay pane.
     * @param y the upper left <i>Y</i> coordinate of this <code>OverlayJPanel</code>. If <code>parentComponent</code>
     * is not null, this is interpreted as a offset from the top edge of that component. If <code>parentComponent</code>
     * is null, this is interpreted as relative to the docked overlay pane.
     */
    public void showOnOverlayPane(Component parentComponent, int x, int y) {
        int parentX = 0, parentY = 0;
        if (null != parentComponent) {
            Point parentPoint = SwingUtilities.convertPoint(parentComponent, 0, 0, m_overlayPane);
            parentX = parentPoint.x;
            parentY = parentPoint.y;
        }

        // cancel any previous fade in/out task
        cancelFadeIn();
        cancelFadeOut();

        Dimension preferredSize = getPreferredSize();
        setBounds(parentX + x, parentY + y, preferredSize.width, preferredSize.height);
        setVisible(true);
        m_alpha = m_alphaEnd; // immediate
        m_visibleState = s_END_ALPHA;
        m_overlayPane.showOnOverlayPane(this);
        requestFocus();
    }

    //
    // focus listener interface
    //

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusGained(FocusEvent event) {
    }

    /**
     * {@inheritDoc}
     */
    public void focusLost(FocusEvent event) {
        if (m_dismissOnLostFocus) {
            // Dismissal happens only once m_visibleState has left s_START_ALPHA, which the fade
            // tasks and the instant show do.
            if (m_visibleState == s_FADING_IN || m_visibleState == s_FADING_OUT || m_visibleState == s_END_ALPHA) {
                switch (m_dismissStyle) {
                    case s_DISMISS_HIDE_IMMEDIATELY:
                        hideOnOverlayPane();
                        break;
                    case s_DISMISS_REMOVE_IMMEDIATELY:
                        removeFromOverlayPane();
                        break;
                    case s_DISMISS_FADEOUT:
                    case s_DISMISS_FADEOUT_REMOVE:
                        fadeOutOnOverlayPane();
                        break;
                    default :break;
                }
            }
        }
    }

    //
    // mouse listener interface
    //

    /**
     * {@inheritDoc}
     */
    public void mouseEntered(MouseEvent event) {
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited(MouseEvent event) {
    }

    /**
     * {@inheritDoc}
     */
    public void mouseReleased(MouseEvent event) {
        if (m_redispatchMouseEvents) {
            redispatchMouseEvent(event);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent event) {
        if (m_redispatchMouseEvents) {
            redispatchMouseEvent(event);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mouseClicked(MouseEvent event) {
        if (m_dismissOnClick) {
            if (m_visibleState == s_FADING_IN || m_visibleState == s_FADING_OUT || m_visibleState == s_END_ALPHA) {
                switch (m_dismissStyle) {
                    case s_DISMISS_HIDE_IMMEDIATELY:
                        hideOnOverlayPane();
                        break;
                    case s_DISMISS_REMOVE_IMMEDIATELY:
                        removeFromOverlayPane();
                        break;
                    case s_DISMISS_FADEOUT:
                    case s_DISMISS_FADEOUT_REMOVE:
                        fadeOutOnOverlayPane();
                        break;
                    default :break;
                }
                // The event is fired only when a click dismissal was attempted. It uses the
                // prototype's source, id and command with the current time and the click's
                // modifiers.
                fireActionPerformed(new ActionEvent(m_actionEventPrototype.getSource(), m_actionEventPrototype.getID(),
                                                    m_actionEventPrototype.getActionCommand(), System.currentTimeMillis(), event.getModifiers()));
            }
        }
        // Redispatch happens whether or not the click dismissed the panel.
        if (m_redispatchMouseEvents) {
            redispatchMouseEvent(event);
        }
    }

    /**
     * The fade in timer task.
     */
    protected class FadeInTimerTask extends MCTimerTask {

        /**
         * CTOR, starts immediately and runs every {@link OverlayJPanel#s_TIMER_INCREMENT} milliseconds.
         */
        public FadeInTimerTask() {
            // Runs immediately and then every s_TIMER_INCREMENT (15) milliseconds.
            this(0, s_TIMER_INCREMENT);
        }

        /**
         * CTOR.
         * @param startDelay the start delay
         * @param period the period, positive nonzero
         */
        public FadeInTimerTask(long startDelay, long period) {
            super(startDelay, period);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            // The alpha is increased and capped at 1. With an increment of 0.5 from 0, the ticks
            // give 0.5 and then 1.0.
            m_alpha = Math.min((m_alpha += m_alphaIncrement), 1.0f);  // keeps the alpha from exceeding 1
            m_visibleState = OverlayJPanel.s_FADING_IN;

            // Reaching the alpha end finishes the fade, and the alpha is set to exactly the end,
            // never above 1.
            if (m_alpha >= m_alphaEnd || m_alpha > 1.0f) { // extra check against an alpha larger than 1
                m_alpha = Math.min(m_alphaEnd, 1.0f); // has to be alpha end if larger than 1
                cancel(); // finished fading in.
                if (m_transient) {
                    // A transient panel schedules its own fade-out to start
                    // m_transientFadeOutDelay milliseconds after the fade-in finishes, which is
                    // 5000 ms by default.
                    m_overlayPane.fadeOutOnOverlayPane(OverlayJPanel.this, m_transientFadeOutTimerTask = new FadeOutTimerTask(m_transientFadeOutDelay, s_TIMER_INCREMENT));
                }
                // The field is cleared so that cancelFadeIn does not cancel a finished task.
                m_fadeInTimerTask = null;
                m_visibleState = OverlayJPanel.s_END_ALPHA;
            }
            repaint();
        }
    }// END class

    /**
     * The fade out timer task.
     */
    protected class FadeOutTimerTask extends MCTimerTask {

        /**
         * CTOR, starts immediately and runs every {@link OverlayJPanel#s_TIMER_INCREMENT} milliseconds.
         */
        public FadeOutTimerTask() {
            this(0, s_TIMER_INCREMENT);
        }

        /**
         * CTOR.
         * @param delay the start delay
         * @param period the period, positive nonzero
         */
        public FadeOutTimerTask(long delay, long period) {
            super(delay, period);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            // The alpha is decreased and never goes below the alpha start.
            m_alpha = Math.max((m_alpha -= m_alphaIncrement), m_alphaStart); // keeps the alpha from falling below the start
            m_visibleState = OverlayJPanel.s_FADING_OUT;

            if (m_alpha <= m_alphaStart) {
                m_alpha = m_alphaStart;
                cancel(); // finished fading out.
                m_fadeOutTimerTask = null;
                // Both fields are cleared because this task may be either the normal fade-out or
                // the transient one.
                m_transientFadeOutTimerTask = null;
                m_visibleState = OverlayJPanel.s_START_ALPHA;
                // Removal follows for s_DISMISS_FADEOUT_REMOVE and hiding for s_DISMISS_FADEOUT, so
                // the dissolved panel takes no clicks. Any other style leaves it on the pane.
                if (m_dismissStyle == s_DISMISS_FADEOUT_REMOVE) {
                    removeFromOverlayPane();
                } else if (m_dismissStyle == s_DISMISS_FADEOUT) {
                    setVisible(false);
                }
            }
            repaint();
        }
    }// END class
}// END class
