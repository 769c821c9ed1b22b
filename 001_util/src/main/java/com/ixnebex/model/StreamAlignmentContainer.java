/*
 * Reads and writes a stream alignment's reaches as XML through XMLUtilities, and holds the project
 * and file it is attached to as a Manager. readData parses the file into StreamElements, each with
 * a StreamPolyLine of WorldPts, and replaces the current reaches; saveData writes them back in
 * element-vector order. Both clear the modified flag only when they succeed. The file must be set
 * before readData. The project and file are transient, so they are not serialized with the
 * alignment.
 */
package com.ixnebex.model;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

/**
 * The project manager of a stream alignment. Its reaches are kept in its XML file:
 * <pre>
 * &lt;StreamAlignment name="..."&gt;
 *   &lt;Reach name="..." index="0"&gt;&lt;Point x="..." y="..."/&gt;...&lt;/Reach&gt;
 * &lt;/StreamAlignment&gt;
 * </pre>
 * (a reversed reach also has reversed="true").
 */
public class StreamAlignmentContainer extends StreamAlignment implements Manager {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(StreamAlignmentContainer.class.getName());

	private transient Project _project;
	private transient RmaFile _file;

	public StreamAlignmentContainer() {
	}

	public StreamAlignmentContainer(String name) {
		super(name);
	}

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
	 * Replaces the reaches with those of the file.
	 */
	@Override
	public boolean readData() {
		// The document is null when the file is null, missing or not XML, so all three cases end
		// up in the warning below.
		Document doc = XMLUtilities.loadDocument(_file);
		if (doc == null || !"StreamAlignment".equals(doc.getRootElement().getName())) {
			LOGGER.log(Level.WARNING, "readData:no stream alignment in " + (_file == null ? null : _file.getPath()));
			return false;
		}
		Element root = doc.getRootElement();
		// A root without a name attribute keeps the current name.
		if (root.getAttributeValue("name") != null) {
			setName(root.getAttributeValue("name"));
		}
		// The reaches are cleared only after the root has been checked, so a failed read leaves
		// the old reaches in place; the clear makes a read replace the reaches rather than append
		// to them.
		getElementVector().clear();
		for (Object r : root.getChildren("Reach")) {
			Element reachElement = (Element) r;
			StreamPolyLine line = new StreamPolyLine();
			for (Object p : reachElement.getChildren("Point")) {
				Element pt = (Element) p;
				// A missing or unreadable coordinate reads as 0.0; for example, <Point x="3"/>
				// gives the point (3, 0).
				line.pts.add(new WorldPt(XMLUtilities.getAttributeValueAsDouble(pt, "x", 0.0),
						XMLUtilities.getAttributeValueAsDouble(pt, "y", 0.0)));
			}
			// A reach without an index reads as index 0.
			StreamElement reach = new StreamElement(reachElement.getAttributeValue("name"),
					XMLUtilities.getAttributeValueAsInt(reachElement, "index", 0), line);
			reach.setReversed(XMLUtilities.getAttributeValueAsBoolean(reachElement, "reversed", false));
			addReach(reach);
		}
		setModified(false);
		return true;
	}

	@Override
	public boolean saveData(RmaFile file) {
		if (file == null) {
			return false;
		}
		Element root = new Element("StreamAlignment");
		// A null name is written as "", so reading the file back sets the name to "" rather than
		// null.
		root.setAttribute("name", getName() == null ? "" : getName());
		for (StreamElement reach : getElementVector()) {
			Element reachElement = new Element("Reach");
			reachElement.setAttribute("name", reach.getName() == null ? "" : reach.getName());
			reachElement.setAttribute("index", Integer.toString(reach.getIndex()));
			// The attribute is written only for reversed reaches; readData takes its absence as
			// false.
			if (reach.isReversed()) {
				reachElement.setAttribute("reversed", "true");
			}
			for (WorldPt pt : reach.getLine().pts) {
				Element ptElement = new Element("Point");
				// Easting is stored as x and northing as y; readData passes x first and y second
				// to the WorldPt constructor, so a round trip keeps each point.
				XMLUtilities.setAttributeValueAsDouble(ptElement, "x", pt.e);
				XMLUtilities.setAttributeValueAsDouble(ptElement, "y", pt.n);
				reachElement.addContent(ptElement);
			}
			root.addContent(reachElement);
		}
		boolean saved = XMLUtilities.saveDocument(new Document(root), file);
		// A failed write leaves the container marked as modified.
		if (saved) {
			setModified(false);
		}
		return saved;
	}
}
