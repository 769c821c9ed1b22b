package hec.watershed.model;

import hec.event.ModifiableListener;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rma.lang.Modifiable;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a condition of
 * a study, the set of water projects in place for it. The "Study" condition (isStudyCondition)
 * holds the projects that exist. Projects are kept by class and id, so a saved condition finds
 * them again in their own lists of the study; listeners hear when it is marked modified.
 */
public class Condition extends DataObject implements Modifiable {

	private static final long serialVersionUID = 1L;

	private boolean _isStudyCondition;
	private final List<Entry> _entries = new ArrayList<Entry>();
	private String _streamAlignmentName;
	private transient StreamAlignmentIfc _streamAlignment;
	private transient List<ModifiableListener> _listeners;

	/** A project of the condition: its class and id, and the project once found. */
	private static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		private String _className;
		private int _id;
		private String _description;
		private transient Project _project;

		boolean matches(Project p) {
			return _project == p || (p.getId() > 0 && p.getId() == _id && p.getClass().getName().equals(_className));
		}
	}

	public Condition() {
	}

	public boolean isStudyCondition() {
		return _isStudyCondition;
	}

	public void setIsStudyCondition(boolean isStudyCondition) {
		_isStudyCondition = isStudyCondition;
	}

	/** The alignment set in this session, or null (only its name is kept when saved). */
	public StreamAlignmentIfc getStreamAlignment() {
		return _streamAlignment;
	}

	public String getStreamAlignmentName() {
		return _streamAlignmentName;
	}

	public void setStreamAlignment(StreamAlignmentIfc alignment) {
		_streamAlignment = alignment;
		_streamAlignmentName = alignment == null ? null : alignment.getName();
	}

	/**
	 * Adds the project (once) and marks the condition modified.
	 * @param description what the project does in this condition
	 */
	public void addProject(Project project, String description) {
		if (project == null || containsProject(project)) {
			return;
		}
		Entry entry = new Entry();
		entry._className = project.getClass().getName();
		entry._id = project.getId();
		entry._description = description;
		entry._project = project;
		_entries.add(entry);
		setModified(true);
	}

	/** Takes the project out; false when it is not in the condition. */
	public boolean removeProject(Project project) {
		for (int i = 0; i < _entries.size(); i++) {
			if (_entries.get(i).matches(project)) {
				_entries.remove(i);
				setModified(true);
				return true;
			}
		}
		return false;
	}

	public boolean containsProject(Project project) {
		for (Entry entry : _entries) {
			if (entry.matches(project)) {
				return true;
			}
		}
		return false;
	}

	/** The description given with the project, or null when it is not in the condition. */
	public String getProjectDescription(Project project) {
		for (Entry entry : _entries) {
			if (entry.matches(project)) {
				return entry._description;
			}
		}
		return null;
	}

	/**
	 * The projects of the condition that can be found (a saved condition looks them up in the
	 * lists of its study).
	 */
	public List<Project> getProjects() {
		List<Project> projects = new ArrayList<Project>();
		for (Entry entry : _entries) {
			if (entry._project == null) {
				entry._project = lookUp(entry);
			}
			if (entry._project != null) {
				projects.add(entry._project);
			}
		}
		return projects;
	}

	private Project lookUp(Entry entry) {
		CommonDataList list = getDataList();
		CommonDataListContainer container = list == null ? null : list.getCommonDataListContainer();
		CommonDataList projects = container == null ? null : container.getCommonDataList(entry._className);
		DataObject obj = projects == null ? null : projects.getObject(entry._id);
		return obj instanceof Project ? (Project) obj : null;
	}

	public void addModifiableListener(ModifiableListener listener) {
		if (_listeners == null) {
			_listeners = new ArrayList<ModifiableListener>();
		}
		if (!_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	public void removeModifiableListener(ModifiableListener listener) {
		if (_listeners != null) {
			_listeners.remove(listener);
		}
	}

	/** Also tells the listeners. */
	@Override
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (_listeners != null) {
			for (ModifiableListener listener : new ArrayList<ModifiableListener>(_listeners)) {
				listener.modifiedStateChanged(this, modified);
			}
		}
	}
}
