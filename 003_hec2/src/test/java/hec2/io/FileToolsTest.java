/*
 * Three separate checks on small file tools, each inside the JUnit temporary folder. A version
 * file is written into a folder that does not exist yet and read back. The script tree utility's
 * main turns menu items of an XML file into a properties file of source paths. A HecFile wrapped
 * as an RmaFile is saved, loaded and appended through the XML utilities.
 */
package hec2.io;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.util.XMLUtilities;
import hec.io.HecFile;
import hec2.util.ScriptTreeUtilities;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The version file, the script tree list and a HecFile used as an RmaFile. */
class FileToolsTest {
	@TempDir Path dir;

	@Test
	void versionFileWrittenNewThenRead() throws Exception {
		// The "new" folder does not exist yet, so writeVersionFile must create it; the first line
		// written is a "#file saved at " header.
		String path = dir.resolve("new/version.txt").toString();
		VersionFile file = new VersionFile(path);
		file.setVersion("4.2.1");
		assertTrue(file.writeVersionFile());
		assertTrue(Files.readAllLines(Path.of(path)).get(0).startsWith("#file saved at "));
		assertEquals("4.2.1", new VersionFile(path).getVersion());
	}

	@Test
	void scriptTreeListsTheScriptClasses() throws Exception {
		Path xml = dir.resolve("MyTree.xml");
		Files.writeString(xml, "<root><menu name=\"Scripts\"><item class=\"com.acme.scripts.RunAll\" label=\"Run all\"/>"
				+ "<item label=\"separator\"/><item label=\"Report\" class=\"com.acme.Report\"/></menu></root>");
		// System.out is swapped for a buffer to capture main's output and restored in finally,
		// even when main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ScriptTreeUtilities.main(new String[] {xml.toString()});
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("parsing Script Tree Xml file " + xml), printed.toString());
		// The output is named after the XML file's base name plus "File.properties". Each class
		// attribute becomes a dotted-to-slashed path ending in ".java", each followed by a comma,
		// in document order whatever the attribute order. The separator item, having no class,
		// adds nothing.
		assertEquals("com/acme/scripts/RunAll.java,com/acme/Report.java,", Files.readString(dir.resolve("MyTreeFile.properties")));
	}

	@Test
	void hecFileReadAndWrittenAsAnRmaFile() throws Exception {
		String path = dir.resolve("data/study.xml").toString();
		RmaToHecFile file = new RmaToHecFile(new HecFile(path));
		// Neither the file nor its "data" folder exists before the first save.
		assertFalse(file.isFile());
		assertTrue(XMLUtilities.saveDocument(new Document(new Element("Study").setAttribute("name", "Upper")), file));
		assertTrue(file.isFile());
		assertEquals("Upper", XMLUtilities.loadDocument(file).getRootElement().getAttributeValue("name"));
		assertTrue(file.appendByteArray("<!-- end -->".getBytes()));
		// Read back through a fresh HecFile, so the appended bytes are seen as stored after the
		// saved document.
		String stored = new String(new HecFile(path).getByteArray());
		assertTrue(stored.contains("<Study name=\"Upper\"") && stored.endsWith("<!-- end -->"), stored);
	}
}
