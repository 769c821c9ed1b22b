/*
 * Names the HDF5 datasets of a mesh geometry, giving each one its stored dataset name, a datatype
 * code and a byte width.
 */
package hms.geometry.hdf;

public enum GeometryDataset {
    /**
     * Constant names do not always match stored names: the NODES_ entries and CELLS_NODE_INDEXES
     * are stored under "FacePoint" names, so lookups in a file must use getDatasetName, not
     * name().
     */
    CELLS_CENTER_COORDINATE("Cells Center Coordinate", 1, 8),
    /**
     * Several tables come in Info and Values pairs that share one name stem, such as the cell face
     * and orientation pair here.
     */
    CELLS_FACE_ORIENTATION_INFO("Cells Face and Orientation Info", 0, 4),
    CELLS_FACE_ORIENTATION_VALUES("Cells Face and Orientation Values", 0, 4),
    CELLS_NODE_INDEXES("Cells FacePoint Indexes", 0, 4),
    CELLS_SURFACE_AREA("Cells Surface Area", 1, 4),
    CELLS_VOLUME_ELEVATION_INFO("Cells Volume Elevation Info", 0, 4),
    CELLS_VOLUME_ELEVATION_VALUES("Cells Volume Elevation Values", 1, 4),
    NODES_CELL_INFO("FacePoints Cell Info", 0, 4),
    NODES_CELL_INDEX_VALUES("FacePoints Cell Index Values", 0, 4),
    NODES_COORDINATE("FacePoints Coordinate", 1, 8),
    NODES_FACE_ORIENTATION_INFO("FacePoints Face and Orientation Info", 0, 4),
    NODES_FACE_ORIENTATION_VALUES("FacePoints Face and Orientation Values", 0, 4),
    FACES_AREA_ELEVATION_INFO("Faces Area Elevation Info", 0, 4),
    FACES_AREA_ELEVATION_VALUES("Faces Area Elevation Values", 1, 4),
    FACES_NODE_INDEXES("Faces FacePoint Indexes", 0, 4),
    FACES_NORMAL_VECTOR_LENGTH("Faces NormalUnitVector and Length", 1, 4),
    /**
     * Coordinates, cell travel lengths and polyline points use a width of 8; every other entry
     * uses 4.
     */
    CELLS_TRAVEL_LENGTH("Cells Travel Length", 1, 8),
    POLYLINE_INFO("Polyline Info", 0, 4),
    POLYLINE_PARTS("Polyline Parts", 0, 4),
    POLYLINE_POINTS("Polyline Points", 1, 8);

    private String _datasetName;

    private int _datatype;

    private int _typeNumberBytes;

    GeometryDataset(String datasetName, int datatype, int typeNumberBytes) {
        this._datasetName = datasetName;
        this._datatype = datatype;
        this._typeNumberBytes = typeNumberBytes;
    }

    public String getDatasetName() {
        return this._datasetName;
    }

    public int getDatatype() {
        return this._datatype;
    }

    public int getTypeNumberBytes() {
        return this._typeNumberBytes;
    }
}
