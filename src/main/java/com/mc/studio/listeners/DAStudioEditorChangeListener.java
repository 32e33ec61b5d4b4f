package com.mc.studio.listeners;

import com.mc.studio.views.menubar.TopMenuSection;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.Action;

/**
 * The (callback) capable of handling all events associated with the component.
 */
public interface DAStudioEditorChangeListener
{
	/**
	 * Invoked when an editor has been opened.
	 * 
	 * @param editorOpenedEvent the opened event.
	 */
	void editorOpened(EditorOpenedEvent editorOpenedEvent);

	/**
	 * Invoked when an editor has been closed.
	 * 
	 * @param editorClosedEvent the closed event.
	 */
	void editorClosed(EditorClosedEvent editorClosedEvent);

	/**
	 * Invoked when an editor has been activated.
	 * 
	 * @param editorActivatedEvent the activated event.
	 */
	void editorActivated(EditorActivatedEvent editorActivatedEvent);

	/**
	 * Invoked when an editor has been deactivated.
	 * 
	 * @param editorDeactivatedEvent the deactivated event.
	 */
	void editorDeactivated(EditorDeactivatedEvent editorDeactivatedEvent);

	/**
	 * Invoked when the available editors have changed.
	 * 
	 * @param availableEditorsChangedEvent the available editors changed event.
	 */
	void availableEditorsChanged(AvailableEditorsChangedEvent availableEditorsChangedEvent);
	
	/**
	 * The editor has been activated.
	 */
	static class EditorActivatedEvent extends EventObject
	{
		private static final long serialVersionUID = 1L;

		/** the identifier of the editor */
		private String editorId;
		
		/** the title of the opened editor */ 
		private String editorTitle;
		
		/** the UI state for the opened editor */
		private String uiState;
		
		/** the menu for the activated editor */ 
		private List<TopMenuSection> menus;
		
		/** the handlers for the activated editor */ 
		private List<Action> handlers;
		
		/** the utility bar for the editor */
		private Component utilityComponent;

		/**
		 * Constructor
		 * 
		 * @param source the source of the event
		 * @param editorId the identifier for the editor
		 * @param editorTitle the title of the opened editor
		 * @param uiState the ui state for the editor
		 * @param menu the menu for the activated editor 
		 * @param handlers the handlers for the activated editor
		 * @param utilityComponent the utility component for the activated editor
		 */
		public EditorActivatedEvent(Object source, String editorId, String editorTitle, String uiState, List<TopMenuSection> menu, List<Action> handlers, Component utilityComponent)
		{
			// EventObject rejects a null source with IllegalArgumentException; editorId and the
			// other fields are stored without checks and may be null.
			super(source);
			
			// store instance data
			this.editorId = editorId;
			this.editorTitle = editorTitle;
			this.uiState = uiState;
			// A null menu list becomes an empty one, so getMenus never returns null. A non-null
			// list is copied, so later changes to the caller's list don't reach the event.
			if (menu == null) this.menus = new ArrayList<TopMenuSection>();
			else 
			{
				this.menus = new ArrayList<TopMenuSection>(menu.size());
				this.menus.addAll(menu);
			}
			// Handlers follow the same rule as menus: null becomes empty, otherwise a copy is
			// made.
			if (handlers == null) this.handlers = new ArrayList<Action>();
			else
			{
				this.handlers = new ArrayList<Action>(handlers.size());
				this.handlers.addAll(handlers);
			}
			this.utilityComponent = utilityComponent;
		}
		
		/**
		 * Retrieves the editor identifier
		 * 
		 * @return the editor identifier
		 */
		public String getEditorId()
		{
			return editorId;
		}
		
		/**
		 * Retrieves the title of the opened editor
		 * 
		 * @return the title of the opened editor
		 */
		public String getEditorTitle()
		{
			return editorTitle;
		}
		
		/**
		 * Retrieves the ui state of the activated editor
		 * 
		 * @return the ui state of the activated editor
		 */
		public String getUIState()
		{
			return uiState;
		}
		
		/**
		 * Retrieves the menus of the activated editor
		 * 
		 * @return the menus of the activated editor
		 */
		public List<TopMenuSection> getMenus()
		{
			// This is the event's own mutable list, so a listener that modifies it changes what
			// later listeners of the same event see.
			return menus;
		}
		
		/**
		 * Retrieves the handlers of the activated editor
		 * 
		 * @return the handlers of the activated editor
		 */
		public List<Action> getHandlers()
		{
			// Same as getMenus: the internal list is returned, not a copy.
			return handlers;
		}
		
		/**
		 * Retrieves the utility component
		 * 
		 * @return the utility component
		 */
		public Component getUtilityComponent()
		{
			return utilityComponent;
		}
	}

	/**
	 * The editor has been deactivated.
	 */
	static class EditorDeactivatedEvent extends EventObject
	{
		private static final long serialVersionUID = 1L;

		/** the identifier of the editor */
		private String editorId;
		
		/** the title of the opened editor */ 
		private String editorTitle;
		
		/** the UI state for the opened editor */
		private String uiState;
		
		/** the menu for the activated editor */ 
		private List<TopMenuSection> menus;
		
		/** the handlers for the activated editor */ 
		private List<Action> handlers;
		
