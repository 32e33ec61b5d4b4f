package com.mc.gui;

/**
 * This is the main bootstrap class.
 * This class starts again the studio.jar
 */
public class MainFrame
{
	/**
	 * Main entry point
	 * @param args String array
	 * 
	 */
	public static void main(String[] args)
	{
		// This passes the unchanged arguments to the studio entry point.
		com.mc.studio.MainFrame.main(args);
	}
}
