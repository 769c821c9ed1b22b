/*
 * Reads geometries from an HDF5 file opened once in the constructor, chosen by layer name. For
 * "discretization" the feature ids are 2D flow area names, and each mesh cell becomes a polygon.
 * For "twoDconnection" they are connection names, and each becomes a line through GeometryLoader.
 * Both results are WKB keyed by a long index. The projection comes from the root "Projection"
 * attribute. Results are cached in volatile fields under double-checked locking; for any other
 * layer name readGeometries leaves its cache null and returns null, and readKeyedGeometries always
 * throws.
 */
package hms.basin.export.source;

import hdf.object.Attribute;
import hdf.object.FileFormat;
import hdf.object.Group;
import hdf.object.ScalarDS;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.geo.GeometryConverter;
import hms.geometry.MeshGrids;
import hms.geometry.hdf.GeometryLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;

public class HdfFeatureSource extends FeatureSource {
    private static final Logger log = Logger.getLogger(HdfFeatureSource.class.getName());
    /**
     * Stays null when opening fails; every later hdfFile.get then throws inside a reader's catch
     * block, giving an empty map or an empty projection.
     */
    private FileFormat hdfFile;

    private volatile String projectionWkt;
    private volatile Map cachedGeometries;

    HdfFeatureSource(FeatureSourceBuilder builder) {
        super(builder);

        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {
            hdfFile = fileFormat.createInstance(path.toString(), FileFormat.READ);
        } catch (Exception e) {
            // The failure is only logged, so construction still succeeds.
            log.log(Level.SEVERE, e, e::getMessage);
        }
    }

