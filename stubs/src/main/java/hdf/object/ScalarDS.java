package hdf.object;

import io.jhdf.api.Dataset;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Stand-in for the HDF-Java object API (hdf.object, served nowhere), handed on to io.jhdf: a dataset
 * of numbers or strings, read whole as a 1-D array in row order.
 */
public class ScalarDS extends HObject {

	ScalarDS(FileFormat fileFormat, Dataset dataset) {
		super(fileFormat, dataset);
	}

	/** All values as a 1-D array in row order ({@code float[]}, {@code double[]}, {@code int[]} ...). */
	public Object getData() throws Exception {
		Dataset dataset = (Dataset) _node;
		if (dataset.isEmpty()) {
			return Array.newInstance(dataset.getJavaType(), 0);
		}
		return flatten(dataset.isScalar() ? dataset.getData() : dataset.getDataFlat());
	}

	/** The size of each dimension. */
	public long[] getDims() {
		return CompoundDS.dims((Dataset) _node);
	}

	/** The dataset's attributes ({@link Attribute}s) in name order. */
	public List getMetadata() throws Exception {
		return FileFormat.attributes(_node);
	}
}
