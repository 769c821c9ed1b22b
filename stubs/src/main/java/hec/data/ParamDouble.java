package hec.data;

import java.io.Serializable;

/**
 * Stand-in for the maker's parameter value (hec.data, served nowhere): a number of a parameter
 * (an id of {@link Parameter}) in a unit system (rma.services.units.UnitsDisplayService.ENGLISH or
 * SI).
 */
public class ParamDouble implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double _value;
	private final int _parameterId;
	private final int _unitSystem;

	public ParamDouble(double value, int parameterId, int unitSystem) {
		_value = value;
		_parameterId = parameterId;
		_unitSystem = unitSystem;
	}

	public double getValue() {
		return _value;
	}

	public int getParameterId() {
		return _parameterId;
	}

	public int getUnitSystem() {
		return _unitSystem;
	}

	@Override
	public String toString() {
		return _value + " " + Parameter.getParamString(_parameterId);
	}
}
