package hec.surface;

/**
 * Stand-in for the maker's 2D mesh bathymetry (hec.surface, served nowhere): the tables of volume
 * against elevation for each cell and of area against elevation for each face. An info row is
 * {first row in the values, row count}; a values row is {elevation, volume or area}.
 */
public class MeshBathymetry {
	private String _name;
	private int _originalUnitSystem;
	private int[][] _cellVolumeElevationInfo;
	private double[][] _cellVolumeElevationValues;
	private int[][] _faceAreaElevationInfo;
	private double[][] _faceAreaElevationValues;

	public MeshBathymetry() {
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	/** @return 1 for US Customary, 2 for SI, 0 when not known */
	public int getOriginalUnitSystem() {
		return _originalUnitSystem;
	}

	public void setOriginalUnitSystem(int unitSystem) {
		_originalUnitSystem = unitSystem;
	}

	public int[][] getCellVolumeElevationInfo() {
		return _cellVolumeElevationInfo;
	}

	public void setCellVolumeElevationInfo(int[][] info) {
		_cellVolumeElevationInfo = info;
	}

	public double[][] getCellVolumeElevationValues() {
		return _cellVolumeElevationValues;
	}

	public void setCellVolumeElevationValues(double[][] values) {
		_cellVolumeElevationValues = values;
	}

	public int[][] getFaceAreaElevationInfo() {
		return _faceAreaElevationInfo;
	}

	public void setFaceAreaElevationInfo(int[][] info) {
		_faceAreaElevationInfo = info;
	}

	public double[][] getFaceAreaElevationValues() {
		return _faceAreaElevationValues;
	}

	public void setFaceAreaElevationValues(double[][] values) {
		_faceAreaElevationValues = values;
	}
}
