package hec.watershed.model;

import java.util.List;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): holds a
 * study's conditions.
 */
public interface ConditionContainer {

	/** The conditions that hold the project (never null). */
	List<Condition> getConditionsForProject(Project project);

	/** Takes the project out of every condition. */
	void deleteProject(Project project);
}
