/*
 * Collects one mesh geometry and its related data in maps. Surface parameters, mesh geometry and
 * bathymetry are keyed by geometry name, boundaries by boundary name, and basin elements by
 * element id. Loaders fill the model through the put and set methods, and readers then look a
 * surface up by name. getCells and both count methods fetch the geometry stored under a name and
 * read face or cell data from it. getAreaName uses the model name as that key, so geometry must be
 * put under the model name for getCells to find it.
 */
package hms.geometry;

import hec.heclib.util.HecTime;
import hec.surface.MeshBathymetry;
import hec.surface.MeshBoundary;
import hec.surface.MeshGeometry;

import hms.model.basin.Basin;
import hms.model.basin.diffusion.BasinElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeometryModel {
    private List items;

    private Map parameterSets;

    private Map geometries;

    private Map bathymetries;

    private Map boundaries;

    private Map boundaryElementsById;

    private MeshGrids grids;

    private String name = "";

    private String note = "";

    private Basin basin;

    private HecTime currentTime;

    private boolean current;

    private String projection = "";

    private String units = "";

    private String geometryFile;

    private String version = "";

    private String originalFilePath;

    public GeometryModel(String name) {
        this.name = name;
        this.note = "";
        this.currentTime = new HecTime(10);
        this.currentTime.setCurrent();
        this.current = true;
        // These reads run before any setter, so each field keeps its starting value: projection,
        // units and version stay empty, and basin and geometry file stay null.
        this.projection = getProjection();
        this.units = getUnits();
        this.basin = getBasin();
        this.geometryFile = getGeometryFile();
        this.version = getVersion();
        this.items = new ArrayList();
        this.parameterSets = new HashMap();
        this.geometries = new HashMap();
        this.bathymetries = new HashMap();
        this.boundaries = new HashMap();
        this.boundaryElementsById = new HashMap();
    }

    public SurfaceParameters getParameterSet(String geometryName) {
        return (SurfaceParameters)this.parameterSets.get(geometryName);
    }

    public void putParameterSet(String geometryName, SurfaceParameters parameters) {
        this.parameterSets.put(geometryName, parameters);
    }

    public MeshGeometry getGeometry(String geometryName) {
        return (MeshGeometry)this.geometries.get(geometryName);
    }

    public Map getBoundaryMap() {
        return this.boundaries;
    }

    public void putGeometry(String geometryName, MeshGeometry geometry) {
        this.geometries.put(geometryName, geometry);
    }

    public MeshBathymetry getBathymetry(String geometryName) {
        return (MeshBathymetry)this.bathymetries.get(geometryName);
    }

    public void putBathymetry(String geometryName, MeshBathymetry bathymetry) {
        this.bathymetries.put(geometryName, bathymetry);
    }

    /**
     * boundaryElement must not be null, since its id is read. The boundary is stored under
     * boundaryName but the element under its own id, so the two maps need not share keys. A
     * repeated name or id replaces the earlier entry.
     */
    public void putBoundary(String boundaryName, MeshBoundary boundary, BasinElement boundaryElement) {
        this.boundaries.put(boundaryName, boundary);
        this.boundaryElementsById.put(boundaryElement.getId(), boundaryElement);
    }

    /**
     * Returns a read-only view over the live map's values, so later putBoundary calls show through
     * it; getBoundaryMap, by contrast, hands out the map itself.
     */
    public Collection getBoundaries() {
        return Collections.unmodifiableCollection(this.boundaries.values());
    }

    /**
     * Both counts need a geometry stored under surfaceName; with none, getGeometry returns null
     * and the call throws NullPointerException.
     */
    public int countFaces(String surfaceName) {
        MeshGeometry geometry = getGeometry(surfaceName);
        return geometry.getNumberFaces();
    }

    public int countCells(String surfaceName) {
        MeshGeometry geometry = getGeometry(surfaceName);
        return geometry.getCellAreas().length;
    }

    public Map getBoundaryElementsById() {
        return this.boundaryElementsById;
    }

    /**
     * Connections are gathered element by element in the map's hash order, not insertion order,
     * and a connection listed by two elements appears twice.
     */
    public List getAllConnections() {
        List connections = new ArrayList();
        for (BasinElement element : (Collection<BasinElement>) getBoundaryElementsById().values())
            connections.addAll(element.getConnections());
        return connections;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The mesh area is stored under the geometry name, which is the basin name.
     */
    public String getAreaName() {
        return getName();
    }

    /**
     * @return the centre (x, y) of each cell of the mesh area in cell order; empty when the area has
     *         no geometry
     */
    public List getCells() {
        List cells = new ArrayList();
        MeshGeometry geometry = getGeometry(getAreaName());
        if (geometry == null || geometry.getCellCoordinates() == null)
            return cells;
        double[][] centres = geometry.getCellCoordinates();
        // Only rows that have both a centre and a cell area are taken: 5 centre rows with 4 cell
        // areas give 4 cells.
        int count = Math.min(centres.length, countCells(getAreaName()));
        for (int i = 0; i < count; i++)
            cells.add(centres[i]);
        return cells;
    }

    public String getProjection() {
        return this.projection;
    }

    public void setProjection(String projection) {
        this.projection = projection;
    }

    public String getUnits() {
        return this.units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setBasin(Basin basin) {
        this.basin = basin;
    }

    public Basin getBasin() {
        return this.basin;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        // An equal version returns early; the argument must not be null, because equals is called
        // on it.
        if (version.equals(this.version))
            return;
        this.version = version;
    }

    public String getGeometryFile() {
        return this.geometryFile;
    }

    public void setGeometryFile(String geometryFile) {
        this.geometryFile = geometryFile;
    }

    /**
     * Same as setGeometryFile: the file the geometry is written to.
     */
    public void setFilePath(String filePath) {
        setGeometryFile(filePath);
    }

    /**
     * @param originalFilePath the file a copied geometry was read from
     */
    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public MeshGrids getGrids() {
        return this.grids;
    }

    public void setGrids(MeshGrids grids) {
        this.grids = grids;
    }
}
