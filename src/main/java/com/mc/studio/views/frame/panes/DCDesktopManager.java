/*
 * Keeps a desktop pane's internal frames in named groups that can be shown, hidden, switched,
 * cleared or removed together, plus one global group kept outside the map. Each group is a list
 * with the most recently activated frame first: adding puts a frame at the front, activateFrame
 * moves it there, and show and switch activate the head. DCDesktopPane forwards its frame and
 * group calls here and does the actual adding to and removal from the container. Two flags are
 * raised around the show and clear loops so that activation and removal callbacks made meanwhile
 * leave the lists alone.
 */
package com.mc.studio.views.frame.panes;

import com.mc.common.Log;
import com.sun.java.swing.plaf.windows.WindowsDesktopManager;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class DCDesktopManager extends WindowsDesktopManager implements MouseMotionListener {
	
	@SuppressWarnings("unused")
	private static final boolean PRINT_ERR		= false;
	/**
	 * The global key is never stored in m_virtualGroups, so each method tests for it before
	 * looking in the map.
	 */
	public static final String s_GLOBAL_VIRTUAL_GROUP_KEY	= "s_GLOBAL_VIRTUAL_GROUP_KEY";

	
	protected DCDesktopPane m_desktopPane;
	
	/**
	 * Global frames, most recently activated first; switchVirtualGroup never hides them.
	 */
	protected LinkedList<JInternalFrame> m_globalFrames;
	/**
	 * A cleared group keeps its key with an empty list; only removeVirtualGroup drops the key.
	 */
	protected HashMap<String, LinkedList<JInternalFrame>> m_virtualGroups;
	/**
	 * Holds only the global key or a key present in the map, because switchVirtualGroup ignores
	 * unknown keys and removeVirtualGroup resets it to global.
	 */
	protected String m_virtualGroupKey		= s_GLOBAL_VIRTUAL_GROUP_KEY;
	
	/**
	 * Set only while show loops call setVisible(true), so activateFrame reached meanwhile does not
	 * reorder the lists.
	 */
	protected boolean m_CURRENT_SHOWING_FRAMES;
	/**
	 * Set only during clearVirtualGroup, so removeInternalFrame reached meanwhile does nothing;
	 * the list is emptied in one step afterwards.
	 */
	protected boolean m_CURRENT_CLEAR_GROUP;
	
	
	private void printErr(String err){
		if(PRINT_ERR)
			System.err.println(err);
	}

	
	public DCDesktopManager(DCDesktopPane desktopPane){
		m_desktopPane		= desktopPane;
		
		// the inner data structures to hold our internal frames; we handle
		// the frames for all the virtualization; super.* calls only need to
		// be called when handling the z-order of the frames, etc
		m_globalFrames			= new LinkedList<JInternalFrame>();
		m_virtualGroups			= new HashMap<String, LinkedList<JInternalFrame>>();
	}
	
	@Override
	public void activateFrame(JInternalFrame iFrame){
		if(iFrame == null) return;
		
		printErr("DCDesktopManager - activateFrame: " + iFrame.getTitle());
		if(!m_CURRENT_SHOWING_FRAMES){
			if(m_globalFrames.contains(iFrame)){
				m_globalFrames.remove(iFrame);
				m_globalFrames.addFirst(iFrame);
				
			}else{
				for(LinkedList<JInternalFrame> list : m_virtualGroups.values()){
					if(list.contains(iFrame)){
						list.remove(iFrame);
						list.addFirst(iFrame);
					}
				}
			}
		}
		super.activateFrame(iFrame);
		iFrame.getRootPane().requestFocus();
	}
	
	/**
	 * Joins the current group without creating it, relying on m_virtualGroupKey naming an existing
	 * group.
	 */
	protected void addInternalFrame(JInternalFrame iFrame){
		printErr("DCDesktopManager - addInternalFrame: " + iFrame.getTitle());
		if(m_virtualGroupKey.equals(s_GLOBAL_VIRTUAL_GROUP_KEY))
			m_globalFrames.addFirst(iFrame);
		else
			m_virtualGroups.get(m_virtualGroupKey).addFirst(iFrame);
	}
	
	/**
	 * The group is created first, so the map lookup cannot miss, and the current group stays
	 * unchanged.
	 */
	protected void addInternalFrame(JInternalFrame iFrame, String lookupKey){
		printErr("DCDesktopManager - addInternalFrame: " + iFrame.getTitle() + "; lookupKey: " + lookupKey);
		createVirtualGroup(lookupKey);
		if(lookupKey.equals(s_GLOBAL_VIRTUAL_GROUP_KEY))
			m_globalFrames.addFirst(iFrame);
		else
			m_virtualGroups.get(lookupKey).addFirst(iFrame);
	}

	@Override
	public void beginDraggingFrame(JComponent iFrame){}
	
	@Override
	public void beginResizingFrame(JComponent iFrame, int direction){}
	
	protected void clearVirtualGroup(String key){
		printErr("DCDesktopManager - clearVirtualGroup: " + key);
		clearVirtualGroup(key, false);
	}
	
	/**
	 * With cleanup, each frame is also taken off the pane and disposed. Unknown keys do nothing.
	 */
	protected void clearVirtualGroup(String key, boolean cleanup){
		printErr("DCDesktopManager - clearVirtualGroup: " + key + "; cleanup: " + cleanup);
		m_CURRENT_CLEAR_GROUP		= true;
	
		if(s_GLOBAL_VIRTUAL_GROUP_KEY.equals(key)){
			if(cleanup) for(JInternalFrame frame : m_globalFrames){
				m_desktopPane.remove(frame);
				frame.dispose();
			}
			m_globalFrames.clear();
		}else{
			if(m_virtualGroups.containsKey(key)){
				if(cleanup) for(JInternalFrame frame : m_virtualGroups.get(key)){
					m_desktopPane.remove(frame);
					frame.dispose();
				}
				m_virtualGroups.get(key).clear();
			}
		}
		
		m_CURRENT_CLEAR_GROUP		= false;
    }
	
	@Override
	public void closeFrame(JInternalFrame iFrame){
		printErr("DCDesktopManager - closeFrame: " + iFrame.getTitle());
		super.closeFrame(iFrame);
		removeInternalFrame(iFrame);
	}
	
	protected void createVirtualGroup(String key){
		printErr("DCDesktopManager - createVirtualGroup: " + key);
		if(!m_virtualGroups.containsKey(key) && !s_GLOBAL_VIRTUAL_GROUP_KEY.equals(key))
			m_virtualGroups.put(key, new LinkedList<JInternalFrame>());
	}
	
	@Override
	public void endDraggingFrame(JComponent iFrame){}
	
	@Override
	public void endResizingFrame(JComponent iFrame){}

	/**
	 * Returns a copy, so callers may change it freely; null means no such group.
	 */
	protected LinkedList<JInternalFrame> getVirtualGroupFrames(String key){
		printErr("DCDesktopManager - getVirtualGroupFrames: " + key);
		if(s_GLOBAL_VIRTUAL_GROUP_KEY.equals(key)){
			return new LinkedList<JInternalFrame>(m_globalFrames);
		}else if(m_virtualGroups.containsKey(key)){
			return new LinkedList<JInternalFrame>(m_virtualGroups.get(key));
		}else{
			return null;
		}
	}
	
	protected void hideVirtualGroup(){
		printErr("DCDesktopManager - hideVirtualGroup1: " + m_virtualGroupKey);
		hideVirtualGroup(m_virtualGroupKey);
	}
	
	protected void hideVirtualGroup(String key){
		printErr("DCDesktopManager - hideVirtualGroup2: " + key);
		if(s_GLOBAL_VIRTUAL_GROUP_KEY.equals(key)){
			for(JInternalFrame frame : m_globalFrames)
				frame.setVisible(false);
		}else{
			if(m_virtualGroups.containsKey(key)){
				for(JInternalFrame frame : m_virtualGroups.get(key))
					frame.setVisible(false);
			}
		}
	}
	
	protected boolean isVirtualGroup(String key){
		printErr("DCDesktopManager - isVirtualGroup: " + key);
		return s_GLOBAL_VIRTUAL_GROUP_KEY.equals(key) || m_virtualGroups.containsKey(key);
	}
	
	/**
	 * Removes the frame everywhere, then activates the head of every named group that still has
	 * frames, in map order. Example: with A [a1] and B [b1, b2], removing b1 activates both a1 and
	 * b2.
	 */
	protected void removeInternalFrame(JInternalFrame iFrame){
		printErr("DCDesktopManager - removeInternalFrame: " + iFrame.getTitle());
		if(!m_CURRENT_CLEAR_GROUP){
			m_globalFrames.remove(iFrame);
			for(LinkedList<JInternalFrame> list : m_virtualGroups.values()){
				list.remove(iFrame);
				
				if(list.size() > 0){
					JInternalFrame frame = list.getFirst();
					if(frame != null){
						printErr("DCDesktopManager - removeInternalFrame -- activating " +
								"new frame: " + frame.getTitle());
						activateFrame(frame);
					}
				}
			}
		}
    }
	
	protected void removeVirtualGroup(String key){
		printErr("DCDesktopManager - removeVirtualGroup: " + key);
		removeVirtualGroup(key, false);
	}
	
	/**
	 * The global group is never removed. For an existing named group this clears it, drops its key
	 * and makes the global group current, even if another group was current.
	 */
	protected void removeVirtualGroup(String key, boolean cleanup){
		printErr("DCDesktopManager - removeVirtualGroup: " + key + "; cleanup: " + cleanup);
		if(!s_GLOBAL_VIRTUAL_GROUP_KEY.equals(key)){
			if(m_virtualGroups.containsKey(key)){
				clearVirtualGroup(key, cleanup);
				m_virtualGroups.remove(key);
				m_virtualGroupKey		= s_GLOBAL_VIRTUAL_GROUP_KEY;
			}
		}
	}
	
	protected void showVirtualGroup(){
		showVirtualGroup(m_virtualGroupKey);
	}
	
	/**
	 * For a named group, when no global frame owns focus, the head is activated, focused and
	 * selected; a vetoed selection is ignored. The current group stays unchanged.
	 */
	protected void showVirtualGroup(String key){
		printErr("DCDesktopManager - showVirtualGroup2: " + key);
		if(s_GLOBAL_VIRTUAL_GROUP_KEY.equals(key)){
			m_CURRENT_SHOWING_FRAMES		= true;
			for(JInternalFrame frame : m_globalFrames)
				frame.setVisible(true);
			m_CURRENT_SHOWING_FRAMES		= false;
		} else {
			if(m_virtualGroups.containsKey(key)){
				m_CURRENT_SHOWING_FRAMES		= true;
				for(JInternalFrame frame : m_virtualGroups.get(key))
					frame.setVisible(true);
				m_CURRENT_SHOWING_FRAMES		= false;
				
				// check to see if there is already a global focused frame; if 
				// not, we need to set a visible virtual group frame as the active frame
				boolean foundGlobalFocusedFrame		= false;
				for(JInternalFrame frame : m_globalFrames){
					if(frame.isFocusOwner()){
						foundGlobalFocusedFrame		= true;
						break;
					}
				}
				if(!foundGlobalFocusedFrame && m_virtualGroups.get(key).size() > 0){
					JInternalFrame focusFrame	= m_virtualGroups.get(key).getFirst();
					if(focusFrame != null){
		        		activateFrame(focusFrame);
		        		focusFrame.requestFocus();
		        		try{
		        			focusFrame.setSelected(true);
		        		}catch(PropertyVetoException ex){}
					}
				}
			}
		}
	}
	
	protected void switchVirtualGroup(String key){
		switchVirtualGroup(key, false);
	}
	
	/**
	 * An unknown key is logged and changes nothing. Without showSwitchedVirtualGroup only the
	 * current key changes and no visibility changes.
	 */
	protected void switchVirtualGroup(String key, boolean showSwitchedVirtualGroup){
		printErr("DCDesktopManager - switchVirtualGroup: " + key + "; showSwitchedVirtualGroup: " + showSwitchedVirtualGroup);
		boolean isVirtualDesktop		= m_virtualGroups.containsKey(key) || s_GLOBAL_VIRTUAL_GROUP_KEY.equals(key);
		
		if(!isVirtualDesktop){
			Log.error("DCDesktopManager Runtime Error: virtualization key(" + key + ") does not exist.");
		}else{
			if(showSwitchedVirtualGroup){
				if(!m_virtualGroupKey.equals(key) && !m_virtualGroupKey.equals(s_GLOBAL_VIRTUAL_GROUP_KEY)){
					for(JInternalFrame frame : m_virtualGroups.get(m_virtualGroupKey))
						frame.setVisible(false);
				}
				
				m_CURRENT_SHOWING_FRAMES		= true;
				m_virtualGroupKey		= key;
				// Frames are shown from last to first, so the head is made visible last: [c, a, b]
				// shows b, then a, then c.
				ListIterator<JInternalFrame> iter = getVirtualGroupFrames(m_virtualGroupKey).
					listIterator(getVirtualGroupFrames(m_virtualGroupKey).size());
				while(iter.hasPrevious())
					iter.previous().setVisible(true);
				m_CURRENT_SHOWING_FRAMES		= false;
				
				if(isVirtualDesktop){
					// If no global frame is selected, the new group's head becomes the active
					// frame.
					boolean foundGlobalSelectedFrame		= false;
					for(JInternalFrame frame : m_globalFrames){
						if(frame.isSelected()){
							foundGlobalSelectedFrame		= true;
							break;
						}
					}
					if(!foundGlobalSelectedFrame && getVirtualGroupFrames(m_virtualGroupKey).size() > 0){
						JInternalFrame focusFrame	= getVirtualGroupFrames(m_virtualGroupKey).getFirst();
						if(focusFrame != null)
			        		activateFrame(focusFrame);
					}
				}
			}else{
				m_virtualGroupKey		= key;
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent event){
		printErr("DCDesktopManager - mouseDragged -- x: " + event.getX() + "; y: " + event.getY());
	}

	@Override
	public void mouseMoved(MouseEvent event){
		printErr("DCDesktopManager - mouseMoved -- x: " + event.getX() + "; y: " + event.getY());
	}
}
