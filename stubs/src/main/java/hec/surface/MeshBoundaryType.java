package hec.surface;

/**
 * Stand-in for the maker's boundary kind of a 2D mesh (hec.surface, served nowhere): the condition a
 * boundary-condition line applies to the faces it crosses.
 */
public enum MeshBoundaryType {
	NORMAL_DEPTH, FLOW, STAGE, RATING_CURVE
}
