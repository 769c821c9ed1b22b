package hdf.object;

import io.jhdf.api.Node;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HDF-Java object API (hdf.object, served nowhere), handed on to io.jhdf: an object
 * of an HDF5 file (group or dataset) read through {@link FileFormat#get}.
 */
public abstract class HObject {

	protected final FileFormat _fileFormat;
	protected final Node _node;

	HObject(FileFormat fileFormat, Node node) {
		_fileFormat = fileFormat;
		_node = node;
	}

	/** The object's name, the last part of its path ("/" for the root group). */
	public String getName() {
		String name = _node.getName();
		return name == null || name.isEmpty() ? "/" : name;
	}

	/**
	 * Data as HDF-Java hands it: a 1-D array in row order ({@code int[]}, {@code float[]},
	 * {@code double[]}, {@code String[]} ...); a single value becomes an array of one.
	 */
	static Object flatten(Object data) {
		if (data == null) {
			return null;
		}
		if (!data.getClass().isArray()) {
			Object one = Array.newInstance(primitive(data.getClass()), 1);
			Array.set(one, 0, data);
			return one;
		}
		if (!data.getClass().getComponentType().isArray()) {
			return data;
		}
		Class<?> leaf = data.getClass();
		while (leaf.isArray()) {
			leaf = leaf.getComponentType();
		}
		List<Object> rows = new ArrayList<>();
		rows(data, rows);
		int size = 0;
		for (Object row : rows) {
			size += Array.getLength(row);
		}
		Object flat = Array.newInstance(leaf, size);
		int position = 0;
		for (Object row : rows) {
			int length = Array.getLength(row);
			System.arraycopy(row, 0, flat, position, length);
			position += length;
		}
		return flat;
	}

	private static void rows(Object array, List<Object> rows) {
		if (!array.getClass().getComponentType().isArray()) {
			rows.add(array);
			return;
		}
		for (int i = 0; i < Array.getLength(array); i++) {
			rows(Array.get(array, i), rows);
		}
	}

	private static Class<?> primitive(Class<?> boxed) {
		if (boxed == Integer.class) {
			return int.class;
		} else if (boxed == Float.class) {
			return float.class;
		} else if (boxed == Double.class) {
			return double.class;
		} else if (boxed == Long.class) {
			return long.class;
		} else if (boxed == Short.class) {
			return short.class;
		} else if (boxed == Byte.class) {
			return byte.class;
		}
		return boxed;
	}
}
