package hec.watershed.model;

import hec.model.DataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a named group
 * of a study's computation points. The default layer holds every computation point.
 */
public class ComputationPointLayer extends DataObject {

	private static final long serialVersionUID = 1L;

	private boolean _isDefaultLayer;
	private final List<Integer> _computationPointIds = new ArrayList<Integer>();

	public ComputationPointLayer() {
	}

	public boolean isDefaultLayer() {
		return _isDefaultLayer;
	}

	public void setIsDefaultLayer(boolean isDefault) {
		_isDefaultLayer = isDefault;
	}

	/** Puts the point in this layer. */
	public void addComputationPoint(ComputationPoint cp) {
		if (!_computationPointIds.contains(cp.getId())) {
			_computationPointIds.add(cp.getId());
			setModified(true);
		}
	}

	/** Whether the point is in this layer; the default layer holds every point. */
	public boolean contains(ComputationPoint cp) {
		return cp != null && (_isDefaultLayer || _computationPointIds.contains(cp.getId()));
	}
}
