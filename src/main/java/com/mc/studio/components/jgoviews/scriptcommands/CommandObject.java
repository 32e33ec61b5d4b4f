/*
 * Draws one script command as a 24-by-24 icon on a JGo canvas and also serves as a Swing Action
 * for it. The constructor loads the icon from the command's icon name and pins the object to the
 * given native position. It also fills the action's name and command key from the command ID.
 * Clicks go to the JGo base first and then to an optional listener. A selection flag makes paint
 * draw a highlight behind the icon. Action values live in a map, except the enabled state, which
 * has its own field.
 */
package com.mc.studio.components.jgoviews.scriptcommands;

import com.mc.common.Config;
import com.mc.common.util.ComponentSupportsEnabledState;
import com.mc.obmodel.ScriptCommand;
import com.nwoods.jgo.JGoImage;
import com.nwoods.jgo.JGoView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class CommandObject extends JGoImage implements Serializable, Action, ComponentSupportsEnabledState
{
    private static final long serialVersionUID = 1L;


    /**
     * Flag that indicates if this action is enabled.
     */
    private boolean m_isEnabled = true;


    /**
     * Transient, so it is not serialized and reads back as null after deserialization.
     */
    protected transient ScriptCommand m_scriptCommand = null;

    /**
     * The command type string.
     */
    protected String m_commandType;

    /**
     * The native X.
     */
    protected int m_nativeX;

    /**
     * The native Y.
     */
    protected int m_nativeY;

    /**
     * The option table used to store {@link Action} options.
     */
    protected Map<Object, Object> m_optionTable;

    private transient CommandMouseListener m_mouseListener;

    /**
     * Flag that indicates whether or not we are selected.
     */
    private boolean m_isSelected;

    public CommandObject(ScriptCommand scriptCommand, int nativeX, int nativeY)
    {
        super(new Rectangle(0, 0, 24, 24));

        m_scriptCommand = scriptCommand;
        m_commandType = scriptCommand.getID();
        m_nativeX = nativeX;
        m_nativeY = nativeY;

        URL imageFullUrl = Config.getFullUrl(scriptCommand.getIconName());

        loadImage(imageFullUrl, true);
        setSelectable(true);
        setResizable(false);
        setDraggable(true);
        setLocation(nativeX, nativeY);

        // Created before the putValue calls below, which store into this map and would fail on a
        // null table.
        m_optionTable = new HashMap<Object, Object>();

        putValue(NAME, getCommandType());
        putValue(ACTION_COMMAND_KEY, getCommandType());
        putValue(SMALL_ICON, new ImageIcon(imageFullUrl));
    }

    public ScriptCommand getScriptCommand()
    {
        return m_scriptCommand;
    }

    /**
     * Return the current command type.
     *
     * @return The current command type.
     */
    public String getCommandType()
    {
        return m_commandType;
    }

    @Override
    public void setBoundingRect (int left, int top, int width, int height)
    {
    	// The arguments are ignored: the bounds always return to the native position and the fixed
    	// 24-by-24 size, whatever the caller asks.
    	super.setBoundingRect(m_nativeX, m_nativeY, 24, 24);
    }


    public void setMouseListener(CommandMouseListener mouseListener)
    {
        m_mouseListener = mouseListener;
    }

    @Override
    public boolean doMouseClick(int modifiers, Point dc, Point vc, JGoView view)
    {
        // The base result is kept and returned, so the listener call does not change whether JGo
        // treats the click as handled.
        boolean result = super.doMouseClick(modifiers, dc, vc, view);

        if (m_mouseListener != null)
        {
            m_mouseListener.mouseClicked(modifiers, dc, vc, view);
        }

        return result;
    }

    @Override
    public boolean doMouseDblClick(int modifiers, Point dc, Point vc, JGoView view)
    {
        boolean result = super.doMouseDblClick(modifiers, dc, vc, view);

        if (m_mouseListener != null)
        {
            m_mouseListener.mouseDblClicked(modifiers, dc, vc, view);
        }

        return result;
    }

    /**
     * Sets the selected status; a selected command is drawn with a highlight in paint().
     *
     * @param isSelected <b>true</b> to select.
     */
    public void setSelected(boolean isSelected)
    {
        m_isSelected = isSelected;
    }

    @Override
    public void paint(Graphics2D g, JGoView view)
    {
        if (m_isSelected)
        {
            Point location = getLocation();
            g.setColor(Color.lightGray);
            // Example: a 24-by-24 icon at (10, 10) gets a rounded gray rectangle at (8, 8) sized
            // 28 by 28, a 2-pixel margin on each side. It is painted before the icon so it sits
            // behind it.
            g.fillRoundRect(location.x - 2, location.y - 2, getWidth() + 4, getHeight() + 4, 5, 5);
        }

        super.paint(g, view);
    }

    // ============================================
    // interface ComponentSupportsEnabledState
    // ============================================

	@Override
	public boolean isEnabled()
	{
		return m_isEnabled;
	}

	@Override
	public void setEnabled(boolean isEnabled)
	{
        m_isEnabled = isEnabled;
	}




    // ============================================
    // interface ActionListener
    // ============================================

    public void actionPerformed(ActionEvent e)
    {
    }

    // ============================================
    // interface Action
    // ============================================

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    }

    public Object getValue(String key)
    {
    	// The enabled state is answered from the field, boxed as a Boolean, not from the option
    	// table.
    	if("enabled".equals(key)) {
    		return m_isEnabled;
    	}

        return m_optionTable.get(key);
    }

    public void putValue(String key, Object value)
    {
        // A null key is ignored rather than stored.
        if (key == null)
        {
            return;
        }

        if("enabled".equals(key)) {
        	// A null value disables the action. Any other value must be a Boolean, or the cast
        	// throws ClassCastException.
        	this.m_isEnabled = value == null ? false : (Boolean)value;
        }else if (value == null)
        {
            // Storing null removes the key, so getValue afterwards returns null for it.
            m_optionTable.remove(key);
        }
        else
        {
            m_optionTable.put(key, value);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    }

    /**
     * Receives clicks and double clicks after the JGo base has handled them; setMouseListener
     * holds at most one listener at a time.
     */
    public static interface CommandMouseListener
    {
        void mouseClicked(int modifiers, Point dc, Point vc, JGoView view);

        void mouseDblClicked(int modifiers, Point dc, Point vc, JGoView view);
    }


}
