package examples.plugin;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapPanel;

import hec2.map.GraphicElement;
import hec2.plugin.action.GraphicElementAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.action.WrapperAction;
import hec2.plugin.map.AbstractGraphicElementMouseHandler;

import javax.swing.JMenuItem;

/**
 * The example plugin's handler of clicks on its map elements: outputs are for the simulation
 * named, always enabled; a double-click edits the element.
 */
public class ElementsMouseHandler extends AbstractGraphicElementMouseHandler {

	private static final long serialVersionUID = 1L;

	private final String _simulation;

	public ElementsMouseHandler(MapPanel mapPanel, String simulation) {
		super(mapPanel);
		_simulation = simulation;
	}

	@Override
	protected boolean isActionEnabled(OutputElement action) {
		return true;
	}

	@Override
	protected void configureOutputAction(OutputElement action) {
		action.setSimulationName(_simulation);
	}

	/**
	 * Edits the element as the popup's Edit item does, which tells the edit listeners.
	 */
	@Override
	public boolean objectDoubleClick(NamedType obj, LocalPt pt) {
		GraphicElementAction edit = ((GraphicElement) obj).getEditAction();
		if (edit != null) {
			JMenuItem item = new JMenuItem(new WrapperAction(edit));
			item.addActionListener(this);
			item.doClick(0);
		}
		return edit != null;
	}
}
