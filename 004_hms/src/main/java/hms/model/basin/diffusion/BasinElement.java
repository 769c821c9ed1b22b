package hms.model.basin.diffusion;

import hec.surface.MeshBoundary;

import hms.geometry.GeometryModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.locationtech.jts.geom.LineString;

/**
 * One boundary-condition line of a 2D mesh seen as a basin element: it is named and keyed by its
 * BC line, drawn at a point of the line, connected to the mesh faces the line crosses, and linked
 * to the flow gage, stage gage or rating curve that drives it.
 */
public class BasinElement {
    private final GeometryModel geometryModel;

    private final MeshBoundary boundary;

    private final int unitSystem;

    private final double x;

    private final double y;

    private final double labelX;

    private final double labelY;

    private LineString boundaryLine;

    private boolean useInitialStage;

    private String flowGageName;

    private String stageGageName;

    private String ratingCurveName;

    /**
     * @param geometryModel the model the element belongs to
     * @param boundary the mesh boundary; its BC line name names the element
     * @param unitSystem 1 for US Customary, 2 for SI, 0 when not known
     * @param x easting of the element
     * @param y northing of the element
     * @param labelX easting of its label
     * @param labelY northing of its label
     */
    public BasinElement(GeometryModel geometryModel, MeshBoundary boundary, int unitSystem, double x, double y,
            double labelX, double labelY) {
        this.geometryModel = geometryModel;
        this.boundary = boundary;
        this.unitSystem = unitSystem;
        this.x = x;
        this.y = y;
        this.labelX = labelX;
        this.labelY = labelY;
    }

    /**
     * The BC line name, so that an element is found by the line it stands for.
     */
    public String getId() {
        return getName();
    }

    public String getName() {
        return this.boundary.getBCLineName();
    }

    /**
     * @return the indexes of the mesh faces the line crosses, in the order of the file; empty when
     *         the boundary lists none
     */
    public Collection getConnections() {
        int[] faces = this.boundary.getFaceIndexes();
        if (faces == null)
            return Collections.emptyList();
        List connections = new ArrayList(faces.length);
        for (int face : faces)
            connections.add(face);
        return connections;
    }

    public LineString getBoundaryLine() {
        return this.boundaryLine;
    }

    public void setBoundaryLine(LineString boundaryLine) {
        this.boundaryLine = boundaryLine;
    }

    /**
     * @param useInitialStage "true" in any case sets the flag; any other text clears it
     */
    public void setUseInitialStage(String useInitialStage) {
        this.useInitialStage = Boolean.parseBoolean(useInitialStage);
    }

    public boolean isUseInitialStage() {
        return this.useInitialStage;
    }

    public String getFlowGageName() {
        return this.flowGageName;
    }

    public void setFlowGageName(String flowGageName) {
        this.flowGageName = flowGageName;
    }

    public String getStageGageName() {
        return this.stageGageName;
    }

    public void setStageGageName(String stageGageName) {
        this.stageGageName = stageGageName;
    }

    public String getRatingCurveName() {
        return this.ratingCurveName;
    }

    public void setRatingCurveName(String ratingCurveName) {
        this.ratingCurveName = ratingCurveName;
    }
}
