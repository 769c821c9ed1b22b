package com.ixnebex.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

/**
 * A named, file-backed manager. By default it saves the fields of its subclasses that hold a
 * primitive or a String (neither static nor transient), read and set through getFieldObject and
 * setFieldObject, in an XML file:
 * <pre>
 * &lt;Manager class="..." name="..." description="..."&gt;
 *   &lt;Field name="_count" value="3"/&gt;
 * &lt;/Manager&gt;
 * </pre>
 * Subclasses with other data override readData/loadDocument and saveData.
 */
public abstract class AbstractManager extends NamedType implements Manager {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(AbstractManager.class.getName());

	private transient Project _project;
	private transient RmaFile _file;
	private transient boolean _ignoreModifiedEvents;
	private transient Object _identifier;

	@Override
	public Project getProject() {
		return _project;
	}

	@Override
	public void setProject(Project project) {
		_project = project;
	}

	@Override
	public RmaFile getFile() {
		return _file;
	}

	@Override
	public void setFile(RmaFile file) {
		_file = file;
	}

	/**
	 * Keeps an identifier of this manager (for instance its map identifier); may be null.
	 */
	public void setIdentifier(Object identifier) {
		_identifier = identifier;
	}

	/**
	 * @param ignore true to leave the modified flag alone while data is being read
	 */
	public void setIgnoreModifiedEvents(boolean ignore) {
		_ignoreModifiedEvents = ignore;
	}

	/**
	 * Does nothing while modified events are ignored.
	 */
	@Override
	public void setModified(boolean modified) {
		if (!_ignoreModifiedEvents) {
			super.setModified(modified);
		}
	}

	/**
	 * Reads this manager's file and hands the document to loadDocument.
	 */
	@Override
	public boolean readData() {
		RmaFile file = getFile();
		if (file == null || !file.exists()) {
			LOGGER.log(Level.INFO, "readData:no file for " + getName() + (file == null ? "" : " " + file.getPath()));
			return false;
		}
		Document doc = XMLUtilities.loadDocument(file);
		if (doc == null) {
			return false;
		}
		return loadDocument(doc);
	}

	/**
	 * Reads the name, description and fields written by saveData.
	 * @return false when the document is not a manager document
	 */
	protected boolean loadDocument(Document doc) {
		Element root = doc == null ? null : doc.getRootElement();
		if (root == null || !"Manager".equals(root.getName())) {
			LOGGER.log(Level.WARNING, "loadDocument:not a manager document for " + getName());
			return false;
		}
		setIgnoreModifiedEvents(true);
		try {
			if (root.getAttributeValue("name") != null) {
				setName(root.getAttributeValue("name"));
			}
			if (root.getAttributeValue("description") != null) {
				setDescription(root.getAttributeValue("description"));
			}
			for (Object o : root.getChildren("Field")) {
				Element fieldElement = (Element) o;
				Field field = findField(fieldElement.getAttributeValue("name"));
				if (field == null || !setFieldObject(field, fieldElement.getAttributeValue("value"))) {
					LOGGER.log(Level.WARNING, "loadDocument:cannot set field " + fieldElement.getAttributeValue("name") + " of " + getName());
				}
			}
		} finally {
			setIgnoreModifiedEvents(false);
		}
		setModified(false);
		return true;
	}

	/**
	 * Writes the name, description and fields of this manager.
	 */
	@Override
	public boolean saveData(RmaFile file) {
		if (file == null) {
			return false;
		}
		Element root = new Element("Manager");
		root.setAttribute("class", getClass().getName());
		root.setAttribute("name", getName() == null ? "" : getName());
		if (getDescription() != null) {
			root.setAttribute("description", getDescription());
		}
		for (Field field : persistedFields()) {
			Object value = getFieldObject(field);
			if (value != null) {
				Element fieldElement = new Element("Field");
				fieldElement.setAttribute("name", field.getName());
				fieldElement.setAttribute("value", value.toString());
				root.addContent(fieldElement);
			}
		}
		boolean saved = XMLUtilities.saveDocument(new Document(root), file);
		if (saved) {
			setModified(false);
		}
		return saved;
	}

	/**
	 * @return the persisted fields, from the subclass up to (not including) this class
	 */
	private List<Field> persistedFields() {
		List<Field> fields = new java.util.ArrayList<Field>();
		for (Class<?> cls = getClass(); cls != AbstractManager.class && cls != null; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				int mod = field.getModifiers();
				Class<?> type = field.getType();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
						&& (type.isPrimitive() || type == String.class)) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private Field findField(String name) {
		for (Field field : persistedFields()) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}
}
