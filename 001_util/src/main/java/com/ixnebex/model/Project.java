package com.ixnebex.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;

import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.FileLockHolder;
import com.ixnebex.util.XMLUtilities;

import hec.io.FileLock;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.crs.CoordinateReferenceSystem;

/**
 * A project: a directory with one XML project file, {@code <dir>/<name>.prj}, that lists the
 * project's managers (each in its own file in the directory) and maps:
 * <pre>
 * &lt;Project class="com.ixnebex.model.Project" name="..." crs="WKT" crsName="..."&gt;
 *   &lt;Manager class="..." name="..." file="streams.xml"/&gt;
 *   &lt;Map name="..." path="..."/&gt;
 * &lt;/Project&gt;
 * </pre>
 * One project at a time is the current project; while it is open it holds a lock on
 * {@code <dir>/<name>.lock}, so that nobody else opens it (a file server's project, whose files
 * are networked, is locked on the server). When none is open the current project
 * is a "no project" object (isNoProject()).
 * The maps are map objects made by hec.map.MapObjectFactory from their paths (a shapefile is an
 * AiShapeMap), or MapIdentifiers for files that it does not know.
 */
public class Project {

	/** The extension of project files. */
	public static final String PROJECT_FILE_EXTENSION = ".prj";

	private static final Logger LOGGER = Logger.getLogger(Project.class.getName());
	private static final List<ProjectListener> LISTENERS = new CopyOnWriteArrayList<ProjectListener>();
	private static final Project NO_PROJECT = new Project();
	private static Project _currentProject;

	static {
		NO_PROJECT._noProject = true;
		_currentProject = NO_PROJECT;
	}

	private boolean _noProject;
	private String _name = "";
	private String _directory;
	private String _projectFile;
	private final List<ManagerProxy> _proxies = new CopyOnWriteArrayList<ManagerProxy>();
	private final List<Object> _maps = new ArrayList<Object>();
	private CoordinateReferenceSystem _crs;
	private boolean _modified;
	private FileLockHolder _lockHolder;
	private RmaFile _serverLockFile;
	private FileLock _serverLock;

	/**
	 * Made by openProject and createProject (subclasses need a public no-argument constructor).
	 */
	public Project() {
	}

	/**
	 * @return the current project, never null (isNoProject() when none is open)
	 */
	public static Project getCurrentProject() {
		return _currentProject;
	}

	/**
	 * Opens the project file, locks the project and makes it the current project, closing the one
	 * before.
	 * @return the project, or null when the file cannot be read or the project is locked
	 */
	public static synchronized Project openProject(String projectFilePath) {
		RmaFile file = FileManagerImpl.getFileManager().getFile(projectFilePath);
		Document doc = XMLUtilities.loadDocument(file);
		if (doc == null || !"Project".equals(doc.getRootElement().getName())) {
			LOGGER.log(Level.WARNING, "openProject:not a project file " + projectFilePath);
			return null;
		}
		Element root = doc.getRootElement();
		String fileName = file.getAbsoluteFile().getName();
		String defaultName = fileName.endsWith(PROJECT_FILE_EXTENSION)
				? fileName.substring(0, fileName.length() - PROJECT_FILE_EXTENSION.length()) : fileName;
		Project project = newProject(root.getAttributeValue("class"), file.getAbsoluteFile().getParent(),
				root.getAttributeValue("name", defaultName));
		if (project == null) {
			return null;
		}
		project._projectFile = file.getAbsolutePath();
		String wkt = root.getAttributeValue("crs");
		if (wkt != null) {
			project._crs = new CoordinateReferenceSystem(root.getAttributeValue("crsName", ""), wkt);
		}
		for (Object o : root.getChildren("Manager")) {
			Element el = (Element) o;
			project._proxies.add(new ManagerProxy(project, el.getAttributeValue("class"), el.getAttributeValue("name"),
					el.getAttributeValue("file")));
		}
		for (Object o : root.getChildren("Map")) {
			Element el = (Element) o;
			Object map = MapObjectFactory.newMapObject(project, el.getAttributeValue("path"));
			MapIdentifier id = map instanceof MapObject ? ((MapObject) map).getMapIdentifier() : new MapIdentifier();
			if (!(map instanceof MapObject)) {
				id.setPath(el.getAttributeValue("path"));
				map = id;
			}
			id.setName(el.getAttributeValue("name"));
			project._maps.add(map);
		}
		if (!project.lock()) {
			return null;
		}
		project.makeCurrent();
		return project;
	}

