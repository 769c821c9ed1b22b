package hec.map.aishape;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;
import hec.map.importer.ShapeSource;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): a shapefile map
 * layer. load() reads the .shp file at the identifier's path and the .dbf file beside it (when
 * there is one); the type and extents are read from the .shp header without loading. The shapes
 * and fields are loaded when first asked for.
 */
public class AiShapeMap implements MapObjectInterface, ShapeSource {

	private static final Logger LOGGER = Logger.getLogger(AiShapeMap.class.getName());

	private final MapIdentifier _id;
	private int _type = -1;
	private WorldRect _extent;
	private Vector<AiShapeObject> _shapes;
	private Vector<AiShapeFieldDescriptor> _fields;

	public AiShapeMap(MapIdentifier id) {
		_id = id;
	}

	@Override
	public MapIdentifier getMapIdentifier() {
		return _id;
	}

	private File shpFile() {
		return new File(_id.getPath());
	}

	/**
	 * Reads the shapes and the attribute table; a shape whose .dbf row is missing has no fields.
	 * Null shapes are left out.
	 */
	@Override
	public synchronized void load() throws IOException {
		File shp = shpFile();
		Vector<AiShapeObject> read = ShapeFileReader.readShapes(shp);
		Vector<AiShapeFieldDescriptor> fields = new Vector<>();
		Vector<AiShapeAttribute> records = new Vector<>();
		File dbf = sibling(shp, ".dbf");
		if (dbf != null) {
			records = ShapeFileReader.readTable(dbf, fields);
		}
		Vector<AiShapeObject> shapes = new Vector<>(read.size());
		for (int i = 0; i < read.size(); i++) {
			AiShapeObject shape = read.get(i);
			if (shape != null) {
				if (i < records.size()) {
					shape.setAttribute(records.get(i));
				}
				shapes.add(shape);
			}
		}
		_type = ShapeFileReader.readType(shp);
		_extent = ShapeFileReader.readExtent(shp);
		_shapes = shapes;
		_fields = fields;
	}

	/** The file beside the shapefile with the extension (in either case), or null. */
	private static File sibling(File shp, String extension) {
		String base = shp.getPath().substring(0, shp.getPath().length() - 4);
		for (String ext : new String[] { extension, extension.toUpperCase() }) {
			File file = new File(base + ext);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	/** Drops the shapes and fields; they are read again when next needed. */
	@Override
	public synchronized void unload() {
		_shapes = null;
		_fields = null;
	}

	/** Loads when not loaded; a file that cannot be read leaves the layer empty. */
	private synchronized void ensureLoaded() {
		if (_shapes == null) {
			try {
				load();
			} catch (IOException | RuntimeException e) {
				LOGGER.log(Level.WARNING, "Cannot read shapefile " + _id.getPath(), e);
				_shapes = new Vector<>();
				_fields = new Vector<>();
			}
		}
	}

	/** The ESRI shape type of the file header, or -1 when the file cannot be read. */
	@Override
	public synchronized int getType() {
		if (_type < 0) {
			try {
				_type = ShapeFileReader.readType(shpFile());
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Cannot read shapefile " + _id.getPath(), e);
			}
		}
		return _type;
	}

	/** The extents of the file header (empty when the file cannot be read). */
	public synchronized WorldRect getExtent() {
		if (_extent == null) {
			try {
				_extent = ShapeFileReader.readExtent(shpFile());
			} catch (IOException e) {
				return new WorldRect();
			}
		}
		return _extent;
	}

	/** The shapes (AiShapeObject) in file order. */
	@Override
	public List getShapes() {
		ensureLoaded();
		return _shapes;
	}

	/** The attribute fields (AiShapeFieldDescriptor) of the .dbf file. */
	@Override
	public Vector getFieldDescriptors() {
		ensureLoaded();
		return _fields;
	}

	@Override
	public String toString() {
		return _id.getName();
	}
}
