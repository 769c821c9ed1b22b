package hec2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import hec2.watershed.model.StudyProject;

import java.nio.file.Path;
import java.util.List;

/**
 * Test set-up shared by the study tests: a study project "Study" in a folder, with the stream
 * alignment "Streams" of the reaches Upper (0,100)-(50,60)-(100,0) and Tributary (0,0)-(50,60),
 * saved and closed.
 */
public final class TwoReachStudy {

	private TwoReachStudy() {
	}

	public static Project create(Path dir) {
		Project made = Project.createProject(dir.toString(), "Study", StudyProject.class.getName());
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
		StreamPolyLine upper = new StreamPolyLine(), tributary = new StreamPolyLine();
		upper.pts.addAll(List.of(new WorldPt(0, 100), new WorldPt(50, 60), new WorldPt(100, 0)));
		tributary.pts.addAll(List.of(new WorldPt(0, 0), new WorldPt(50, 60)));
		streams.addReach(new StreamElement("Upper", 0, upper));
		streams.addReach(new StreamElement("Tributary", 1, tributary));
		made.addManager(streams, "Streams.sa");
		assertTrue(made.save());
		made.close();
		return made;
	}
}