	/**
	 * Makes a new project in the directory, writes its project file, locks it and makes it the
	 * current project.
	 * @param className the project class (null for Project)
	 * @return the project, or null when a project of that name is already there or it cannot be
	 *         written
	 */
	public static synchronized Project createProject(String directory, String name, String className) {
		Project project = newProject(className, new File(directory).getAbsolutePath(), name);
		if (project == null) {
			return null;
		}
		project._projectFile = new File(project._directory, name + PROJECT_FILE_EXTENSION).getPath();
		if (FileManagerImpl.getFileManager().fileExists(project._projectFile)) {
			LOGGER.log(Level.WARNING, "createProject:project exists " + project._projectFile);
			return null;
		}
		FileManagerImpl.getFileManager().createDirectory(project._directory);
		if (!project.lock()) {
			return null;
		}
		project.projectCreated();
		if (!project.saveProjectFile()) {
			project.unlock();
			return null;
		}
		project.makeCurrent();
		return project;
	}

	private static Project newProject(String className, String directory, String name) {
		try {
			Class<?> cls = className == null ? Project.class : Class.forName(className);
			Project project = (Project) cls.getDeclaredConstructor().newInstance();
			project._directory = directory;
			project._name = name;
			return project;
		} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			LOGGER.log(Level.WARNING, "newProject:cannot make project class " + className, e);
			return null;
		}
	}

	/**
	 * Called by createProject on the new project, before its project file is written: a kind of
	 * project adds the managers it starts with here. Does nothing by default.
	 */
	protected void projectCreated() {
	}

	private boolean lock() {
		File lockPath = new File(_directory, _name + ".lock");
		RmaFile lockFile = FileManagerImpl.getFileManager().getFile(lockPath.getPath());
		if (lockFile != null && lockFile.isNetworked()) {
			FileLock lock = new FileLock();
			if (lockFile.lockFile(lock)) {
				_serverLockFile = lockFile;
				_serverLock = lock;
				return true;
			}
		} else {
			_lockHolder = new FileLockHolder(lockPath);
			if (_lockHolder.lock()) {
				return true;
			}
			_lockHolder = null;
		}
		LOGGER.log(Level.WARNING, "openProject:project " + _name + " is locked (open elsewhere)");
		return false;
	}

	/**
	 * Releases the project's lock.
	 * @return false when it held none
	 */
	private boolean unlock() {
		if (_lockHolder != null) {
			_lockHolder.unlock();
			_lockHolder = null;
			return true;
		}
		if (_serverLockFile != null) {
			_serverLockFile.unlockFile(_serverLock);
			_serverLockFile = null;
			return true;
		}
		return false;
	}

	private void makeCurrent() {
		if (!_currentProject.isNoProject()) {
			_currentProject.close();
		}
		_currentProject = this;
		fire(this, ProjectListener::projectOpened);
		fire(this, ProjectListener::projectLoaded);
	}

	public static void addProjectListener(ProjectListener listener) {
		LISTENERS.add(listener);
	}

	public static void removeProjectListener(ProjectListener listener) {
		LISTENERS.remove(listener);
	}

	private static void fire(Project project, BiConsumer<ProjectListener, ProjectEvent> call) {
		ProjectEvent e = new ProjectEvent(project);
		for (ProjectListener listener : LISTENERS) {
			try {
				call.accept(listener, e);
			} catch (RuntimeException ex) {
				LOGGER.log(Level.WARNING, "fire:listener failed " + listener, ex);
			}
		}
	}

	/**
	 * Saves the modified managers (all loaded managers when the project itself is marked modified,
	 * and those whose file is missing) and the project file.
	 * @return true when everything was written
	 */
	public boolean save() {
		if (_noProject) {
			return false;
		}
		boolean ok = true;
		for (ManagerProxy proxy : _proxies) {
			Manager manager = proxy.getManager();
			if (manager != null && (_modified || manager.isModified() || manager.getFile() == null || !manager.getFile().exists())) {
				if (manager.getFile() == null) {
					manager.setFile(proxy.getFile());
				}
				if (!manager.saveData(manager.getFile())) {
					LOGGER.log(Level.WARNING, "save:failed to save manager " + manager.getName());
					ok = false;
				}
			}
		}
		ok &= saveProjectFile();
		if (ok) {
			_modified = false;
		}
		fire(this, ProjectListener::projectSaved);
		return ok;
	}

	private boolean saveProjectFile() {
		Element root = new Element("Project");
		root.setAttribute("class", getClass().getName());
		root.setAttribute("name", _name);
		if (_crs != null) {
			root.setAttribute("crs", _crs.getWkt());
			root.setAttribute("crsName", _crs.getName() == null ? "" : _crs.getName());
		}
		for (ManagerProxy proxy : _proxies) {
			Element el = new Element("Manager");
			el.setAttribute("class", proxy.getClassName());
			el.setAttribute("name", proxy.getName() == null ? "" : proxy.getName());
			el.setAttribute("file", proxy.getFileName());
			root.addContent(el);
		}
		for (Object o : _maps) {
			MapIdentifier map = o instanceof MapObject ? ((MapObject) o).getMapIdentifier() : (MapIdentifier) o;
			Element el = new Element("Map");
			el.setAttribute("name", map.getName() == null ? "" : map.getName());
			el.setAttribute("path", map.getPath() == null ? "" : map.getPath());
			root.addContent(el);
		}
		return XMLUtilities.saveDocument(new Document(root), FileManagerImpl.getFileManager().getFile(_projectFile));
	}

	/**
	 * Closes the project without saving: releases its lock and, when it is the current project,
	 * the current project becomes "no project". Listeners hear projectClosed.
	 */
	public synchronized void close() {
		if (_noProject || !unlock()) {
			return;
		}
		if (_currentProject == this) {
			_currentProject = NO_PROJECT;
		}
		fire(this, ProjectListener::projectClosed);
	}

	/**
	 * @return true for the object that stands for "no project open"
	 */
	public boolean isNoProject() {
		return _noProject;
	}

	public String getName() {
		return _name;
	}

	/**
	 * @return the absolute path of the project directory (null for no project)
	 */
	public String getProjectDirectory() {
		return _directory;
	}

	/**
	 * @return the absolute path of the project file (null for no project)
	 */
	public String getProjectFile() {
		return _projectFile;
	}

	/**
	 * @return true when the project or one of its loaded managers has unsaved changes
	 */
	public boolean isModified() {
		if (_modified) {
			return true;
		}
		for (ManagerProxy proxy : _proxies) {
			if (proxy.getManager() != null && proxy.getManager().isModified()) {
				return true;
			}
		}
		return false;
	}

	public void setModified(boolean modified) {
		_modified = modified;
	}

	/**
	 * Registers a new manager, kept in the given file of the project directory. It is written by
	 * the next save.
	 * @return its proxy
	 */
	public ManagerProxy addManager(Manager manager, String fileName) {
		ManagerProxy proxy = new ManagerProxy(this, manager.getClass().getName(), manager.getName(), fileName);
		proxy.setManager(manager);
		manager.setFile(proxy.getFile());
		manager.setProject(this);
		manager.setModified(true);
		_proxies.add(proxy);
		_modified = true;
		return proxy;
	}

	/**
	 * @return the proxies of all managers of the project
	 */
	public List<ManagerProxy> getManagerProxyList() {
		return Collections.unmodifiableList(_proxies);
	}

	/**
	 * @return the proxies of the managers whose class is the type or a subtype of it
	 */
	public List getManagerProxyListForType(Class type) {
		List<ManagerProxy> list = new ArrayList<ManagerProxy>();
		for (ManagerProxy proxy : _proxies) {
			Class<?> cls = proxy.getManagerClass();
			if (cls != null && type.isAssignableFrom(cls)) {
				list.add(proxy);
			}
		}
		return list;
	}

	/**
	 * @param className the name of a class or interface
	 * @return the proxies of the managers whose class is that type or a subtype of it
	 */
	public List getManagerProxyListForType(String className) {
		try {
			return getManagerProxyListForType(Class.forName(className, false, Project.class.getClassLoader()));
		} catch (ClassNotFoundException | LinkageError e) {
			List<ManagerProxy> list = new ArrayList<ManagerProxy>();
			for (ManagerProxy proxy : _proxies) {
				if (className.equals(proxy.getClassName())) {
					list.add(proxy);
				}
			}
			return list;
		}
	}

	/**
	 * @return the managers whose class is the type or a subtype of it (loading them)
	 */
	public List getManagerListForType(Class type) {
		return load(getManagerProxyListForType(type));
	}

	/**
	 * @return the managers whose class is the named type or a subtype of it (loading them)
	 */
	public List getManagerListForType(String className) {
		return load(getManagerProxyListForType(className));
	}

	private static List load(List proxies) {
		List<Object> managers = new ArrayList<Object>();
		for (Object proxy : proxies) {
			Object manager = ((ManagerProxy) proxy).loadManager();
			if (manager != null) {
				managers.add(manager);
			}
		}
		return managers;
	}

	/**
	 * @return the live list of the project's maps (map objects, or MapIdentifier)
	 */
	public List getMaps() {
		return _maps;
	}

	/**
	 * Adds a map (a map object or a MapIdentifier); it is written by the next save.
	 */
	public void addMap(Object map) {
		_maps.add(map);
		_modified = true;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return _crs;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
		_crs = crs;
		_modified = true;
	}

	@Override
	public String toString() {
		return _name;
	}
}
