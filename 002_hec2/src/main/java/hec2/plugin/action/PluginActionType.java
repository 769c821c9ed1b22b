package hec2.plugin.action;

/**
 * The kinds of plugin action: an edit action, an output action, or a group of output actions.
 */
public enum PluginActionType {
	EDIT, OUTPUT, GROUP
}
