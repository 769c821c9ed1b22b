package hec2.plugin;

import com.ixnebex.util.XMLUtilities;

import hec2.plugin.editors.modellinking.ModelAltPair;

import java.io.Serializable;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * class to maintain information about a particular dynamic link.
 *
 */
public class DynamicLinkage implements Serializable, Cloneable {
	private String _existingModelName;
	private String _existingAltName;
	private String _newModelName;
	private String _newAltName;
	/**
	 * bean constructor.
	 */
	public DynamicLinkage() {
	}
	/**
	 * set the "from" (existing) values for the dynamic link for this object.
	 * The "to" (i.e. new) values are not set.
	 * @param modelName model name
	 * @param altName alternative name
	 */
	public void setExistingModel(String modelName, String altName) {
		_existingModelName = modelName;
		_existingAltName = altName;
	}
	/**
	 * set the new values for the dynamic link for this object.
	 * The model and alternative names get set (both cleared when pair is null).
	 * The "from" (i.e. existing) values are not set.
	 * @param pair the ModelAltPair to which we are being dynamically linked.
	 */
	public void setNewModel(ModelAltPair pair) {
		if (pair != null) {
			// The new model name is stored in the form WatNames.getWatShortProgramName gives it.
			// The existing model name is stored exactly as passed in.
			_newModelName = WatNames.getWatShortProgramName(pair.model.getName());
			_newAltName = pair.alternative.getName();
		} else {
			_newModelName = null;
			_newAltName = null;
		}
	}
	/**
	 * save object state into an XML element.
	 * @param nbdElement parent xml element.
	 */
	public void saveData(Element nbdElement) {
		if (nbdElement == null) {
			return;
		}
		// Each call appends another DynamicLinkage child to the parent. If it is called twice on
		// the same parent, loadData reads only the first child, because getChild returns the first
		// match.
		Element dlElement = new Element("DynamicLinkage");
		nbdElement.addContent(dlElement);
		Element element = new Element("ExistingModel");
		element.setText(_existingModelName);
		dlElement.addContent(element);

		element = new Element("ExistingAlt");
		element.setText(_existingAltName);
		dlElement.addContent(element);

		element = new Element("NewModel");
		element.setText(_newModelName);
		dlElement.addContent(element);

		element = new Element("NewAlt");
		element.setText(_newAltName);
		dlElement.addContent(element);
	}
	/**
	 * load object state from an XML element.
	 * @param inputElement xml element ("DynamicLinkage" or its parent)
	 * @return true if successful.
	 */
	public boolean loadData(Element inputElement) {
		Element element = inputElement;
		if (element == null) {
			return false;
		}
		// Accepts the DynamicLinkage element itself (name compared ignoring case) or the parent
		// that saveData wrote into.
		if (!"DynamicLinkage".equalsIgnoreCase(element.getName())) {
			element = inputElement.getChild("DynamicLinkage");
		}
		if (element == null) {
			return false;
		}
		// Each read passes the field's current value as the fallback for a missing child element.
		_existingModelName = XMLUtilities.getChildElementAsString(element, "ExistingModel", _existingModelName);
		_existingAltName = XMLUtilities.getChildElementAsString(element, "ExistingAlt", _existingAltName);
		_newModelName = XMLUtilities.getChildElementAsString(element, "NewModel", _newModelName);
		_newAltName = XMLUtilities.getChildElementAsString(element, "NewAlt", _newAltName);
		return true;
	}
	/**
	 * get the model name of the current (i.e. "from" or "existing" model).
	 * @return model name
	 */
	public String getExistingModelName() {
		return _existingModelName;
	}
	/**
	 * get the alternative name of the current (i.e. and "from" or "existing" model).
	 * @return alternative name
	 */
	public String getExistingAltName() {
		return _existingAltName;
	}
	/**
	 * string form of the current model in the linkage "modelname-altname".
	 * @return string containing modelname "-" altname
	 */
	public String getExistingString() {
		// A null name is joined as the text "null". For example, ResSim and Alt1 give
		// "ResSim-Alt1".
		return _existingModelName + "-" + _existingAltName;
	}
	/**
	 * get the new (i.e. "to") name.
	 * Only the model name is returned.
	 * @return model name string
	 */
	public String getNewModelName() {
		return _newModelName;
	}
	/**
	 * get the new (i.e. "to") alternative name.
	 * Only the alternative name is returned.
	 * @return alternative name string
	 */
	public String getNewAltName() {
		return _newAltName;
	}
	/**
	 * string representation
	 */
	@Override
	public String toString() {
		return _existingModelName + ":" + _existingAltName + "=>" + _newModelName + ":" + _newAltName;
	}
	/**
	 * get the fixed path part for a given path.
	 * 'this' is the linkage data.
	 * @param path input path pattern
	 * @return the path with this instance's new name substituted for the old one if
	 * the path matches. If the path does not match the linkage's old name, then null is returned,
	 * indicating the path doesn't need to be fixed.
	 */
	public String fixPathPart(String path) {
		if (path == null) {
			return null;
		}
		// A path needs at least two colons to be considered. "ResSim-alt2" has none, so it returns
		// null.
		if (RMAIO.countCharacters(path, ':') < 2) {
			return null;
		}
		// Matches ":" plus the existing string, ignoring case, and takes the last occurrence. With
		// existing ResSim/Alt1, "sim1:ap1:ResSim-alt1" matches at index 8. The result is
		// "sim1:ap1:" followed by the new FPart. Any text after the match is dropped.
		int index = path.toUpperCase().lastIndexOf(":" + getExistingString().toUpperCase());
		if (index > -1) {
			// The prefix is cut from the original path, so it keeps its case.
			String beginning = path.substring(0, index);
			String newFPart = buildNewFPart(_newModelName, _newAltName);
			return beginning.concat(":").concat(newFPart);
		}
		return null;
	}
	/**
	 * build the new FPart model part from the models and alternatives.
	 * Just calls WatNames.getWatFPartModelPart(modelName, altName).
	 * @param modelName model name
	 * @param altName alternative name
	 * @return returned string
	 */
	private String buildNewFPart(String modelName, String altName) {
		return WatNames.getWatFPartModelPart(modelName, altName);
	}

