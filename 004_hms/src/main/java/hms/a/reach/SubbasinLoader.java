package hms.a.reach;

import hms.LibraryLoader;
import hms.geo.GeometryConverter;
import hms.geo.grid.ElevationGrid;
import hms.geo.grid.FlowGrid;
import hms.geo.grid.GridClipper;
import hms.model.data.grid.GridDefinition;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

import org.gdal.gdal.Band;
import org.gdal.gdal.Dataset;
import org.gdal.gdal.gdal;
import org.gdal.gdalconst.gdalconstConstants;
import org.gdal.ogr.DataSource;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

/**
 * This class can load one or more subbasins into subbasin records by reading
 * polygons from a feature set and computing metrics with digital elevation
 * data.
 */
public class SubbasinLoader {
    
    static {
        // The native GDAL and OGR libraries are loaded once, when the class initialises, before
        // any ogr or gdal call in this class can run.
        LibraryLoader.load();
    }
    
    private final String featuresPath;
    private final String layerName;
    private final String nameField;
    
    private final String elevationPath;
    private final Unit elevationUnit;
    
    private final String flowDirectionPath;
    
    private final String sourceRasterPath;
    
    /**
     * This is the caller's set, held by reference from the builder, so changing it before load()
     * changes which subbasins are read. A null or empty set means every feature in the layer.
     */
    private Set subbasinNames;
    
    private final SystemOfUnits unitSystem;
    
    private final PropertyChangeSupport changeSupport;
    /**
     * The counters last for the whole life of the loader and are never reset, so a second load()
     * keeps counting from where the first one stopped.
     */
    private final AtomicInteger completedCount;
    private final AtomicInteger eventCount;
    
    SubbasinLoader(SubbasinLoaderBuilder builder) {
        this.featuresPath = builder.featuresPath;
        this.layerName = builder.layerName;
        this.nameField = builder.nameField;
        
        this.elevationPath = builder.elevationPath;
        this.elevationUnit = builder.elevationUnit;
        
        this.flowDirectionPath = builder.flowDirectionPath;
        
        this.sourceRasterPath = builder.sourceRasterPath;
        
        this.subbasinNames = builder.subbasinNames;
        
        this.unitSystem = builder.unitSystem;
        
        this.changeSupport = new PropertyChangeSupport(this);
        this.completedCount = new AtomicInteger();
        this.eventCount = new AtomicInteger();
    }
    
    /**
     * Creates a new subbasin loader builder.
     * @return subbasin loader builder
     */
    public static SubbasinLoaderBuilder builder() {
        return new SubbasinLoaderBuilder();
    }
    
