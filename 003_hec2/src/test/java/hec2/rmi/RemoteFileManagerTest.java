/*
 * Before each test, starts a file server on a free local port, serving a temporary folder with one
 * user listed in a users file. A RemoteFileManager is connected to it through the server's file
 * manager and login URLs, and the server is stopped after each test. The tests check pattern and
 * recursive listing, the drive list and refusal of paths above the served root. They also cover
 * single locking, copying and deleting files and folders, and reading, writing and appending files
 * from getFile. Each result is checked against the real files in the served folder.
 */
package hec2.rmi;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;
import hec.csinterface.StandInServer;
import hec.io.FileLock;
import hec.io.Identifier;
import hec2.rmi.a.RemoteFileManager;
import hec2.rmi.b.RmiServerInfo;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.jdom.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The remote file manager against the stand-in file server. */
class RemoteFileManagerTest {
	@TempDir Path dir;
	private Path root;
	private StandInServer server;
	private RemoteFileManager files;

	@BeforeEach
	void startServer() throws Exception {
		// "served" is the server's root; users.txt sits beside it, so it is never listed.
		root = Files.createDirectories(dir.resolve("served"));
		Files.writeString(dir.resolve("users.txt"), "alice secret\n");
		Files.createDirectories(root.resolve("proj/maps"));
		Files.writeString(root.resolve("proj/Study.prj"), "<Project name=\"Study\" />");
		Files.writeString(root.resolve("proj/notes.txt"), "notes");
		Files.writeString(root.resolve("proj/maps/rivers.prj"), "GEOGCS");
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed by
		// try-with-resources so the server can bind that port itself.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = new StandInServer(port, dir.resolve("users.txt").toFile(), root.toFile());
		// The Browser is given a supplier of the user name listed in users.txt, and connect must
		// then succeed against the server.
		new Browser(() -> "alice");
		files = new RemoteFileManager(new RmiServerInfo(server.getUrl("RmiFileManager"), server.getUrl("RmiLogin")));
		assertTrue(files.connect());
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	private static List<String> paths(List<Identifier> ids) {
		return ids.stream().map(Identifier::getPath).collect(Collectors.toList());
	}

	@Test
	void listsAndCopiesFilesOnTheServer() throws Exception {
		// Without recursion "*.prj" gives the project file and the maps folder but not notes.txt.
		// With recursion and ".prj" the file inside maps is found and the folder itself is left
		// out.
		assertEquals(List.of("/proj/Study.prj", "/proj/maps"), paths(files.getFileList("/proj", "*.prj")));
		assertEquals(List.of("/proj/Study.prj", "/proj/maps/rivers.prj"), paths(files.getFileList("/proj", ".prj", true)));
		assertEquals(List.of("/"), paths(files.getDriveList()));
		// A path climbing above the root gives null instead of a list.
		assertNull(files.getFileList("/../..", null), "nothing outside the served folder");
		Identifier study = new Identifier("/proj/Study.prj");
		// A second lock on a file already locked is refused; unlockFile releases it.
		assertTrue(files.lockFile(study, new FileLock()));
		assertFalse(files.lockFile(study, new FileLock()), "locked once at a time");
		assertTrue(files.unlockFile(study, new FileLock()));

		// "/copy" does not exist yet, so copyFile must create the folder.
		assertTrue(files.copyFile(files.getFile("/proj/Study.prj"), files.getFile("/copy/Study.prj")));
		assertEquals("<Project name=\"Study\" />", Files.readString(root.resolve("copy/Study.prj")));
		assertTrue(files.copyDirectory("/proj", "/backup", null, null));
		assertEquals("GEOGCS", Files.readString(root.resolve("backup/maps/rivers.prj")));
		// The java.io.File carries a server path taken from the served root, and deleteDirectory
		// must remove the folder with everything in it.
		assertTrue(files.deleteDirectory(new java.io.File("/backup")));
		assertFalse(Files.exists(root.resolve("backup")));
	}

	@Test
	void readsAndWritesAFileThroughGetFile() throws Exception {
		// With makeDir false the existing file is opened from the server and reports itself as
		// networked.
		RmaFile file = files.getFile("/proj/Study.prj", false);
		assertNotNull(file, "getFile(path, makeDir) gives the opened file");
		assertTrue(file.isNetworked());
		Document doc = XMLUtilities.loadDocument(file);
		assertEquals("Study", doc.getRootElement().getAttributeValue("name"));

		doc.getRootElement().setAttribute("name", "Changed");
		assertTrue(XMLUtilities.saveDocument(doc, file));
		assertTrue(Files.readString(root.resolve("proj/Study.prj")).contains("name=\"Changed\""));

		// With makeDir true the missing "new" folder is made, so the file can be written there;
		// the file exists only after setByteArray, and appendByteArray adds to it.
		RmaFile created = files.getFile("/proj/new/list.txt", true);
		assertFalse(created.exists());
		assertTrue(created.setByteArray("one\n".getBytes()));
		assertTrue(created.appendByteArray("two\n".getBytes()));
		assertEquals("one\ntwo\n", Files.readString(root.resolve("proj/new/list.txt")));
		assertTrue(files.fileExists("/proj/new/list.txt"));
		assertTrue(files.createDirectory("/proj/empty"));
		assertTrue(Files.isDirectory(root.resolve("proj/empty")));
	}
}
