package hms.model.basin;

/**
 * A stage source that turns a computed flow into stage through a stage-flow rating curve of the
 * project, named here. It computes stage only when a rating curve is named.
 */
public class StageRatingBoundary extends BoundaryDefinition {
    private final String _ratingCurveName;

    /**
     * @param name name of the source
     * @param ratingCurveName name of the stage-flow rating curve; null or empty when none is chosen
     */
    public StageRatingBoundary(String name, String ratingCurveName) {
        super(name);
        _ratingCurveName = ratingCurveName;
    }

    /**
     * @return whether a rating curve is named to compute stage with
     */
    public boolean computesStage() {
        return _ratingCurveName != null && !_ratingCurveName.isEmpty();
    }
}