    /**
     * Calculates statistics for one or more subbasins contained in a feature set.
     * @return list of subbasin records
     */
    public List load() {
        // Open the feature set and get the subbasin layer
        final DataSource source = ogr.Open(featuresPath);
        final Layer layer = source.GetLayer(layerName);
        
        // Get the FIDs for the target subbasins
        final Set<Long> fids = new HashSet<>();
        // Each branch walks the cursor to the end. The later lookups go by FID, so they do not
        // depend on the cursor position.
        Feature feature = layer.GetNextFeature();
        if (subbasinNames == null || subbasinNames.isEmpty()) {
            // Process (i.e., get features from) all available subbasins
            while (feature != null) {
                fids.add(feature.GetFID());
                feature.delete();
                feature = layer.GetNextFeature();
            }
        } else {
            // Only process (i.e., get features from) the targeted subbasins
            while (feature != null) {
                if (subbasinNames.contains(feature.GetFieldAsString(this.nameField))) {
                    fids.add(feature.GetFID());
                }
                feature.delete();
                feature = layer.GetNextFeature();
            }
        }
        
        // This counts distinct FIDs and is the divisor for the progress percentages. With no
        // matches, no processors are built and an empty list is returned.
        final int size = fids.size(); 
        
        // Read in the digital elevation grid, the flow direction grid,
        // and the source data grid 
        final ElevationGrid elevationGrid = this.readElevation();
        final FlowGrid flowDirectionGrid = this.readFlowDirection();
        final FlowGrid sourceGrid = this.readSourceRaster();
        
        // Get the projection metadata of the subbasin features and create a 
        // subbasin processor for each targeted subbasin's polygon geometry
        final String wkt = layer.GetSpatialRef().ExportToWkt();
        // All processors share the layer's spatial reference as one WKT string.
        final List<SubbasinProcessor> processors = new ArrayList<>();
        // HashSet iteration order is unspecified, so the processors, and therefore the results,
        // follow no FID or name order.
        for (final Long fid : fids) {
            // Get the feature with the current FID
            final Feature subbasinFeature = layer.GetFeature(fid);
            
            // Get the subbasin name
            final String name = subbasinFeature.GetFieldAsString(this.nameField);
            
            // Get the polygon geometry of the subbasin and then the bounding box
            final Geometry geometry = Objects.requireNonNull(
                    GeometryConverter.convert(subbasinFeature.GetGeometryRef()));
            // A feature whose geometry fails to convert throws NullPointerException from
            // requireNonNull and aborts the whole load. No partial list is returned.
            final Envelope envelopeInternal = geometry.getEnvelopeInternal();
            
            // Clip the elevation, flow direction, and source grid data to the bounding box
            final ElevationGrid clippedElevation = GridClipper.clip(elevationGrid, envelopeInternal);
            // Both rasters are clipped to the same envelope. If the clipped arrays differ in
            // length, the processor builder throws IllegalStateException.
            final FlowGrid clippedFlowDirection = GridClipper.clip(flowDirectionGrid, envelopeInternal);
            
            final FlowGrid clippedSource;
            if (sourceGrid != null) {
                clippedSource = GridClipper.clip(sourceGrid, envelopeInternal);
            } else {
                // Without a source raster, use an all-zero grid matching the clipped flow direction grid
                GridDefinition gridDef = clippedFlowDirection.definition();
                // The array is row-major with one zero byte per cell. For example, a 40-column by
                // 25-row clip gives 1000 bytes.
                byte[] values = new byte[gridDef.columns() * gridDef.rows()];
                clippedSource = FlowGrid.builder()
                        .grid(gridDef)
                        .values(values)
                        .build();
            }
            
            // Create a processor to calculate the statistics of the subbasin
            // based on the clipped grids and bounding box
            final SubbasinProcessor processor = SubbasinProcessor.builder()
                    .setFid(subbasinFeature.GetFID())
                    .setName(name)
                    .setElevation(clippedElevation)
                    .setElevationUnit(elevationUnit)
                    .setFlowDirection(clippedFlowDirection)
                    .setSource(clippedSource)
                    .setGeometry(geometry)
                    .setProjection(wkt)
                    .setUnitSystem(unitSystem)
                    .build();
            
            processors.add(processor);
            
            // Each feature is released as soon as its processor is built, and its processor is
            // never handed the feature itself.
            subbasinFeature.delete();
        }
        
        // The layer is released before its data source, and both are released before processing
        // starts. Nothing in the parallel stage may use OGR handles.
        layer.delete();
        source.delete();

        // Process the subbasins in parallel and return the records 
        final List results = Collections.synchronizedList(new ArrayList());
        // Parallel workers add results at the same time, so the list is synchronized. Its order is
        // the order in which processors finish.
        processors.parallelStream().forEach(processor -> {
            // The listener is attached just before process(), and each processor fires one
            // progress event. With size 3, the first event gives eventProgress 0 and
            // completedProgress 33, and the third gives 66 and 100.
            processor.addProgressListener(event -> {
                if (event.getSource() instanceof SubbasinProcessor && event.getPropertyName().equals("progress")) {
                    int eventProgress = (int) ((float) eventCount.getAndIncrement() / size * 100);
                    int completedProgress = (int) ((float) completedCount.incrementAndGet() / size * 100);
                    changeSupport.firePropertyChange("progress", eventProgress, completedProgress);
                }
            });
            
            // An exception from any process() call propagates out of forEach, and load() returns
            // nothing.
            results.add(processor.process());
        });
        
        return results;
    }
    