	/**
	 * clone this object.
	 */
	@Override
	public DynamicLinkage clone() {
		DynamicLinkage newObj;
		try {
			// This is a shallow copy; the four String fields are shared. Because the class
			// implements Cloneable, Object.clone does not throw here, and the catch only copies
			// the same fields by hand.
			newObj = (DynamicLinkage) super.clone();
		} catch (CloneNotSupportedException e) {
			newObj = new DynamicLinkage();
			newObj._existingAltName = _existingAltName;
			newObj._existingModelName = _existingModelName;
			newObj._newAltName = _newAltName;
			newObj._newModelName = _newModelName;
		}
		return newObj;
	}
	
	/**
	 * test driver.
	 * @param args command args (not used).
	 */
	public static void main(String[] args) {
		DynamicLinkage dl = new DynamicLinkage();
		dl.setExistingModel("ResSim", "Alt1");
		
		// The fields are set directly because setNewModel needs a ModelAltPair.
		dl._newModelName = "ResSim";
		dl._newAltName = "base";
		String fpart = "sim1:ap1:ResSim-alt1";
		String newFPart = dl.fixPathPart(fpart);
		System.out.println("main:fpart was ->" + fpart + "<- now ->" + newFPart + "<-");

		// Three colons here, and the existing string still matches. The "c:000001|" prefix is
		// kept.
		fpart = "c:000001|sim1:ap1:ResSim-alt1";
		newFPart = dl.fixPathPart(fpart);
		System.out.println("main:fpart was ->" + fpart + "<- now ->" + newFPart + "<-");

		
		// "ResSim-alt2" does not match "ResSim-Alt1", so the result is null.
		fpart = "sim1:ap1:ResSim-alt2";
		newFPart = dl.fixPathPart(fpart);
		System.out.println("main:fpart was ->" + fpart + "<- now ->" + newFPart + "<-");

		fpart = "ResSim-alt2";
		newFPart = dl.fixPathPart(fpart);
		System.out.println("main:fpart was ->" + fpart + "<- now ->" + newFPart + "<-");

		fpart = "c:000001|sim1:ap1:ResSim-alt2";
		newFPart = dl.fixPathPart(fpart);
		System.out.println("main:fpart was ->" + fpart + "<- now ->" + newFPart + "<-");
	}
	
}
