/*
 * Adapts a background action for the sidebar. Each instance builds one listener at construction
 * that reroutes sidebar clicks into its own actionPerformed, and reads its title and icon back
 * from the NAME and SMALL_ICON values stored on the action.
 */
package com.mc.studio.views.sidebar.adapters;

import com.mc.studio.views.sidebar.ActiveSidebarItem;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.actions.BackgroundActionBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * SidebarAction is an action to be used in a sidebar item.
 **/
public abstract class SidebarAction extends BackgroundActionBase implements ActiveSidebarItem
{
	private static final long serialVersionUID = 1L;

	private final ActionListener m_actionListener;  
	
	public SidebarAction(Context context)
	{
		super("", context);
		
		// Built once per instance, so getActionListener hands out the same listener every time.
		m_actionListener = createListener();
	}
	
	public SidebarAction(String name, Icon icon, Context context)
	{
		super(name, icon, context);
		
		m_actionListener = createListener();
	}
	
	public SidebarAction(String name, Context context)
	{
		super(name, context);
		
		m_actionListener = createListener();
	}
	
	@Override
	public ActionListener getActionListener()
	{
		return m_actionListener;
	}
	
	@Override
	public JMenu getContextMenu()
	{
		return null;
	}
	
	@Override
	public Icon getIcon()
	{
		// The cast fails if a non-Icon value was stored under SMALL_ICON; an unset value gives
		// null.
		return (Icon)getValue(SMALL_ICON);
	}
	
	@Override
	public String getID()
	{
		// Default ID joins the runtime class name and hashCode, e.g. the class name, then ": ",
		// then the hash; subclasses may override it.
		return getClass().getName() + ": " + hashCode();
	}
	
	@Override
	public String getTitle()
	{
		return (String)getValue(NAME);
	}

	/**
	 * Subclasses may override this, but it runs from the constructors, so an override executes
	 * before the subclass's own fields are assigned.
	 */
	protected ActionListener createListener()
	{
		return new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				SidebarAction.this.actionPerformed(e);
			}
		};
	}

}
