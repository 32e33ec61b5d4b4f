package com.mc.studio.features.launcher;

/**
 * This interface is used to implement a the launching of DA Studio.
 *
 */
public interface LauncherTask
{

	/**
	 * The work to be performed for this launch task.
	 *
	 * @throws Exception If there is a problem
	 */
	void run() throws Exception;

	/**
	 * Get the name of the task. This is mostly for logging.
	 *
	 * @return The name of the launch task
	 */
	String getTaskName();

}
