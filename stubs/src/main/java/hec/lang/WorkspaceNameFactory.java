package hec.lang;

/**
 * Stand-in for the maker's program naming rules (hec.lang, served nowhere): the workspace name
 * of a model program, the short name its files are kept under ("HEC-RAS" and "RAS" both give
 * "RAS").
 */
public final class WorkspaceNameFactory {

	private static final String PREFIX = "HEC-";

	private WorkspaceNameFactory() {
	}

	/**
	 * @param programName the name of a program
	 * @return the name without a leading "HEC-" (in any case), trimmed; null for null
	 */
	public static String getWorkspaceName(String programName) {
		if (programName == null) {
			return null;
		}
		String name = programName.trim();
		if (name.regionMatches(true, 0, PREFIX, 0, PREFIX.length())) {
			name = name.substring(PREFIX.length());
		}
		return name;
	}
}
