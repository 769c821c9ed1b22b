package com.ixnebex.model;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;

import com.ixnebex.io.RmaFile;

/**
 * A manager that writes its own XML document: readData (inherited) loads the file's document and
 * hands it to loadDocument; subclasses build the document in saveData.
 */
public abstract class AbstractXMLManager extends AbstractManager {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(AbstractXMLManager.class.getName());

	/**
	 * Reads this manager's data from the document.
	 * @return true when read
	 */
	@Override
	protected abstract boolean loadDocument(Document doc);

	@Override
	public abstract boolean saveData(RmaFile file);

	/**
	 * Logs whether this manager was saved.
	 */
	protected void managerSavedMessage(boolean saved) {
		RmaFile file = getFile();
		String path = file == null ? "" : file.getPath();
		if (saved) {
			LOGGER.log(Level.INFO, "saved " + getName() + " " + path);
		} else {
			LOGGER.log(Level.WARNING, "failed to save " + getName() + " " + path);
		}
	}
}
