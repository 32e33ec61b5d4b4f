/*
 * JGo view that lays script command icons out on a fixed grid, with no scroll bars, dragging
 * enabled and dropping disabled. addCommand turns a column and row into pixel coordinates and
 * wraps each command object in a node that holds its tooltip. paintView paints the background with
 * fast rendering hints before drawing the objects with antialiasing.
 */
package com.mc.studio.components.jgoviews.scriptcommands;

import com.mc.obmodel.ScriptCommand;
import com.mc.ui.framework.UIDefines;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoView;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

public class ScriptCommandView extends JGoView
{
    private static final long serialVersionUID = 1L;

    public static int GRID_SIZE = 30;

    public static int LEFT_OFF = 4;

    public static int TOP_OFF  = 4;

    public ScriptCommandView()
    {
        super();

        getDocument().setPaperColor(UIDefines.COLOR_PANEL_BACKGROUND);
        setGridHeight(GRID_SIZE);
        setGridWidth(GRID_SIZE);
        // The grid origin matches the offsets used in addCommand, so command positions fall on
        // grid points.
        setGridOrigin(new Point(LEFT_OFF, TOP_OFF));
        setGridStyle(0);
        setDragsRealtime(true);
        setMouseEnabled(true);
        setDragEnabled(true);
        setDropEnabled(false);
        setHorizontalScrollBar(null);
        setVerticalScrollBar(null);
        setSnapMove(1);
        setHidingDisabledScrollbars(true);
    }

    public CommandObject addCommand(ScriptCommand command, int column,int row)
    {
        // Example: column 2, row 1 places the icon at x = 4 + 2 * 30 = 64 and y = 4 + 1 * 30 = 34.
        CommandObject commandObject = new CommandObject(command, LEFT_OFF + (column * GRID_SIZE), TOP_OFF + (row * GRID_SIZE));

        // add a wrapper node to carry the tooltip
        JGoNode wrapper = new JGoNode();

        wrapper.addObjectAtTail(commandObject);
        wrapper.setToolTipText(command.getName());
        getDocument().addObjectAtTail(wrapper);

        return commandObject;
    }


    protected void paintView(Graphics2D g2, Rectangle clipRect)
    {
        // 1st pass: fast renderer settings
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        paintPaperColor(g2, clipRect);
        paintBackgroundDecoration(g2, clipRect);

        // 2nd pass: renderer settings for foreground
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      paintDocumentObjects(g2, clipRect);
    }
}
