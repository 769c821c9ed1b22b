package hec.io;

import org.jdom.Element;

/**
 * Stand-in for the maker's serialization contract (hec.io, served nowhere): an object that
 * writes itself to, and reads itself back from, the attributes and children of an XML element.
 */
public interface AsciiSerializable {

	/**
	 * Writes this object into the element.
	 * @return true when written
	 */
	boolean saveData(Element element);

	/**
	 * Reads this object from an element written by saveData.
	 * @return true when read
	 */
	boolean readData(Element element);
}