    /**
     * Reads the data contained in the digital elevation source raster file into
     * an elevation grid.
     * @return digital elevation grid object
     */
    private ElevationGrid readElevation() {
        final Dataset dataset = gdal.Open(this.elevationPath);
        
        final double[] geoTransform = dataset.GetGeoTransform();
        // In a GDAL geotransform, [0] and [3] are the top-left corner, [1] is the cell width and
        // [5] is the cell height, which is negative for north-up rasters. The rotation terms [2]
        // and [4] are not read.
        final double cellWidth = geoTransform[1];
        final double cellHeight = geoTransform[5];
        final double xOrigin = geoTransform[0];
        final double yOrigin = geoTransform[3];
        
        final int columns = dataset.GetRasterXSize();
        final int rows = dataset.GetRasterYSize();
        
        final String projection = dataset.GetProjection();
        
        // GDAL band numbers start at 1, and only the first band is read.
        final Band band = dataset.GetRasterBand(1);
        
        // The values are row-major. For example, 1000 columns by 800 rows gives 800,000 doubles.
        // The int product overflows for rasters larger than Integer.MAX_VALUE cells.
        final double[] values = new double[columns * rows];
        band.ReadRaster(0, 0, columns, rows, gdalconstConstants.GDT_Float64, values);
        
        // The band is released before the dataset that owns it.
        band.delete();
        dataset.delete();
        
        final GridDefinition gridDefinition = GridDefinition.builder()
                .xOrigin(xOrigin)
                .yOrigin(yOrigin)
                .cellWidth(cellWidth)
                .cellHeight(cellHeight)
                .columns(columns)
                .rows(rows)
                .projection(projection)
                .build();
        
        return ElevationGrid.builder()
                .grid(gridDefinition)
                .values(values)
                .build();
    }
    
    /**
     * Reads the data contained in the flow direction source raster file into a
     * flow grid.
     * @return flow direction grid object
     */
    private FlowGrid readFlowDirection() {
        final Dataset dataset = gdal.Open(this.flowDirectionPath);
        
        final double[] geoTransform = dataset.GetGeoTransform();
        final double cellWidth = geoTransform[1];
        final double cellHeight = geoTransform[5];
        final double xOrigin = geoTransform[0];
        final double yOrigin = geoTransform[3];
        
        final int columns = dataset.GetRasterXSize();
        final int rows = dataset.GetRasterYSize();
        
        final String projection = dataset.GetProjection();
        
        final Band band = dataset.GetRasterBand(1);
        
        final byte[] values = new byte[columns * rows];
        // GDT_Byte is unsigned, so stored values above 127 appear negative as Java bytes.
        band.ReadRaster(0, 0, columns, rows, gdalconstConstants.GDT_Byte, values);
        
        band.delete();
        dataset.delete();
        
        final GridDefinition grid = GridDefinition.builder()
                .xOrigin(xOrigin)
                .yOrigin(yOrigin)
                .cellWidth(cellWidth)
                .cellHeight(cellHeight)
                .columns(columns)
                .rows(rows)
                .projection(projection)
                .build();
        
        return FlowGrid.builder()
                .grid(grid)
                .values(values)
                .build();
    }
    
    /**
     * Reads the optional source raster file into a byte grid.
     * @return source grid object, or null if no source raster path is set
     */
    private FlowGrid readSourceRaster() {
        // A null or empty path yields null. load() then substitutes a zero grid shaped like each
        // clipped flow direction grid.
        if (this.sourceRasterPath == null || this.sourceRasterPath.isEmpty()) {
            return null;
        }
        
        final Dataset dataset = gdal.Open(this.sourceRasterPath);
        
        final double[] geoTransform = dataset.GetGeoTransform();
        final double cellWidth = geoTransform[1];
        final double cellHeight = geoTransform[5];
        final double xOrigin = geoTransform[0];
        final double yOrigin = geoTransform[3];
        
        final int columns = dataset.GetRasterXSize();
        final int rows = dataset.GetRasterYSize();
        
        final String projection = dataset.GetProjection();
        
        final Band band = dataset.GetRasterBand(1);
        
        final byte[] values = new byte[columns * rows];
        // The values are read as unsigned bytes, so anything above 127 appears negative in Java.
        band.ReadRaster(0, 0, columns, rows, gdalconstConstants.GDT_Byte, values);
        
        band.delete();
        dataset.delete();
        
        final GridDefinition grid = GridDefinition.builder()
                .xOrigin(xOrigin)
                .yOrigin(yOrigin)
                .cellWidth(cellWidth)
                .cellHeight(cellHeight)
                .columns(columns)
                .rows(rows)
                .projection(projection)
                .build();
        
        return FlowGrid.builder()
                .grid(grid)
                .values(values)
                .build();
    }
    
    /**
     * Progress events are fired from parallel-stream worker threads, not from the thread that
     * called load().
     */
    public void addProgressListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }
}
