package hec2.plugin;

/**
 * A plugin could not do what was asked of it, for example open a project that has no workspace
 * file.
 */
public class PluginException extends Exception {

	private static final long serialVersionUID = 1L;

	public PluginException(String message) {
		super(message);
	}
}
