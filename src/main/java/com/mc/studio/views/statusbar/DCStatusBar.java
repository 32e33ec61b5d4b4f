package com.mc.studio.views.statusbar;

import com.mc.studio.MainFrame;
import com.mc.ui.framework.UIDefines;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * Horizontal bar laid out left to right: status label, fixed-size gradient button, then any added
 * items, each followed by a 2-pixel gap.
 */
public class DCStatusBar extends JPanel
{
	private static final long serialVersionUID = 1L;

	// how long a status message is shown before it is cleared.
	public static final int s_DEFAULT_TIMEOUT = 5000; // milliseconds

	/**
	 * Text the label is reset to once a message's timeout passes.
	 */
	private static final String s_DEFAULT_STATUS_MESSAGE = "";

	public static final String s_ANIMATION_BUTTON_CLICK = "DCSTATUSBAR_ANIMATION_BUTTON_CLICK";

	public static final Dimension s_BUTTON_SIZE = new Dimension(21, 21);
	public static final Border s_itemBorder = new MatteBorder(1, 1, 0, 1, SystemColor.controlShadow);

	private DCStatusLabel m_statusLabel;
	private JButton m_button;
	private StatusBarTimer m_statusBarTimer;
	private MainFrame m_mainFrame;

	/**
	 * The label uses the left variant, which has no left edge line; the button gets all but the
	 * bottom edge.
	 */
	private Border m_itemBorder = new MatteBorder(1, 1, 0, 1, SystemColor.controlShadow);
	private Border m_itemBorderLeft = new MatteBorder(1, 0, 0, 1, SystemColor.controlShadow);

	public DCStatusBar(MainFrame mainFrame)
	{
		super();
		m_mainFrame = mainFrame;
		this.setPreferredSize(new Dimension(100, 20));

		m_statusLabel = new DCStatusLabel(UIDefines.COLOR_BACKGROUND_GRADIENT1, UIDefines.COLOR_BACKGROUND_GRADIENT2);

		m_statusLabel.setBorder(m_itemBorderLeft);

		m_button = new DCGradientButton(UIDefines.COLOR_BACKGROUND_GRADIENT1, UIDefines.COLOR_BACKGROUND_GRADIENT2);
		m_button.setOpaque(false);

		// Equal minimum, preferred and maximum sizes keep BoxLayout from stretching the button
		// beyond 21x21.
		m_button.setMinimumSize(s_BUTTON_SIZE);
		m_button.setPreferredSize(s_BUTTON_SIZE);
		m_button.setMaximumSize(s_BUTTON_SIZE);
		m_button.setMargin(new Insets(0, 0, 0, 0));

		m_button.setBorder(m_itemBorder);
		m_button.setContentAreaFilled(false);
		m_button.setFocusPainted(false);

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		this.add(m_statusLabel);
		this.add(Box.createHorizontalStrut(2));
		this.add(m_button);
		this.add(Box.createHorizontalStrut(2));

		// Started here, so the timer runs as soon as the bar exists.
		m_statusBarTimer = new StatusBarTimer(this);
	}

	/**
	 * Adds a new status bar item to the status bar
	 *
	 * @param item is the specified JComponent to be added to
	 *            the status bar
	 */
	public void addStatusBarItem(JComponent item)
	{
		this.add(item);
		this.add(Box.createHorizontalStrut(2));
	}

	public void addButtonActionListener(ActionListener actionListener)
	{
		m_button.addActionListener(actionListener);
	}

	public Point getButtonIconLocation()
	{
		// Button x/y are relative to this panel, so the panel is the source for conversion into
		// main frame coordinates.
		return SwingUtilities.convertPoint(this, m_button.getX(), m_button.getY(), m_mainFrame);
	}

	public void removeButtonActionListener(ActionListener actionListener)
	{
		m_button.removeActionListener(actionListener);
	}

	public void setButtonIcon(ImageIcon icon)
	{
		m_button.setIcon(icon);
	}

	public void setButtonToolTipText(String tooltip)
	{
		m_button.setToolTipText(tooltip);
	}

	public void setStatusMessage(String message)
	{
		m_statusBarTimer.setStatusMessage(message, s_DEFAULT_TIMEOUT);
	}

