/*
 * Exercises the support classes that persist plugin data. TimeStepMapper writes a mapping file
 * under the project's rss folder, DataLocationIO writes data locations into a JDOM element and
 * known scalar values into a folder, WorkspaceFinder picks a workspace file from a folder, and
 * DynamicLinkage.main prints rewritten F-parts. Each test uses its own JUnit temporary folder, so
 * no file carries over between tests.
 */
package hec2.plugin.support;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.model.Project;

import hec2.model.*;
import hec2.plugin.DynamicLinkage;
import hec2.plugin.PluginException;
import hec2.plugin.java.*;
import hec2.plugin.model.ModelAlternative;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project's time step mapping, data locations and known scalar values saved and read back; the
 * workspace file of a folder; the F-parts rewritten by a dynamic link.
 */
class DataLocationsTest {

	@TempDir
	Path _dir;

	/**
	 * Owner given when saving; loads pass a different alternative to show the loaded locations
	 * take the one passed in.
	 */
	private final ModelAlternative _alt = new ModelAlternative("Base", "ResSim");

	/**
	 * Only locations with the Known compute type count as known values for DataLocationIO; the
	 * tests mix Known and Computed ones.
	 */
	private static ScalarDataLocation scalar(String name, String parameter, double value, DataLocationComputeType type) {
		ScalarDataLocation location = new ScalarDataLocation();
		location.setName(name);
		location.setParameter(parameter);
		location.setValue(value);
		location.setComputeType(type);
		return location;
	}

	@Test
	void timeStepMappingIsKeptInTheProject() {
		Project project = Project.createProject(_dir.toString(), "Study", null);
		try {
			TimeStepMapper mapper = new TimeStepMapper();
			mapper.setProject(project);
			// A fresh project has no mapping, so null comes back before any is set.
			assertNull(mapper.getMapping(_alt));
			mapper.setTimeStepInfo(_alt, new TimeStepInfo("1HOUR", 24));
			mapper.save();
			assertTrue(Files.exists(_dir.resolve("rss/timestepMapping.xml")));
			// A new mapper on the same project reads the saved file; the lookup uses Base with
			// another program and still gets the mapping.
			TimeStepMapper reloaded = new TimeStepMapper();
			reloaded.setProject(project);
			TimeStepInfo info = reloaded.getMapping(new ModelAlternative("Base", "RAS"));
			assertEquals("1HOUR 24", info.getTimeStep() + " " + info.getLookbackLength());
		} finally {
			project.close();
		}
	}

	@Test
	void dataLocationsAreSavedAndLoadedWithTheirClasses() {
		DataLocation dam = new DataLocation(_alt, "Dam", "sim.dss");
		dam.setDssPath("//DAM/FLOW//1HOUR/BASE/");
		dam.setParameter("Flow");
		List<DataLocation> locations = List.of(dam, new LocationDataLocation(_alt, "Gage", "sim.dss"),
				scalar("Pool", "Elev", 2.5, DataLocationComputeType.Known));
		Element parent = new Element("ModelAlternative");
		DataLocationIO.saveDataLocations(parent, locations);
		// Outputs go into the same parent element as the inputs, yet loadOutputDataLocations reads
		// back only Dam, and loadDataLocations only the three inputs.
		DataLocationIO.saveOutputDataLocations(parent, List.of(dam));
		ModelAlternative other = new ModelAlternative("Other", "ResSim");
		List<DataLocation> loaded = new ArrayList<DataLocation>();
		// Order and subclasses survive: plain DataLocation, then LocationDataLocation, then
		// ScalarDataLocation, each owned by other.
		DataLocationIO.loadDataLocations(parent, loaded, other);
		assertEquals(3, loaded.size());
		assertEquals("//DAM/FLOW//1HOUR/BASE/ Flow", loaded.get(0).getDssPath() + " " + loaded.get(0).getParameter());
		assertSame(other, loaded.get(0).getModelAlternative());
		assertEquals(DataLocationType.LOCATION, loaded.get(1).getType());
		ScalarDataLocation pool = (ScalarDataLocation) loaded.get(2);
		assertEquals(2.5, pool.getValue());
		assertEquals(DataLocationComputeType.Known, pool.getComputeType());
		List<DataLocation> outputs = new ArrayList<DataLocation>();
		DataLocationIO.loadOutputDataLocations(parent, outputs, other);
		assertEquals("Dam", outputs.get(0).getName());
	}

