/*
 * Reads JDOM documents from readers or RmaFiles and writes them pretty-printed, returning null or
 * false instead of throwing. The RmaFile load checks that the file exists, then passes the file's
 * reader to the Reader overload, which closes it. The typed getters turn a missing or unreadable
 * child text or attribute into the caller's default.
 */
package com.ixnebex.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.ixnebex.io.RmaFile;

/**
 * JDOM helpers: documents read from and written to files, and typed child and attribute values
 * with defaults.
 */
public class XMLUtilities {

	private static final Logger LOGGER = Logger.getLogger(XMLUtilities.class.getName());

	private XMLUtilities() {
	}

	/**
	 * @return the document, or null when the reader is null or does not hold XML
	 */
	public static Document loadDocument(Reader reader) {
		if (reader == null) {
			return null;
		}
		try {
			return new SAXBuilder().build(reader);
		} catch (JDOMException | IOException e) {
			LOGGER.log(Level.WARNING, "loadDocument:" + e);
			return null;
		} finally {
			// The reader is closed whether or not parsing succeeds, and errors from closing are
			// ignored.
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The cast selects the Reader overload; without it the call would resolve to this method and
	 * recurse.
	 */
	public static Document loadDocument(BufferedReader reader) {
		return loadDocument((Reader) reader);
	}

	/**
	 * @return the document, or null when the file is missing or does not hold XML
	 */
	public static Document loadDocument(RmaFile file) {
		if (file == null || !file.exists()) {
			return null;
		}
		return loadDocument(file.getBufferedReader());
	}

	/**
	 * @return true when the document was written
	 */
	public static boolean saveDocument(Document doc, RmaFile file) {
		// Unlike loadDocument, this needs a non-null file; a null writer means the file cannot be
		// opened, and the method returns false.
		BufferedWriter writer = file.getBufferedWriter();
		if (writer == null) {
			return false;
		}
		// try-with-resources closes the writer even when output throws.
		try (BufferedWriter w = writer) {
			new XMLOutputter(Format.getPrettyFormat()).output(doc, w);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "saveDocument:" + file.getAbsolutePath() + " " + e);
			return false;
		}
	}

	/**
	 * The text is not trimmed, and a child that is present but empty gives "" rather than the
	 * default.
	 */
	public static String getChildElementAsString(Element parent, String childName, String defaultValue) {
		Element child = parent.getChild(childName);
		return child == null ? defaultValue : child.getText();
	}

	/**
	 * @param trim whether to trim the text
	 */
	public static String getChildElementAsString(Element parent, String childName, boolean trim, String defaultValue) {
		Element child = parent.getChild(childName);
		if (child == null) {
			return defaultValue;
		}
		return trim ? child.getTextTrim() : child.getText();
	}

	public static boolean getChildElementAsBoolean(Element parent, String childName, boolean defaultValue) {
		// Missing or blank text gives the default; any other text except "true" (in any case)
		// gives false, so "yes" reads as false.
		String text = getChildElementAsString(parent, childName, true, null);
		return text == null || text.isEmpty() ? defaultValue : Boolean.parseBoolean(text);
	}

	public static int getAttributeValueAsInt(Element el, String name, int defaultValue) {
		try {
			// A missing attribute makes the trim throw NullPointerException, which maps to the
			// default; " 12 " gives 12, while "1.5" gives the default.
			return Integer.parseInt(el.getAttributeValue(name).trim());
		} catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}

	public static double getAttributeValueAsDouble(Element el, String name, double defaultValue) {
		try {
			// The same rules as the int getter; "NaN" and "Infinity" parse as those double values.
			return Double.parseDouble(el.getAttributeValue(name).trim());
		} catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean getAttributeValueAsBoolean(Element el, String name, boolean defaultValue) {
		String value = el.getAttributeValue(name);
		// The value is trimmed, so " true " reads as true.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static void setAttributeValueAsDouble(Element el, String name, double value) {
		// Double.toString may give exponent form, such as "1.0E7" for 10000000.0, and parseDouble
		// reads that back.
		el.setAttribute(name, Double.toString(value));
	}
}
