package com.ixnebex.model;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

/**
 * A manager listed in a project file: its class, name and file (relative to the project
 * directory). The manager itself is made and read the first time loadManager is called.
 */
public class ManagerProxy {

	private static final Logger LOGGER = Logger.getLogger(ManagerProxy.class.getName());

	private final Project _project;
	private final String _className;
	private final String _name;
	private final String _fileName;
	private Manager _manager;

	/**
	 * @param fileName the manager's file, relative to the project directory
	 */
	public ManagerProxy(Project project, String className, String name, String fileName) {
		_project = project;
		_className = className;
		_name = name;
		_fileName = fileName;
	}

	public String getName() {
		return _manager == null ? _name : _manager.getName();
	}

	public String getClassName() {
		return _className;
	}

	public String getFileName() {
		return _fileName;
	}

	/**
	 * Makes the manager (once): sets its name and file, reads its file when there is one, then
	 * sets its project.
	 * @return the manager, or null when it cannot be made
	 */
	public synchronized Object loadManager() {
		if (_manager != null) {
			return _manager;
		}
		Class<?> cls = getManagerClass();
		if (cls == null || !Manager.class.isAssignableFrom(cls)) {
			LOGGER.log(Level.WARNING, "loadManager:" + _className + " is not a manager class");
			return null;
		}
		Manager manager;
		try {
			manager = (Manager) cls.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			LOGGER.log(Level.WARNING, "loadManager:cannot make " + _className, e);
			return null;
		}
		manager.setName(_name);
		RmaFile file = getFile();
		manager.setFile(file);
		if (file != null && file.exists() && !manager.readData()) {
			LOGGER.log(Level.WARNING, "loadManager:failed to read " + file.getPath());
		}
		manager.setProject(_project);
		_manager = manager;
		return manager;
	}

	public boolean isLoaded() {
		return _manager != null;
	}

	/** @return the loaded manager, or null */
	Manager getManager() {
		return _manager;
	}

	/** Sets an already made manager (a manager added to the project). */
	void setManager(Manager manager) {
		_manager = manager;
	}

	/** @return the manager's file in the project directory */
	RmaFile getFile() {
		return FileManagerImpl.getFileManager().getFile(_project.getProjectDirectory() + "/" + _fileName);
	}

	/** @return the manager class, or null when there is no such class */
	Class<?> getManagerClass() {
		if (_manager != null) {
			return _manager.getClass();
		}
		try {
			return Class.forName(_className, false, ManagerProxy.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			LOGGER.log(Level.WARNING, "getManagerClass:no class " + _className);
			return null;
		}
	}

	@Override
	public String toString() {
		return getName();
	}
}
