package hec.watershed.client;

import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;

import java.util.StringJoiner;
import java.util.Vector;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): the
 * computation point report with a last column naming the layers, from
 * getComputationPointLayerDataList(), that each point belongs to.
 */
public abstract class AbstractCompPointLayerReport extends AbstractComputationPointReport {

	protected AbstractCompPointLayerReport() {
		setTitle("Computation Point Layers");
	}

	@Override
	protected String[] getColumnNames() {
		return new String[] {"Name", "Stream", "Station", "Location", "Layers"};
	}

	@Override
	protected Vector<Object> getRow(ComputationPoint cp) {
		Vector<Object> row = super.getRow(cp);
		StringJoiner layers = new StringJoiner(", ");
		CommonDataList list = getComputationPointLayerDataList();
		for (DataObject obj : list == null ? new DataObject[0] : list.getObjects()) {
			if (obj instanceof ComputationPointLayer && ((ComputationPointLayer) obj).contains(cp)) {
				layers.add(obj.getName());
			}
		}
		row.add(layers.toString());
		return row;
	}

	/** The study's computation point layer list, or null. */
	protected abstract CommonDataList getComputationPointLayerDataList();
}
