package hdf.object;

import io.jhdf.api.Dataset;
import io.jhdf.object.datatype.CompoundDataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HDF-Java object API (hdf.object, served nowhere), handed on to io.jhdf: a table
 * (compound dataset) read as one 1-D array per member, in member order.
 */
public class CompoundDS extends HObject {

	CompoundDS(FileFormat fileFormat, Dataset dataset) {
		super(fileFormat, dataset);
	}

	/** A List holding, per member in {@link #getMemberNames} order, its column as a 1-D array. */
	public Object read() throws Exception {
		Map<?, ?> columns = (Map<?, ?>) ((Dataset) _node).getData();
		List<Object> data = new ArrayList<>();
		for (String name : getMemberNames()) {
			data.add(flatten(columns.get(name)));
		}
		return data;
	}

	/** The member names in the order of the table's type. */
	public String[] getMemberNames() {
		List<CompoundDataType.CompoundDataMember> members = ((CompoundDataType) ((Dataset) _node).getDataType()).getMembers();
		String[] names = new String[members.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = members.get(i).getName();
		}
		return names;
	}

	/** The size of each dimension (the first is the number of rows). */
	public long[] getDims() {
		return dims((Dataset) _node);
	}

	static long[] dims(Dataset dataset) {
		int[] dimensions = dataset.getDimensions();
		long[] dims = new long[dimensions.length];
		for (int i = 0; i < dims.length; i++) {
			dims[i] = dimensions[i];
		}
		return dims;
	}
}