    /**
     * Builds one WKB polygon per mesh cell, keyed by cell index, counted on across flow areas. Any
     * failure discards everything read so far, including earlier flow areas, and returns an empty map.
     */
    private Map readDiscretizationCells() {
        final Map geometryMap = new HashMap<>();
        // Running offset equal to the cell count of all flow areas read before, so keys stay
        // unique across areas: with 100 cells in the first area, cell 5 of the second gets key
        // 105.
        long firstKey = 0;

        // Unchecked cast: each id must be a String naming a flow area group. With a HashSet the
        // iteration order is unspecified, and that order decides which area receives which key
        // range.
        for (String flowArea : (Set<String>) featureIds) {
            try {
                Map<Integer, int[]> facePointIndexPerCell = new HashMap<>();
                int cellCount;    // Number of cells
                int maxFaceCount; // Maximum number of faces per cell
                int facePointCount;     // Total number of facepoints

                String faceIndexPath = "/Geometry/2D Flow Areas/" + flowArea + "/Cells FacePoint Indexes";
                ScalarDS faceCellsDataset = (ScalarDS) hdfFile.get(faceIndexPath);
                int[] pointsPerCellData = (int[]) faceCellsDataset.getData();
                // The dataset is two-dimensional, one row per cell and one column per face-point
                // slot, and getData returns it flattened row by row.
                long[] dims = faceCellsDataset.getDims();
                cellCount = (int) dims[0];
                maxFaceCount = (int) dims[1];

                // Initialize the list of FacePoints for each cell.
                for (int iCount = 0; iCount < cellCount; iCount++) {
                    facePointIndexPerCell.put(iCount, new int[maxFaceCount]);
                }

                // Create a list with the the points in each cell
                for (int iCount = 0; iCount < cellCount; iCount++) {
                    for (int jCount = 0; jCount < maxFaceCount; jCount++) {
                        //store the point
                        int[] facepointsData = facePointIndexPerCell.get(iCount);
                        // Row-major index: with maxFaceCount 8, cell 2 reads flat entries 16 to
                        // 23.
                        facepointsData[jCount] = pointsPerCellData[iCount * maxFaceCount + jCount];
                    }
                }

                // Read coordinate data
                String coordinatesPath = "/Geometry/2D Flow Areas/" + flowArea + "/FacePoints Coordinate";
                ScalarDS coordinatesDataset = (ScalarDS) hdfFile.get(coordinatesPath);
                double[] coordinateData = (double[]) coordinatesDataset.getData();
                // Coordinates are interleaved x,y pairs, so the point count is half the length;
                // integer division ignores an odd trailing value. A length of 10 gives 5 points,
                // with point 3 at entries 6 and 7.
                facePointCount = coordinateData.length / 2;

                // Initialize the list of coordinate pairs.
                Map<Integer, double[]> coordinatePairs = new HashMap<>();
                for (int iCount = 0; iCount < facePointCount; iCount++) {
                    coordinatePairs.put(iCount, new double[2]);
                }

                // Store X and Y elements of each coordinate pair.
                for (int iCount = 0; iCount < facePointCount; iCount++) {
                    double[] coordPairs = coordinatePairs.get(iCount);
                    coordPairs[0] = coordinateData[2 * iCount];
                    coordPairs[1] = coordinateData[2 * iCount + 1];
                }

                //Use the point data to create a list with the points JTS Polygons
                GeometryFactory factory = new GeometryFactory();
                //iterate through each cell
                for (int iCount = 0; iCount < cellCount; iCount++) {
                    //get the list of points on the cell
                    int[] cellpointindices = facePointIndexPerCell.get(iCount);

                    // Initialize list of coordinates to be used for creating
                    // polygon.
                    List<Coordinate> coordinatesList = new ArrayList<>();
                    for (int jCount = 0; jCount < cellpointindices.length; jCount++) {
                        // Negative indexes are skipped, so a cell may contribute fewer vertices
                        // than maxFaceCount.
                        if (cellpointindices[jCount] >= 0) {
                            double[] pointcoordinates = coordinatePairs.get(cellpointindices[jCount]);
                            //add the point to the list of coordinates
                            double x = pointcoordinates[0];
                            double y = pointcoordinates[1];
                            coordinatesList.add(new Coordinate(x, y));
                        }
                    }

                    //Create the polygon only if it has more than two vertices
                    if (coordinatesList.size() > 2) {
                        // Fewer than three vertices cannot form a ring, so such cells get no entry
                        // and the keys have gaps.
                        int coordinatesArraySize = coordinatesList.size();

                        // Create a coordinate array to hold polygon vertices coordinates
                        // plus one (to close polygon)
                        Coordinate[] vertices = new Coordinate[coordinatesArraySize + 1];

                        // Add the vertices
                        for (int jCount = 0; jCount < coordinatesArraySize; jCount++) {
                            vertices[jCount] = coordinatesList.get(jCount);
                        }
                        // JTS needs a closed ring, so the first vertex is repeated at the end: a
                        // cell with 4 face points gives 5 coordinates.
                        vertices[coordinatesArraySize] = vertices[0];

                        //create the polygon
                        Polygon atPolygon = factory.createPolygon(factory.createLinearRing(vertices));

                        //add it to the map of polygons
                        geometryMap.put(firstKey + iCount, GeometryConverter.toWkb(atPolygon));
                    }
                }
                // Advances by the full cell count, skipped cells included, so a key is always the
                // offset plus the cell's row.
                firstKey += cellCount;

            } catch (Exception e) {
                log.log(Level.SEVERE, e, e::getMessage);
                return Collections.emptyMap();
            } finally {
                if (hdfFile != null) {
                    try {
                        hdfFile.close();
                    } catch (Exception e) {
                        log.log(Level.SEVERE, e, e::getMessage);
                    }
                }
            }
        }
        return geometryMap;
    }

