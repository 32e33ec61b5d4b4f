/*
 * A desktop pane whose internal frames must go through addInternalFrame, which registers each
 * frame with DCDesktopManager before adding it to the container. The manager is built with a back
 * reference to this pane and installed as its desktop manager, and every group method here
 * forwards to it. The plain add overloads accept other components but reject internal frames.
 */
package com.mc.studio.views.frame.panes;

import com.mc.studio.views.frame.DCInternalFrame;

import java.awt.Component;
import java.util.LinkedList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class DCDesktopPane extends JDesktopPane {

	
	
	private DCDesktopManager m_desktopManager;


	
	public DCDesktopPane(){
		m_desktopManager	= new DCDesktopManager(this);
		setDesktopManager(m_desktopManager);
		// With a null layout each frame keeps the bounds it was given.
		setLayout(null);
	}
	
	public void activateFrame(JInternalFrame iFrame){
		m_desktopManager.activateFrame(iFrame);
	}
	
	
	/**
	 * Internal frames are rejected so none skips group registration; the next four add overloads
	 * apply the same rule.
	 */
	@Override
	public Component add(Component comp){
		if(comp instanceof JInternalFrame){
			throw new IllegalArgumentException(
					"DCDesktopPane Error: Please use the addInternalFrame method as this " +
					"ensures proper usage of DCDesktopManagers virtualization.");
		}else{
			return super.add(comp);
		}
	}

	@Override
	public Component add(Component comp, int index){
		if(comp instanceof JInternalFrame){
			throw new IllegalArgumentException(
					"DCDesktopPane Error: Please use the addInternalFrame method as this " +
					"ensures proper usage of DCDesktopManagers virtualization.");
		}else{
			return super.add(comp, index);
		}
	}

	@Override
	public void add(Component comp, Object constraints){
		if(comp instanceof JInternalFrame){
			throw new IllegalArgumentException(
					"DCDesktopPane Error: Please use the addInternalFrame method as this " +
					"ensures proper usage of DCDesktopManagers virtualization.");
		}else{
			super.add(comp, constraints);
		}
	}


	@Override
	public void add(Component comp, Object constraints, int index){
		if(comp instanceof JInternalFrame){
			throw new IllegalArgumentException(
					"DCDesktopPane Error: Please use the addInternalFrame method as this " +
					"ensures proper usage of DCDesktopManagers virtualization.");
		}else{
			super.add(comp, constraints, index);
		}
	}

	@Override
	public Component add(String name, Component comp){
		if(comp instanceof JInternalFrame){
			throw new IllegalArgumentException(
					"DCDesktopPane Error: Please use the addInternalFrame method as this " +
					"ensures proper usage of DCDesktopManagers virtualization.");
		}else{
			return super.add(name, comp);
		}
	}
	
	/**
	 * A frame already inside this pane is rejected before registration, so a frame cannot join a
	 * group twice this way. It joins the current group and then goes through the inherited add,
	 * which does not run the rejecting override.
	 */
	public Component addInternalFrame(DCInternalFrame iFrame){
		if(isAncestorOf(iFrame)){
			throw new IllegalArgumentException("DCDesktopPane Error: JInternalFrame has already been added " +
					"to DCDesktopPane.");
		}else{
			m_desktopManager.addInternalFrame(iFrame);
			return super.add(iFrame);
		}
	}
	
	/**
	 * lookupKey names the group to join, creating it if missing; the current group stays
	 * unchanged.
	 */
	public Component addInternalFrame(DCInternalFrame iFrame, String lookupKey){
		if(isAncestorOf(iFrame)){
			throw new IllegalArgumentException("DCDesktopPane Error: JInternalFrame has already been added " +
					"to DCDesktopPane.");
		}else{
			m_desktopManager.addInternalFrame(iFrame, lookupKey);
			return super.add(iFrame);
		}
	}
	
	/**
	 * The constraints and index are passed to the inherited add; overloads without a key join the
	 * current group.
	 */
	public void addInternalFrame(DCInternalFrame iFrame, Object constraints){
		if(isAncestorOf(iFrame)){
			throw new IllegalArgumentException("DCDesktopPane Error: JInternalFrame has already been added " +
					"to DCDesktopPane.");
		}else{
			m_desktopManager.addInternalFrame(iFrame);
			super.add(iFrame, constraints);
		}
	}
	
	public void addInternalFrame(DCInternalFrame iFrame, Object constraints, String lookupKey){
		if(isAncestorOf(iFrame)){
			throw new IllegalArgumentException("DCDesktopPane Error: JInternalFrame has already been added " +
					"to DCDesktopPane.");
		}else{
			m_desktopManager.addInternalFrame(iFrame, lookupKey);
			super.add(iFrame, constraints);
		}
	}
	
	public void addInternalFrame(DCInternalFrame iFrame, Object constraints, int index){
		if(isAncestorOf(iFrame)){
			throw new IllegalArgumentException("DCDesktopPane Error: JInternalFrame has already been added " +
					"to DCDesktopPane.");
		}else{
			m_desktopManager.addInternalFrame(iFrame);
			super.add(iFrame, constraints, index);
		}
	}

	public void addInternalFrame(DCInternalFrame iFrame, Object constraints, int index, String lookupKey){
		if(isAncestorOf(iFrame)){
			throw new IllegalArgumentException("DCDesktopPane Error: JInternalFrame has already been added " +
					"to DCDesktopPane.");
		}else{
			m_desktopManager.addInternalFrame(iFrame, lookupKey);
			super.add(iFrame, constraints, index);
		}
	}
	
	public void clearVirtualGroup(String key){
		m_desktopManager.clearVirtualGroup(key);
	}
	
	public void clearVirtualGroup(String key, boolean cleanup){
		m_desktopManager.clearVirtualGroup(key, cleanup);
	}

	public void createVirtualGroup(String key){
		m_desktopManager.createVirtualGroup(key);
	}
	
	/**
	 * The covariant return type gives callers the group methods without a cast.
	 */
	@Override
	public DCDesktopManager getDesktopManager(){
		return m_desktopManager;
	}
	
	public LinkedList<JInternalFrame> getVirtualGroupFrames(String key){
		return m_desktopManager.getVirtualGroupFrames(key);
	}
	
	public void hideVirtualGroup(){
		m_desktopManager.hideVirtualGroup();
	}

	public void hideVirtualGroup(String key){
		m_desktopManager.hideVirtualGroup(key);
	}
	
	public boolean isVirtualGroup(String key){
		return m_desktopManager.isVirtualGroup(key);
	}

	/**
	 * The manager drops the frame from its groups first, which may activate another frame, before
	 * the frame leaves the container.
	 */
	public void removeInternalFrame(JInternalFrame iFrame){
		m_desktopManager.removeInternalFrame(iFrame);
		super.remove(iFrame);
	}

	public void removeVirtualGroup(String key){
		m_desktopManager.removeVirtualGroup(key);
	}

	public void removeVirtualGroup(String key, boolean cleanup){
		m_desktopManager.removeVirtualGroup(key, cleanup);
	}
	
	/**
	 * Keyless show and hide act on the group last set by switchVirtualGroup.
	 */
	public void showVirtualGroup(){
		m_desktopManager.showVirtualGroup();
	}
	
	public void showVirtualGroup(String key){
		m_desktopManager.showVirtualGroup(key);
	}
	
	/**
	 * Without showing, this only changes the current group, which later keyless adds, shows and
	 * hides use.
	 */
	public void switchVirtualGroup(String key){
		m_desktopManager.switchVirtualGroup(key);
	}

	public void switchVirtualGroup(String key, boolean showSwitchedVirtualGroup){
		m_desktopManager.switchVirtualGroup(key, showSwitchedVirtualGroup);
	}
}
