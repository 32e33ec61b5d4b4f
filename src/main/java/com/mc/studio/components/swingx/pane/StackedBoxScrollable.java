/*
 * Lets StackedBox hand its collapsible pane to the scrollable view.
 */
package com.mc.studio.components.swingx.pane;

import org.jdesktop.swingx.JXCollapsiblePane;

public interface StackedBoxScrollable {
	void setCollapsiblePane(JXCollapsiblePane pane);
}
