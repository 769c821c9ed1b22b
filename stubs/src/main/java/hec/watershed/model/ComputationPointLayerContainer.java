package hec.watershed.model;

import java.util.List;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): holds a
 * study's computation point layers.
 */
public interface ComputationPointLayerContainer {

	/** The layers that hold the point (never null). */
	List<ComputationPointLayer> getLayersForComputationPoint(ComputationPoint cp);

	/** The layers, the default layer first when it is included. */
	List<ComputationPointLayer> getCompPointLayers(boolean includeDefaultLayer);

	/** The default layer, or null. */
	ComputationPointLayer getDefaultLayer();
}
