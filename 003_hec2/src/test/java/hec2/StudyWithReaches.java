package hec2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import hec2.watershed.model.StudyProject;

import java.nio.file.Path;
import java.util.Arrays;

/**
 * Test set-up shared by the study tests: a study project "Study" in a folder, with the stream
 * alignment "Streams" of the reaches given (by default Upper (0,100)-(50,60)-(100,0) and Tributary
 * (0,0)-(50,60)), saved and closed.
 */
public final class StudyWithReaches {

	private StudyWithReaches() {
	}

	public static Project create(Path dir) {
		return create(dir, reach("Upper", 0, new WorldPt(0, 100), new WorldPt(50, 60), new WorldPt(100, 0)),
				reach("Tributary", 1, new WorldPt(0, 0), new WorldPt(50, 60)));
	}

	public static Project create(Path dir, StreamElement... reaches) {
		Project made = Project.createProject(dir.toString(), "Study", StudyProject.class.getName());
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
		Arrays.stream(reaches).forEach(streams::addReach);
		made.addManager(streams, "Streams.sa");
		assertTrue(made.save());
		made.close();
		return made;
	}

	/** A reach through the points. */
	public static StreamElement reach(String name, int index, WorldPt... pts) {
		StreamPolyLine line = new StreamPolyLine();
		line.pts.addAll(Arrays.asList(pts));
		return new StreamElement(name, index, line);
	}
}
