package hec2.plugin;

/**
 * Naming rules for model programs and the model part of DSS F-parts. A record written by a model
 * alternative carries an F-part ending in ":model-alternative" (e.g. "sim1:ap1:ResSim-Alt1"),
 * which {@link DynamicLinkage#fixPathPart(String)} finds, ignoring case, and replaces.
 */
public final class WatNames {

	/** The prefix of full program names that short names leave out. */
	private static final String PROGRAM_PREFIX = "HEC-";

	private WatNames() {
	}

	/**
	 * The short name of a program: the name without a leading "HEC-" (ignoring case) and without
	 * blanks, e.g. "HEC-ResSim" and "ResSim" give "ResSim", "HEC-RAS" gives "RAS".
	 * @param programName the program's name (null gives null)
	 */
	public static String getWatShortProgramName(String programName) {
		if (programName == null) {
			return null;
		}
		String name = programName.trim();
		if (name.regionMatches(true, 0, PROGRAM_PREFIX, 0, PROGRAM_PREFIX.length())) {
			name = name.substring(PROGRAM_PREFIX.length());
		}
		return name.replace(" ", "");
	}

	/**
	 * The model part of an F-part: the short program name and the alternative joined by '-', the
	 * form DynamicLinkage compares against, e.g. ("HEC-ResSim", "base") gives "ResSim-base".
	 */
	public static String getWatFPartModelPart(String model, String alt) {
		return getWatShortProgramName(model) + "-" + alt;
	}
}
