package hec.surface;

/**
 * Stand-in for the maker's 2D mesh geometry (hec.surface, served nowhere): cells (area, centre, the
 * faces around each, their nodes), nodes (coordinates, the cells and faces around each) and faces (their
 * two nodes, normal vector and length). An info row is {first index in the values, count}.
 */
public class MeshGeometry {
	private int _originalUnitSystem;
	private double[] _cellAreas;
	private double[][] _cellCoordinates;
	private int _numberInternalCells;
	private int[][] _cellFaceOrientationInfo;
	private int[][] _cellFaceOrientationValues;
	private int _maxNumberNodesPerCell;
	private int[][] _cellNodeIndices;
	private int[][] _nodeCellInfo;
	private int[] _nodeCellValues;
	private double[][] _nodeCoordinates;
	private int[][] _nodeFaceOrientationInfo;
	private int[][] _nodeFaceOrientationValues;
	private int[][] _faceNodeIndices;
	private double[][] _faceNormalVector;
	private double[] _faceVectorLength;
	private String _name;

	public MeshGeometry() {
	}

	/** @return 1 for US Customary, 2 for SI, 0 when not known */
	public int getOriginalUnitSystem() {
		return _originalUnitSystem;
	}

	public void setOriginalUnitSystem(int originalUnitSystem) {
		_originalUnitSystem = originalUnitSystem;
	}

	public double[] getCellAreas() {
		return _cellAreas;
	}

	public void setCellAreas(double[] cellAreas) {
		_cellAreas = cellAreas;
	}

	public double[][] getCellCoordinates() {
		return _cellCoordinates;
	}

	public void setCellCoordinates(double[][] cellCoordinates) {
		_cellCoordinates = cellCoordinates;
	}

	public int getNumberInternalCells() {
		return _numberInternalCells;
	}

	public void setNumberInternalCells(int numberInternalCells) {
		_numberInternalCells = numberInternalCells;
	}

	public int[][] getCellFaceOrientationInfo() {
		return _cellFaceOrientationInfo;
	}

	public void setCellFaceOrientationInfo(int[][] cellFaceOrientationInfo) {
		_cellFaceOrientationInfo = cellFaceOrientationInfo;
	}

	public int[][] getCellFaceOrientationValues() {
		return _cellFaceOrientationValues;
	}

	public void setCellFaceOrientationValues(int[][] cellFaceOrientationValues) {
		_cellFaceOrientationValues = cellFaceOrientationValues;
	}

	public int getMaxNumberNodesPerCell() {
		return _maxNumberNodesPerCell;
	}

	public void setMaxNumberNodesPerCell(int maxNumberNodesPerCell) {
		_maxNumberNodesPerCell = maxNumberNodesPerCell;
	}

	public int[][] getCellNodeIndices() {
		return _cellNodeIndices;
	}

	public void setCellNodeIndices(int[][] cellNodeIndices) {
		_cellNodeIndices = cellNodeIndices;
	}

	public int[][] getNodeCellInfo() {
		return _nodeCellInfo;
	}

	public void setNodeCellInfo(int[][] nodeCellInfo) {
		_nodeCellInfo = nodeCellInfo;
	}

	public int[] getNodeCellValues() {
		return _nodeCellValues;
	}

	public void setNodeCellValues(int[] nodeCellValues) {
		_nodeCellValues = nodeCellValues;
	}

	public double[][] getNodeCoordinates() {
		return _nodeCoordinates;
	}

	public void setNodeCoordinates(double[][] nodeCoordinates) {
		_nodeCoordinates = nodeCoordinates;
	}

	public int[][] getNodeFaceOrientationInfo() {
		return _nodeFaceOrientationInfo;
	}

	public void setNodeFaceOrientationInfo(int[][] nodeFaceOrientationInfo) {
		_nodeFaceOrientationInfo = nodeFaceOrientationInfo;
	}

	public int[][] getNodeFaceOrientationValues() {
		return _nodeFaceOrientationValues;
	}

	public void setNodeFaceOrientationValues(int[][] nodeFaceOrientationValues) {
		_nodeFaceOrientationValues = nodeFaceOrientationValues;
	}

	public int[][] getFaceNodeIndices() {
		return _faceNodeIndices;
	}

	public void setFaceNodeIndices(int[][] faceNodeIndices) {
		_faceNodeIndices = faceNodeIndices;
	}

	public double[][] getFaceNormalVector() {
		return _faceNormalVector;
	}

	public void setFaceNormalVector(double[][] faceNormalVector) {
		_faceNormalVector = faceNormalVector;
	}

	public double[] getFaceVectorLength() {
		return _faceVectorLength;
	}

	public void setFaceVectorLength(double[] faceVectorLength) {
		_faceVectorLength = faceVectorLength;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	/** @return the faces given by setFaceNodeIndices, 0 before */
	public int getNumberFaces() {
		return _faceNodeIndices == null ? 0 : _faceNodeIndices.length;
	}
}
