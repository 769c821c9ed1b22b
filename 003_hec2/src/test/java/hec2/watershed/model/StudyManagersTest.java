/*
 * Builds a study project with one stream in a temporary directory and exercises the study's
 * managers without any window. The main test adds one object of each kind through the open study,
 * saves and closes, then reopens from the file and finds each object again by location or by name.
 * It also checks that the study condition lists the six project kinds in the order they were
 * added. The other tests cover the name a channel modification gets from its id and the default
 * computation point layer.
 */
package hec2.watershed.model;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPointLayer;
import hec.watershed.model.Levee;
import hec.watershed.model.StoragePool;
import hec.watershed.model.Study;
import hec.watershed.model.StudyIfc;
import hec.watershed.model.StreamSegmentIdentifier;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The study's managers: creation with the study project, the study's add methods, save and reopen. */
class StudyManagersTest {

	/**
	 * JUnit makes a fresh directory for each test and removes it afterwards.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void close() {
		Project.getCurrentProject().close();
	}

	/**
	 * Corners run counter-clockwise from the south-west of a square of side 2 * half; square(0,
	 * 80, 10) spans e -10 to 10 and n 70 to 90.
	 */
	private static WorldRegion square(double e, double n, double half) {
		WorldRegion r = new WorldRegion();
		r.pts.addAll(Arrays.asList(new WorldPt(e - half, n - half), new WorldPt(e + half, n - half),
				new WorldPt(e + half, n + half), new WorldPt(e - half, n + half)));
		return r;
	}

	private static StudyIfc openStudy(StudyProject p) {
		// The open study comes from the study manager registered under Study's class name.
		return ((StudyStudyManager) p.getCommonDataList(Study.class.getName())).getOpenStudy();
	}

	/** A stream "Main" running south from (0,100) to (0,0): station = northing. */
	private StudyProject newProject() {
		StudyProject p = (StudyProject) Project.createProject(dir.toString(), "Creek", StudyProject.class.getName());
		StreamAlignmentContainer sa = new StreamAlignmentContainer("Streams");
		StreamPolyLine line = new StreamPolyLine();
		line.pts.addAll(Arrays.asList(new WorldPt(0, 100), new WorldPt(0, 0)));
		sa.addReach(new StreamElement("Main", 1, line));
		// Registering the stream container as a manager under streams.xml puts the stream into the
		// project that the study reads.
		p.addManager(sa, "streams.xml");
		return p;
	}

