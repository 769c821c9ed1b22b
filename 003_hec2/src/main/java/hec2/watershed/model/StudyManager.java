package hec2.watershed.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.watershed.model.StudyIfc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A manager of a study project that is the list of the study's data objects of one class
 * (getObjectClass()): it creates them by name, adds them with new ids, finds and removes them,
 * and keeps them in its file (Java serialization of the list of objects).
 */
public abstract class StudyManager extends CommonDataList implements Manager
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(StudyManager.class.getName());

	private transient Project _project;
	private transient RmaFile _file;

	/**
	 * @param name the name of the manager
	 */
	protected StudyManager(String name)
	{
		super(name);
	}

	/**
	 * @return the fully qualified class name of the objects this manager holds and creates
	 */
	@Override
	public abstract String getObjectClass();

	/**
	 * Makes a new object of the manager's class; it is not added yet (see addNewObject).
	 * @return the object, or null when the class cannot be made
	 */
	public DataObject newDataObject(String name, String desc)
	{
		try
		{
			DataObject obj = (DataObject)Class.forName(getObjectClass()).getDeclaredConstructor().newInstance();
			obj.setName(name);
			obj.setDescription(desc);
			return obj;
		}
		catch (ReflectiveOperationException | RuntimeException | LinkageError e)
		{
			LOGGER.log(Level.WARNING, "newDataObject:cannot make " + getObjectClass(), e);
			return null;
		}
	}

	@Override
	public Project getProject()
	{
		return _project;
	}

	/**
	 * Also makes the project (a study project) the container of this list, so the objects can
	 * reach the study's other lists.
	 */
	@Override
	public void setProject(Project project)
	{
		_project = project;
		if (project instanceof CommonDataListContainer)
		{
			setCommonDataListContainer((CommonDataListContainer)project);
		}
	}

	@Override
	public RmaFile getFile()
	{
		return _file;
	}

	@Override
	public void setFile(RmaFile file)
	{
		_file = file;
	}

	/**
	 * Reads the objects saved in the manager's file and adds them, with their ids.
	 */
	@Override
	public boolean readData()
	{
		if (_file == null || !_file.exists())
		{
			return false;
		}
		ObjectInputStream stream = _file.getObjectInputStream();
		if (stream == null)
		{
			LOGGER.warning("readData:cannot read " + _file.getPath());
			return false;
		}
		try (ObjectInputStream in = stream)
		{
			for (Object obj : (List<?>)in.readObject())
			{
				addNewObject((DataObject)obj);
			}
			setModified(false);
			return true;
		}
		catch (IOException | ClassNotFoundException | ClassCastException e)
		{
			LOGGER.log(Level.WARNING, "readData:cannot read " + _file.getPath(), e);
			return false;
		}
	}

	/**
	 * Writes the objects to the file.
	 */
	@Override
	public boolean saveData(RmaFile file)
	{
		if (file == null)
		{
			return false;
		}
		try (ObjectOutputStream out = file.getObjectOutputStream())
		{
			out.writeObject(new ArrayList<DataObject>(Arrays.asList(getObjects())));
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "saveData:cannot write " + file.getPath(), e);
			return false;
		}
		setModified(false);
		for (DataObject obj : getObjects())
		{
			obj.setModified(false);
		}
		return true;
	}

	/**
	 * @return the stream alignment of the project's open study, or null
	 */
	protected StreamAlignmentIfc getStudyAlignment()
	{
		if (_project == null)
		{
			return null;
		}
		List studies = _project.getManagerListForType(StudyIfc.class);
		return studies.isEmpty() ? null : ((StudyIfc)studies.get(0)).getAlignment();
	}
}
