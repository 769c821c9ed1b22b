package hec2.wat.action;

import hec2.map.GraphicElement;
import hec2.plugin.SimplePlugin;
import hec2.plugin.action.AbstractGraphicElementEditAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The edit action that GraphicElementActionFactory makes for a map element by default. Its Edit
 * opens the editor of the plugin whose name is the element's program name, among the plugins
 * registered here with addPlugin.
 */
public class GraphicElementEditAction extends AbstractGraphicElementEditAction {

	private static final long serialVersionUID = 1L;

	/** The plugins whose elements can be edited, in the order registered. */
	private static final List<SimplePlugin> _plugins = new CopyOnWriteArrayList<SimplePlugin>();

	public GraphicElementEditAction(GraphicElement element) {
		super(element);
	}

	/**
	 * Registers a plugin, so that Edit on its elements opens its editor. A plugin registered twice
	 * is kept once.
	 */
	public static void addPlugin(SimplePlugin plugin) {
		if (plugin != null && !_plugins.contains(plugin)) {
			_plugins.add(plugin);
		}
	}

	public static void removePlugin(SimplePlugin plugin) {
		_plugins.remove(plugin);
	}

	/**
	 * @return the first registered plugin named programName, or null
	 */
	@Override
	protected SimplePlugin getPlugin(String programName) {
		for (SimplePlugin plugin : _plugins) {
			if (plugin.getName() != null && plugin.getName().equals(programName)) {
				return plugin;
			}
		}
		return null;
	}
}