	/**
	 * Sets the text of the status bar temporary for the specified timeout.
	 * After the timeout expires, the default message is set back in for the label.
	 *
	 * @param message is the message to be displayed
	 * @param timeout is the time (in milliseconds) that the message will be displayed before replacing it
	 * with the default status message
	 */
	public void setStatusMessage(String message, int timeout)
	{
		m_statusBarTimer.setStatusMessage(message, timeout);
	}

	/**
	 * Timer thread for monitoring the expected timeout of a particular message in the status bar.
	 */
	private class StatusBarTimer extends Thread
	{
		/**
		 * About 24.8 days, so this sleep in practice lasts until an interrupt.
		 */
		private static final int s_DEFAULT_SLEEP = Integer.MAX_VALUE;

		// timeout is the point in time (in milliseconds) at which the run() method sets back the default status message.
		protected long m_timeout;
		protected DCStatusBar m_statusBar;

		/**
		 * Constructs a new StatusBarTimer for use in monitoring the timeouts for the status bar messages.
		 *
		 * @param statusBar statusBar is the specified status bar to be monitored
		 */
		public StatusBarTimer(DCStatusBar statusBar)
		{
			super();
			m_statusBar = statusBar;
			// Daemon, so this endless loop never keeps the JVM running on exit.
			setDaemon(true);
			setName("StatusBarTimer");

			start();
		}

		/**
		 * Overriden Thread method, run().  This thread monitors the m_timeout field.
		 *
		 * Basically, what this thread does is check for the timeout and update the status bar appropriately
		 * by sleeping the exact amount of time the next activity may happen in.
		 *
		 * This will cause the thread to pretty much do nothing until new activity happens on the
		 * status bar.  New activity is generated by the setStatusMessage() method which sets the timeout and
		 * interrupts the thread.
		 */
		public void run()
		{
			while (true)
			{
				// Calulate the amount of time the thread should sleep
				long currentTime = System.currentTimeMillis();

				// No pending deadline, either initially (m_timeout is 0) or after it passed: wait
				// for the next message.
				if (m_timeout <= currentTime)
				{
					try
					{
						// Sleep until interrupted
						this.sleep(s_DEFAULT_SLEEP);
					}
					catch (InterruptedException e)
					{
						// interrupted by a new message.
						// Go through another iteration of the loop.
					}
				}
				else
				{
					long sleepTime = m_timeout - currentTime;

					// The label is cleared only if the full sleep ends; a new message interrupts
					// it and the loop recomputes from the new deadline.
					try
					{
						// Sleep for the specified amount of time
						this.sleep(sleepTime);

						// If we got here, then we successfully sleep through the timeout
						m_statusLabel.setText(s_DEFAULT_STATUS_MESSAGE);
					}
					catch (InterruptedException e)
					{
						// something caused the text in the status bar to be updated,
						// so loop back for another iteration
					}
				}
			} // while
		} // run

		public void setStatusMessage(String message, int timeout)
		{
			// Absolute deadline: a timeout of 5000 at time T expires at T+5000. A timeout of zero
			// or less leaves the message shown until the next call.
			m_timeout = System.currentTimeMillis() + timeout;
			m_statusLabel.setText(message);
			// The deadline is stored before interrupting, so the woken loop sees the new value.
			interrupt();
		}
	} // StatusBarTimer

	/**
	 * Simple JButton painted with a gradient background.
	 */
	public static class DCGradientButton extends JButton
	{
		Color m_background1;
		Color m_background2;

		public DCGradientButton(Color background1, Color background2)
		{
			super();

			m_background1 = background1;
			m_background2 = background2;

			this.setOpaque(false);
			setContentAreaFilled(false);
		}

		public void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;

			// Vertical gradient, first color at the top, second at the bottom; drawn before super
			// so text and icon paint over it.
			g2.setPaint(new GradientPaint(0.0f, 0.0f, m_background1, 0.0f, this.getHeight(), m_background2));

			g2.fillRect(0, 0, this.getWidth(), this.getHeight());

			super.paintComponent(g);
		}


	}

}
