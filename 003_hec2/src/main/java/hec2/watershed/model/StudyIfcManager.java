package hec2.watershed.model;

/**
 * The study of a study project: it creates and finds the study's objects through the project's
 * managers (see AbstractStudyIfcManager), and keeps its condition, alignment name and node
 * counter in its file.
 */
public class StudyIfcManager extends AbstractStudyIfcManager {

	private static final long serialVersionUID = 1L;

	public StudyIfcManager() {
	}
}