	@Test
	void objectsOfEachKindAreSavedAndFoundAgain() {
		StudyProject p = newProject();
		StudyIfc study = openStudy(p);
		assertNotNull(study);
		assertNotNull(study.addCompPt(new WorldPt(3, 10), false, "CP", ""));
		// The reservoir square spans n 70 to 90 with its node at (0, 90); the diversion runs from
		// (0, 50) through (15, 55) to (30, 50).
		assertNotNull(study.createReservoir(square(0, 80, 10), List.of(study.createNode(new WorldPt(0, 90))), 100, "Res", ""));
		assertNotNull(study.createDiversion(study.createNode(new WorldPt(0, 50)), study.createNode(new WorldPt(30, 50)),
				List.of(new WorldPt(15, 55)), 0.5, 1, "Div", ""));
		assertNotNull(study.addImpactArea(square(20, 20, 5), "IA", ""));
		// The name is built from the asked id, so 7 gives ImpactArea7.
		var asked = ((AbstractStudyIfcManager) study).addImpactArea(square(60, 60, 5), 7);
		assertEquals("ImpactArea7 7", asked.getName() + " " + asked.getId(), "the id asked for");
		// The levee covers Main from station 60 to 40, and the channel modification covers 30 to
		// 10.
		assertNotNull(study.addLevee(List.of(new StreamSegmentIdentifier("Main", 1, 60, 40)), 1, 1, "Lev", ""));
		assertNotNull(study.addChannelMod("Main", 1, 1, 30, 10, "CM", ""));
		assertNotNull(study.addOtherProject(new WorldPt(-2, 15), "OP", ""));
		assertNotNull(study.addStoragePool(square(-40, 40, 5), "SP", ""));
		String file = p.getProjectFile();
		assertTrue(p.save());
		p.close();

		StudyProject q = (StudyProject) Project.openProject(file);
		StudyIfc s = openStudy(q);
		// (0, 10) with tolerance 0.5 finds the point added at (3, 10), so the point was placed on
		// the stream.
		assertEquals("CP", s.findCompPt(new WorldPt(0, 10), 0.5).getName());
		assertEquals("Main", s.findCompPt(new WorldPt(0, 10), 0.5).getStreamName());
		// (3, 78) lies inside the reservoir square, (8, 53) within 1 of the diversion's first leg,
		// and (21, 19) inside the impact area.
		assertEquals("Res", s.findReservoir(new WorldPt(3, 78)).getName());
		assertEquals("Main", s.findReservoir(new WorldPt(3, 78)).getStreamSegmentVector().get(0).streamName);
		assertEquals("Div", s.findDiversion(new WorldPt(8, 53), 1).getName());
		assertEquals("IA", s.findImpactArea(new WorldPt(21, 19), 0).getName());
		assertEquals("OP", s.findOtherProject(new WorldPt(0, 15), 0.5, true).getName());
		Levee lev = (Levee) q.getCommonDataList(Levee.class.getName()).getObject("Lev");
		// The levee's line is built from its stations on the alignment; 60 to 40 on a straight
		// stream gives two points.
		assertEquals(2, lev.getLine(s.getAlignment()).pts.size());
		ChannelMod cm = (ChannelMod) q.getCommonDataList(ChannelMod.class.getName()).getObject("CM");
		assertEquals(30, cm.getStartStation());
		assertEquals("SP", q.getCommonDataList(StoragePool.class.getName()).getObjects()[0].getName());
		assertTrue(s.getCondition().isStudyCondition());
		// The computation point and the impact areas are not in the condition; only the six
		// project kinds are, in the order they were added.
		assertEquals(List.of("Res", "Div", "Lev", "CM", "OP", "SP"),
				s.getCondition().getProjects().stream().map(x -> x.getName()).toList());
		assertTrue(s.getCondition().getProjects().stream().allMatch(x -> x.isExisting()));
	}

	@Test
	void unnamedChannelModIsNamedByItsId() {
		ChannelModManager m = new ChannelModManager();
		m.addChannelMod("Main", 1, 1, 30, 10, "Deepening", "");
		ChannelMod cm = m.addChannelMod("Main", 1, 1, 20, 0, null, null);
		// With a null name, the second modification is named from its id, 2, and stored under that
		// name.
		assertEquals("ChannelMod2", cm.getName());
		assertSame(cm, m.getObject("ChannelMod2"));
	}

	@Test
	void defaultLayerIsMadeOnceOnSetProject() {
		StudyProject p = newProject();
		ComputationPointLayerManager m = (ComputationPointLayerManager) p.getCommonDataList(ComputationPointLayer.class.getName());
		// Calling setProject here must still leave exactly one layer, the default.
		m.setProject(p);
		assertEquals(1, m.getObjects().length);
		ComputationPointLayer layer = m.getDefaultLayer();
		assertEquals("All Computation Points", layer.getName());
		// The default layer is listed when true is passed and left out when false.
		assertEquals(List.of(layer), m.getCompPointLayers(true));
		assertEquals(List.of(), m.getCompPointLayers(false));
		String file = p.getProjectFile();
		assertTrue(p.save());
		p.close();
		Project q = Project.openProject(file);
		// Reopening must load the one saved layer without adding another default.
		assertEquals(1, ((StudyProject) q).getCommonDataList(ComputationPointLayer.class.getName()).getObjects().length);
	}
}