	@Test
	void knownScalarValuesAreReadBackAfterEverySave() {
		String dir = _dir.toString();
		ScalarDataLocation pool = scalar("Pool", "Elev", 100, DataLocationComputeType.Known);
		ScalarDataLocation start = scalar("Start", null, 3, DataLocationComputeType.Known);
		ScalarDataLocation flow = scalar("Flow", "Flow", 7, DataLocationComputeType.Computed);
		List<DataLocation> locations = List.of(pool, start, flow);
		// Only Known scalars are returned, in list order; the Computed flow is left out.
		assertEquals(List.of(pool, start), DataLocationIO.getKnownScalarDataLocations(locations));
		// Before any save the value reads as negative infinity; the Computed flow still reads so
		// after the save, as it is not written.
		assertEquals(Double.NEGATIVE_INFINITY, DataLocationIO.getKnownScalarLocationValue(pool, dir));
		assertTrue(DataLocationIO.saveKnownScalarDataLocations(locations, dir));
		assertEquals(100, DataLocationIO.getKnownScalarLocationValue(pool, dir));
		assertEquals(3, DataLocationIO.getKnownScalarLocationValue(start, dir));
		assertEquals(Double.NEGATIVE_INFINITY, DataLocationIO.getKnownScalarLocationValue(flow, dir));
		// A second save replaces the earlier value: 100 becomes 120.5.
		pool.setValue(120.5);
		assertTrue(DataLocationIO.saveKnownScalarDataLocations(locations, dir));
		assertEquals(120.5, DataLocationIO.getKnownScalarLocationValue(pool, dir));
	}

	@Test
	void workspaceFileIsFoundByNameOrFirstElseRefused() throws Exception {
		Files.createFile(_dir.resolve("Alpha.wksp"));
		Files.createFile(_dir.resolve("Basin.wksp"));
		FilenameFilter workspaces = (d, name) -> name.endsWith(".wksp");
		// The name match ignores case, BASIN finding Basin.wksp, and the result uses forward
		// slashes, hence the replace.
		String found = WorkspaceFinder.findWorkspaceFile("BASIN", _dir.toString(), workspaces);
		assertEquals(_dir.resolve("Basin.wksp").toString().replace('\\', '/'), found);
		// An unmatched name falls back to the first workspace, here Alpha.wksp.
		assertTrue(WorkspaceFinder.findWorkspaceFile("Other", _dir.toString(), workspaces).endsWith("/Alpha.wksp"));
		Path empty = Files.createDirectory(_dir.resolve("empty"));
		// A folder with no workspace file throws PluginException, even with a null filter.
		assertThrows(PluginException.class, () -> WorkspaceFinder.findWorkspaceFile("Basin", empty.toString(), null));
	}

	@Test
	void dynamicLinkageMainRewritesMatchingFParts() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Output is captured and System.out put back in finally, so a failing main still leaves
		// the console stream in place.
		System.setOut(new PrintStream(bytes, true));
		try {
			DynamicLinkage.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Each printed line must end with now ->value<-; the last three values print as null.
		String[] expected = {"sim1:ap1:ResSim-base", "c:000001|sim1:ap1:ResSim-base", "null", "null", "null"};
		String[] lines = bytes.toString().split("\\R");
		// The line count is checked first, so a missing or extra line fails before the per-line
		// checks.
		assertEquals(expected.length, lines.length);
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i].endsWith("now ->" + expected[i] + "<-"), lines[i]);
		}
	}
}
