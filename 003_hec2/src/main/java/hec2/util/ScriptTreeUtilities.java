/*
 * Reads the script tree XML file named by the single argument and writes the class files of its
 * scripts to a comma-separated properties file beside it. It does nothing unless the root element
 * is named "root" and has exactly one child. For each child of that child, the first class
 * attribute becomes a path ending in .java. Any other argument count, or a file or document that
 * cannot be loaded, ends the run without output.
 */
package hec2.util;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class ScriptTreeUtilities {

	public static final String ROOT = "root";

	public static void main(String args[]) {

		if (args.length == 1) {
			String scriptFileTreeXML = args[0];

			RmaFile scriptFileTreeXMLFile = FileManagerImpl.getFileManager().getFile(scriptFileTreeXML, false);
			if (scriptFileTreeXMLFile == null) {
				return;
			}	
			Document document = XMLUtilities.loadDocument(scriptFileTreeXMLFile);
			if (document == null) {
				return;
			}
			Element rootElement = document.getRootElement();
			if (rootElement != null) {
				if (!ROOT.equals(rootElement.getName())) {
					return;
				} else {
					if (rootElement.getChildren().size() == 1) {
						Element menuItemElement = (Element) rootElement.getChildren().get(0);
						List kids = menuItemElement.getChildren();
						PrintWriter tableWriter = null;
						System.out.println("readScriptTreeXmlFile():parsing Script Tree Xml file " + scriptFileTreeXMLFile.getAbsolutePath());
						
						try{
							// write the script class file names next to the xml file
							String xmlPath = scriptFileTreeXMLFile.getAbsolutePath();
							int extension = xmlPath.toLowerCase().lastIndexOf(".xml");
							// The output name replaces the last ".xml" in the path, found without
							// regard to case, so "tree.XML" gives "treeFile.properties"; a path
							// with no ".xml" has "File.properties" added to the whole path.
							tableWriter = new PrintWriter(new FileWriter(xmlPath.substring(0, extension < 0 ? xmlPath.length() : extension)+"File.properties"));
							for (int i = 0; i < kids.size(); ++i) {
								Element last = (Element) kids.get(i);
								for (int j = 0; j < last.getAttributes().size(); j++) {
									// Matches the attribute by the text form of JDOM's Attribute,
									// so only an attribute named exactly class is used.
									if (last.getAttributes().get(j).toString().startsWith("[Attribute: class=")) {
										// For class="a.b.Script" the text "[Attribute:
										// class="a.b.Script"]" becomes "a/b/Script.java,", and
										// every entry, the last included, ends with a comma.
										tableWriter.print(last.getAttributes().get(j).toString().replace("[Attribute: class=\"", "").replace(".", "/").replace("\"]", ".java") + ",");
										break;
									}
								}
							}
						}catch(IOException ie){
							ie.printStackTrace();
						}finally{
							// The writer is closed even when writing fails, which flushes whatever
							// was printed.
							if(tableWriter != null){
								tableWriter.close();
							}
						}
					}
				}
			}
		}
	}
}
