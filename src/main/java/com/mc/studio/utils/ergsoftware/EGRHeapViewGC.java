package com.mc.studio.utils.ergsoftware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * EGRHeapViewGC.java
 * <P>
 * A simple panel that puts a EGRHeapView and GC button side by side.
 * 
 */

public class EGRHeapViewGC extends JPanel implements ActionListener {
	EGRHeapView heapView;
	JButton gcButton;

	/**
	 * A supplied button is reused and gets this panel as a listener; without one, a plain "GC"
	 * button is created.
	 */
	public EGRHeapViewGC(boolean showPopup, int gcButtonSeparator,
			JButton gcButton) {
		setOpaque(false);
		heapView = new EGRHeapView(showPopup);
		if (gcButton != null) {
			this.gcButton = gcButton;
		} else {
			this.gcButton = new JButton("GC");
		}
		this.gcButton.setOpaque(false);
		this.gcButton.addActionListener(this);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(heapView);

		if (this.gcButton != null) {
			add(new JSeparator(JSeparator.VERTICAL));
			add(this.gcButton);
			// The strut leaves gcButtonSeparator pixels of space after the button.
			add(Box.createHorizontalStrut(gcButtonSeparator));
		}
	}

	public void actionPerformed(ActionEvent ae) {
		// Only this panel's own button triggers a collection request.
		if (ae.getSource() == gcButton) {
			System.gc();
		}
	}
}
