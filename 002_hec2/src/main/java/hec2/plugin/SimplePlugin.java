package hec2.plugin;

import com.ixnebex.message.MessageTaker;
import com.ixnebex.model.Project;

/**
 * define just the fundamental plugin operations.
 *
 */
public interface SimplePlugin {
	/**
	 * return the name of this plugin.
	 * @return name of this plugin
	 */
	public abstract String getName();
	/**
	 * create a project with this plugin.
	 * @param app the project.
	 * @return true if successful
	 */
	public abstract boolean createProject(Project app);
	
	/**
	 * open an existing project.
	 * @param app the project.
	 * @return true if successful
	 */
	public abstract boolean openProject(Project app);

	
	/**
	 * close the current project being managed by this plugin.
	 * @param ignore close flag.
	 * @return true if successful
	 */
	public abstract boolean close(boolean ignore);
	
	/**
	 * return the name of the project for the running plugin.
	 * @return the project name.
	 */
	public abstract String getProjectName();

	/**
	 * save the project.
	 * @return true if successful
	 */
	public abstract boolean saveProject();

	/**
	 * add a MessageTaker to this plugin.
	 * when messages are generated, this MessageTaker will get them.
	 */
	public abstract void addMessageTaker(MessageTaker msgTaker);
	
	/**
	 * remove a MessageTaker from this plugin.
	 * it will no longer get generated messages.
	 */
	public abstract void removeMessageTaker(MessageTaker msgTaker);
	
	/**
	 * return the logfile name that this plugin has been configured to use.
	 * @return logfile name.
	 */
	public abstract String getLogfile();

	/**
	 * bring the host application to the front of the display.
	 * @return true if successful.
	 */
	public abstract boolean displayApplication();
	
	/**
	 * get the version of the plugin.
	 */
	public abstract String getVersion();
	
	/**
	 * get the directory of the plugin.
	 */
	public abstract String getDirectory();
}
