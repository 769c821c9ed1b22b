package hec.surface;

/**
 * Stand-in for the maker's 2D mesh boundary (hec.surface, served nowhere): one boundary-condition
 * line of a flow area, with the faces and face points it crosses, the share of flow each face takes,
 * its energy slope, the gages or rating curve it draws on, and its share of the subbasin baseflow.
 */
public class MeshBoundary {
	private MeshBoundaryType _boundaryType;
	private String _flowAreaName;
	private String _bcLineName;
	private float[] _faceFractions;
	private int[] _faceIndexes;
	private int[] _nodeIndexes;
	private double _slope;
	private boolean _useInitialStage;
	private String _flowGageName;
	private String _stageGageName;
	private String _ratingCurveName;
	private float _ratioOfSubbasinBaseflow;
	private double[] _ratingCurveStage;
	private double[] _ratingCurveFlow;

	public MeshBoundary() {
	}

	/** A copy whose arrays are copies too. */
	public MeshBoundary(MeshBoundary other) {
		_boundaryType = other._boundaryType;
		_flowAreaName = other._flowAreaName;
		_bcLineName = other._bcLineName;
		_faceFractions = other._faceFractions == null ? null : other._faceFractions.clone();
		_faceIndexes = other._faceIndexes == null ? null : other._faceIndexes.clone();
		_nodeIndexes = other._nodeIndexes == null ? null : other._nodeIndexes.clone();
		_slope = other._slope;
		_useInitialStage = other._useInitialStage;
		_flowGageName = other._flowGageName;
		_stageGageName = other._stageGageName;
		_ratingCurveName = other._ratingCurveName;
		_ratioOfSubbasinBaseflow = other._ratioOfSubbasinBaseflow;
		_ratingCurveStage = other._ratingCurveStage == null ? null : other._ratingCurveStage.clone();
		_ratingCurveFlow = other._ratingCurveFlow == null ? null : other._ratingCurveFlow.clone();
	}

	public MeshBoundaryType getBoundaryType() {
		return _boundaryType;
	}

	public void setBoundaryType(MeshBoundaryType boundaryType) {
		_boundaryType = boundaryType;
	}

	public String getFlowAreaName() {
		return _flowAreaName;
	}

	public void setFlowAreaName(String flowAreaName) {
		_flowAreaName = flowAreaName;
	}

	public String getBCLineName() {
		return _bcLineName;
	}

	public void setBCLineName(String bcLineName) {
		_bcLineName = bcLineName;
	}

	public float[] getFaceFractions() {
		return _faceFractions;
	}

	public void setFaceFractions(float[] faceFractions) {
		_faceFractions = faceFractions;
	}

	public int[] getFaceIndexes() {
		return _faceIndexes;
	}

	public void setFaceIndexes(int[] faceIndexes) {
		_faceIndexes = faceIndexes;
	}

	public int[] getNodeIndexes() {
		return _nodeIndexes;
	}

	public void setNodeIndexes(int[] nodeIndexes) {
		_nodeIndexes = nodeIndexes;
	}

	public double getSlope() {
		return _slope;
	}

	public void setSlope(float slope) {
		_slope = slope;
	}

	public boolean isUseInitialStage() {
		return _useInitialStage;
	}

	public void setUseInitialStage(boolean useInitialStage) {
		_useInitialStage = useInitialStage;
	}

	public String getFlowGageName() {
		return _flowGageName;
	}

	public void setFlowGageName(String flowGageName) {
		_flowGageName = flowGageName;
	}

	public String getStageGageName() {
		return _stageGageName;
	}

	public void setStageGageName(String stageGageName) {
		_stageGageName = stageGageName;
	}

	public String getRatingCurveName() {
		return _ratingCurveName;
	}

	public void setRatingCurveName(String ratingCurveName) {
		_ratingCurveName = ratingCurveName;
	}

	public float getRatioOfSubbasinBaseflow() {
		return _ratioOfSubbasinBaseflow;
	}

	public void setRatioOfSubbasinBaseflow(float ratio) {
		_ratioOfSubbasinBaseflow = ratio;
	}

	/**
	 * @param stage the stages (x) of the curve
	 * @param flow the flows (y), one for each stage
	 */
	public void setRatingCurve(double[] stage, double[] flow) {
		if (stage.length != flow.length)
			throw new IllegalArgumentException("A rating curve needs one flow for each stage");
		_ratingCurveStage = stage;
		_ratingCurveFlow = flow;
	}

	public double[] getRatingCurveStage() {
		return _ratingCurveStage;
	}

	public double[] getRatingCurveFlow() {
		return _ratingCurveFlow;
	}
}
