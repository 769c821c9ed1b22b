/*
 * Tests FindHecApp.main by capturing what it prints. One test writes two RegistryInfo entries with
 * writeData into a config folder that does not exist yet, then points the InstallInfo.directory
 * property there. It checks an exact version, a version with + that gives the highest match, and a
 * + version above every entry. The other test points the property at a missing folder and puts
 * keys in a Preferences node, and expects main to report them.
 */
package hec2.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.prefs.Preferences;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Finds installed versions from the override file config/ResSim.installInfo and, without it, from the stand-in registry. */
class FindHecAppTest {
	@TempDir Path dir;

	@AfterEach
	void clearDirectory() {
		// The system property is global to the JVM, so clearing it keeps one test's folder from
		// reaching the other.
		System.clearProperty("InstallInfo.directory");
	}

	/** Runs the call and gives what it printed. */
	static String run(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush means everything printed is in bytes when the stream is swapped back; the
		// finally restores System.out even if main throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	private static RegistryInfo info(String version, String location) {
		RegistryInfo info = new RegistryInfo();
		// Only name, version and location are set; the name is HEC-ResSim plus the version, for
		// example HEC-ResSim 3.1.
		info.setAppName("HEC-ResSim " + version);
		info.setAppVersion(version);
		info.setAppLocation(location);
		return info;
	}

	@Test
	void exactAndAtLeastVersionsFromTheOverrideFile() {
		String v31 = dir.resolve("ResSim31").toString(), v33 = dir.resolve("ResSim33").toString();
		Path config = dir.resolve("config");
		// a new file in a folder not made yet
		assertTrue(FindHecApp.writeData(Arrays.asList(info("3.1", v31), info("3.3", v33)),
				config.resolve("ResSim.installInfo").toString(), "ResSim"));
		System.setProperty("InstallInfo.directory", config.toString());

		String exact = run(() -> FindHecApp.main(new String[] {"ResSim", "3.1"}));
		assertTrue(exact.contains("App Version  :3.1\n") && exact.contains("App Location :" + v31 + "\n"), exact);
		// 3.1+ asks for at least 3.1; of the entries 3.1 and 3.3, the output must name 3.3 and its
		// folder.
		String atLeast = run(() -> FindHecApp.main(new String[] {"ResSim", "3.1+"}));
		assertTrue(atLeast.contains("App Version  :3.3\n") && atLeast.contains("App Location :" + v33 + "\n"), atLeast);
		String above = run(() -> FindHecApp.main(new String[] {"ResSim", "3.4+"}));
		assertTrue(above.contains("main:No registry info found for ResSim version 3.4+"), above);
	}

	@Test
	void withoutOverrideFileReadsTheRegistry() throws Exception {
		System.setProperty("InstallInfo.directory", dir.resolve("none").toString());
		Preferences key = Preferences.userRoot().node("com/registry/HKEY_LOCAL_MACHINE/SOFTWARE/Wow6432Node/Microsoft/Windows/"
				+ "CurrentVersion/Uninstall/HEC-ResSim 3.1");
		key.put("DisplayName", "HEC-ResSim 3.1");
		key.put("DisplayVersion", "3.1.0");
		key.put("InstallLocation", "/opt/ResSim31");
		try {
			String out = run(() -> FindHecApp.main(new String[] {"ResSim", "3.1"}));
			assertTrue(out.contains("App Version  :3.1.0\n") && out.contains("App Location :/opt/ResSim31\n"), out);
		} finally {
			// removeNode runs in finally so the node is left out of the user preferences even when
			// the assertion fails.
			key.removeNode();
		}
	}
}
