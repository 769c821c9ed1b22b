/*
 * Lists the stored names of mesh parameters, each with a datatype code and a byte width, for
 * lookups within this package; only NAME has a 32-byte width, and all others use 4.
 */
package hms.geometry.hdf;

enum GeometryParameter {
    NAME("Name", 3, 32),
    /**
     * Constant names differ from the stored ones, such as "Mann" here, so file lookups must use
     * getDatasetName.
     */
    MANNINGS_N("Mann", 1, 4),
    CELL_VOLUME_TOLERANCE("Cell Vol Tol", 1, 4),
    CELL_MIN_AREA_FRACTION("Cell Min Area Fraction", 1, 4),
    FACE_PROFILE_TOLERANCE("Face Profile Tol", 1, 4),
    FACE_AREA_TOLERANCE("Face Area Tol", 1, 4),
    FACE_CONVEYANCE_RATIO("Face Conv Ratio", 1, 4),
    LAMINAR_DEPTH("Laminar Depth", 1, 4),
    SPACING_DX("Spacing dx", 1, 4),
    SPACING_DY("Spacing dy", 1, 4),
    SHIFT_DX("Shift dx", 1, 4),
    SHIFT_DY("Shift dy", 1, 4),
    CELL_COUNT("Cell Count", 0, 4);

    private String _datasetName;

    private int _datatype;

    private int _typeNumberBytes;

    GeometryParameter(String datasetName, int datatype, int typeNumberBytes) {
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
