package rma.services.units;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's units display service (rma.services, served nowhere): holds the
 * display unit system and the display scale factor of each parameter, and tells the registered
 * UnitsComponents of each change.
 */
public class UnitsDisplayService {

	public static final int ENGLISH = 1;
	public static final int SI = 2;

	private int _unitSystem = ENGLISH;
	private final Map<Integer, Double> _scaleFactors = new HashMap<>();
	private final List<UnitsComponent> _components = new ArrayList<>();

	public int getDisplayUnitsSystem() {
		return _unitSystem;
	}

	public void setDisplayUnitsSystem(int unitSystem) {
		_unitSystem = unitSystem;
		for (UnitsComponent c : new ArrayList<>(_components)) {
			c.setDisplayUnitsSystem(unitSystem);
		}
	}

	public void setDisplayScaleFactor(int paramCode, double scale) {
		_scaleFactors.put(paramCode, scale);
		for (UnitsComponent c : new ArrayList<>(_components)) {
			c.setDisplayScaleFactor(paramCode, scale);
		}
	}

	/** Registers the component and tells it the current system and scale factors. */
	public void addUnitsComponent(UnitsComponent c) {
		_components.add(c);
		c.setDisplayUnitsSystem(_unitSystem);
		_scaleFactors.forEach(c::setDisplayScaleFactor);
	}

	public void removeUnitsComponent(UnitsComponent c) {
		_components.remove(c);
	}
}