		/** the utility bar for the editor */
		private Component utilityComponent;

		/**
		 * Constructor
		 * 
		 * @param source the source of the event
		 * @param editorId the identifier for the editor
		 * @param editorTitle the title of the opened editor
		 * @param uiState the ui state for the editor
		 * @param menu the menu for the activated editor 
		 * @param handlers the handlers for the activated editor
		 * @param utilityComponent the utility component for the activated editor
		 */
		public EditorDeactivatedEvent(Object source, String editorId, String editorTitle, String uiState, List<TopMenuSection> menu, List<Action> handlers, Component utilityComponent)
		{
			// Built exactly like EditorActivatedEvent; null source is rejected by EventObject,
			// while the other arguments may be null.
			super(source);
			
			// store instance data
			this.editorId = editorId;
			this.editorTitle = editorTitle;
			this.uiState = uiState;
			// Null menus and handlers become empty lists, and non-null ones are copied, so the
			// getters never return null.
			if (menu == null) this.menus = new ArrayList<TopMenuSection>();
			else 
			{
				this.menus = new ArrayList<TopMenuSection>(menu.size());
				this.menus.addAll(menu);
			}
			if (handlers == null) this.handlers = new ArrayList<Action>();
			else
			{
				this.handlers = new ArrayList<Action>(handlers.size());
				this.handlers.addAll(handlers);
			}
			this.utilityComponent = utilityComponent;
		}
		
		/**
		 * Retrieves the editor identifier
		 * 
		 * @return the editor identifier
		 */
		public String getEditorId()
		{
			return editorId;
		}
		
		/**
		 * Retrieves the title of the opened editor
		 * 
		 * @return the title of the opened editor
		 */
		public String getEditorTitle()
		{
			return editorTitle;
		}
		
		/**
		 * Retrieves the ui state of the activated editor
		 * 
		 * @return the ui state of the activated editor
		 */
		public String getUIState()
		{
			return uiState;
		}
		
		/**
		 * Retrieves the menus of the activated editor
		 * 
		 * @return the menus of the activated editor
		 */
		public List<TopMenuSection> getMenus()
		{
			// The stored list is returned directly; changes made by one listener are visible to
			// the next.
			return menus;
		}
		
		/**
		 * Retrieves the handlers of the activated editor
		 * 
		 * @return the handlers of the activated editor
		 */
		public List<Action> getHandlers()
		{
			return handlers;
		}
		
		/**
		 * Retrieves the utility component
		 * 
		 * @return the utility component
		 */
		public Component getUtilityComponent()
		{
			return utilityComponent;
		}
	}

	/**
	 * The editor has been opened.
	 */
	static class EditorOpenedEvent extends EventObject
	{
		private static final long serialVersionUID = 1L;

		/** the identifier of the editor */
		private String editorId;

		/**
		 * Constructor
		 * 
		 * @param source the source of the event
		 * @param editorId the identifier for the editor
		 */
		public EditorOpenedEvent(Object source, String editorId)
		{
			// Only the editor id travels with this event; a null source is rejected by
			// EventObject.
			super(source);
			
			// store instance data
			this.editorId = editorId;
		}
		
		/**
		 * Retrieves the editor identifier
		 * 
		 * @return the editor identifier
		 */
		public String getEditorId()
		{
			return editorId;
		}
	}

	/**
	 * The editor has been closed
	 */
	static class EditorClosedEvent extends EventObject
	{
		private static final long serialVersionUID = 1L;

		/** the identifier of the editor */
		private String editorId;

		/**
		 * Constructor
		 * 
		 * @param source the source of the event
		 * @param editorId the identifier for the editor
		 */
		public EditorClosedEvent(Object source, String editorId)
		{
			// Same shape as EditorOpenedEvent: source must be non-null, editorId may be null.
			super(source);
			
			// store instance data
			this.editorId = editorId;
		}
		
		/**
		 * Retrieves the editor identifier
		 * 
		 * @return the editor identifier
		 */
		public String getEditorId()
		{
			return editorId;
		}
	}

	/**
	 * The available editors changed
	 */
	static class AvailableEditorsChangedEvent extends EventObject
	{
		private static final long serialVersionUID = 1L;

		/** the identifier of the editor */
		private String editorId;

		/** available actions */
		private List<Action> actions;
		
		/**
		 * Constructor
		 * 
		 * @param source the source of the event
		 * @param editorId the identifier for the editor
		 * @param actions the available action
		 */
		public AvailableEditorsChangedEvent(Object source, String editorId, List<Action> actions)
		{
			super(source);
			
			// store instance data
			this.editorId = editorId;
			// Unlike the activated and deactivated events, a non-null list is kept as given, not
			// copied, so the caller's later changes show through getActions.
			this.actions = actions == null ? new ArrayList<Action>() : actions;
		}
		
		/**
		 * Retrieves the editor identifier
		 * 
		 * @return the editor identifier
		 */
		public String getEditorId()
		{
			return editorId;
		}

		/**
		 * Retrieves the list of available actions
		 * 
		 * @return the list of available actions
		 */
		public List<Action> getActions()
		{
			// Never null, but may be the caller's own list.
			return actions;
		}
	}	
}