    /**
     * Builds one line per connection name, keyed 0, 1, 2 in set iteration order. The counter
     * advances only when a line is stored, so the keys have no gaps. Like readDiscretizationCells,
     * any exception discards every line read so far and returns an empty map.
     */
    private Map readConnections() {
        final Map geometryMap = new HashMap<>();
        int index = 0;
        for (String connectionName : (Set<String>) featureIds) {
            try {

                GeometryLoader geoLoader = GeometryLoader.builder().withFilePath(path.toString()).build() ;

                List metadata = ((Group) hdfFile.get("/")).getMetadata();
                // Unit code passed to readGrids: 1 when the root "Units System" attribute is "US
                // Customary" in any case, 2 for any other value, 0 when the attribute is absent.
                // It is read again for every connection.
                int unitOfMeasure = 0;
                for (Attribute attr : (List<Attribute>)metadata) {
                    if (!attr.getName().equalsIgnoreCase("Units System")) {
                        continue;
                    }
                    String [] uSystem = (String [])attr.getValue();
                    if("US Customary".equalsIgnoreCase(uSystem[0])) {
                        unitOfMeasure = 1;
                    } else {
                        unitOfMeasure = 2;
                    }
                    break;
                }

                // Without the boundary condition lines group, error 17954 goes to the display
                // list, this name gets no line, and the loop moves on to the next name.
                if (hdfFile.get("/Geometry/Boundary Condition Lines/") == null) {
                    ErrorProcessor.notifyError(17954, new Object[]{hdfFile}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                } else {
                    Map weirs = geoLoader.getValues();
                    MeshGrids meshGrids = geoLoader.readGrids(hdfFile, unitOfMeasure, 2);
                    // Null grids leave this connection out without advancing the index.
                    if (meshGrids != null) {
                        LineString geom = geoLoader.buildLine(meshGrids, connectionName, weirs);
                        geometryMap.put((long) index, GeometryConverter.toWkb(geom));
                        index ++;
                    }
                }

            } catch (Exception e) {
                log.log(Level.SEVERE, e, e::getMessage);
                return Collections.emptyMap();
            } finally {
                if (hdfFile != null) {
                    try {
                        hdfFile.close();
                    } catch (Exception e) {
                        log.log(Level.SEVERE, e, e::getMessage);
                    }
                }
            }
        }
        return geometryMap;
    }

    @Override
    public Map readGeometries() {
        // When the layer name matches neither reader the cache stays null, so each call takes the
        // lock again and returns null.
        if(this.cachedGeometries != null) {
            return cachedGeometries;
        }

        synchronized(this) {
            if(this.cachedGeometries == null) {
                // The two layer names are exclusive, so at most one reader runs.
                if(layerName.equals("discretization"))
                    this.cachedGeometries = readDiscretizationCells();

                if(layerName.equals("twoDconnection"))
                    this.cachedGeometries = readConnections();
            }
        }
        return cachedGeometries;
    }

    @Override
    public Map readKeyedGeometries() {
        // Keyed geometries are not offered for HDF sources; any call throws.
        throw new IllegalArgumentException("This method had not been implemented");
    }

    @Override
    public String readProjection() {
        if(this.projectionWkt != null) {
            return this.projectionWkt;
        }

        synchronized(this) {
            if(this.projectionWkt == null) {
                // Stays empty when the attribute is absent or reading fails.
                String projWKT= "";
                try {
                    List metadata = ((Group) hdfFile.get("/")).getMetadata();
                    for (Attribute attr : (List<Attribute>) metadata) {
                        // Matched case-insensitively; only the first string of the value is used,
                        // and a later match overrides an earlier one.
                        if (attr.getName().equalsIgnoreCase("Projection")) {
                            String [] values = (String [])attr.getValue();
                            projWKT = values[0];
                        }
                    }
                }
                catch (Exception e){
                    log.log(Level.SEVERE, e, e::getMessage);
                }finally {
                    // Assigned in finally, so a failed read caches the empty string and is not
                    // retried.
                    this.projectionWkt = projWKT;
                    if (hdfFile != null) {
                        try {
                            hdfFile.close();
                        } catch (Exception e) {
                            log.log(Level.SEVERE, e, e::getMessage);
                        }
                    }
                }
            }
        }
        return this.projectionWkt;
    }
}
