/*
 * Computes every metric for one subbasin and packs them into a SubbasinRecord. process() runs a
 * fixed chain: a centroid from the elevations and polygon, a mask from the polygon over the grid,
 * and a flowpath summary from elevations, flow directions and mask. It then computes the
 * centroidal flowpath, 10-85 channel metrics, basin slope, relief, relief ratio, drainage metrics
 * and drainage density. Later steps depend on the centroid point, mask and flowpath summary built
 * earlier, so their order matters. The elevation, flow direction and source arrays are all indexed
 * against one grid definition. One "progress" event is fired before the record is built.
 */
package hms.a.reach;

import hms.geo.RelativeMetricsFactory;
import hms.model.data.grid.GridDefinition;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

import org.locationtech.jts.geom.Geometry;

import tech.units.indriya.AbstractUnit;
import tech.units.indriya.unit.Units;

/**
 * This class creates a subbasin statistics record for a single subbasin by
 * computing all of its metrics.
 */
public class SubbasinProcessor {
    
    private final long fid;
    private final String name;
    
    /**
     * A single definition shared by all three value arrays, so the arrays must be cell-for-cell
     * aligned.
     */
    private final GridDefinition gridDefinition;
    
    private final double[] elevationValues;
    private final Unit elevationUnit;
    
    private final byte[] flowDirectionValues;
    
    /**
     * Cell values passed to the drainage density calculator as stream bins; all zero when the
     * loader had no source raster.
     */
    private final byte[] sourceValues;
    
    private final Geometry geometry;
    private final String projection;
    
    private final SystemOfUnits unitSystem;
    
    private final PropertyChangeSupport changeSupport;
    
    SubbasinProcessor(final SubbasinProcessorBuilder builder) {
        this.fid = builder.fid;
        this.name = builder.name;
        
        this.gridDefinition = builder.gridDefinition;
        
        this.elevationValues = builder.elevationValues;
        this.elevationUnit = builder.elevationUnit;
        
        this.flowDirectionValues = builder.flowDirectionValues;
        
        this.sourceValues = builder.sourceValues;
        
        this.geometry = builder.geometry;
        this.projection = builder.projection;
        
        this.unitSystem = builder.unitSystem;
        
        this.changeSupport = new PropertyChangeSupport(this);
    }
    
    /**
     * Creates a new subbasin processor builder.
     * @return subbasin processor builder
     */
    public static SubbasinProcessorBuilder builder() {
        return new SubbasinProcessorBuilder();
    }
    
    /**
     * Calculates subbasin metrics from input parameters and place them into a 
     * subbasin statistics record.
     * @return subbasin statistics record
     */
    public SubbasinRecord process() {
        final CentroidElevation centroid = CentroidElevation.builder()
                .grid(this.gridDefinition)
                .elevations(this.elevationValues)
                .geometry(this.geometry)
                .name(this.projection)
                .build();
        
        // This point both locates the centroidal flowpath and becomes the record's geometry.
        final Geometry centroidPoint = centroid.point();

        final RelativeMetricsFactory relativeMetricsFactory = RelativeMetricsFactory.builder()
                .grid(this.gridDefinition)
                .geometry(this.geometry)
                .projection(this.projection)
                .build();
        // One mask is reused by the flowpath summary, basin slope, relief and drainage density
        // steps, so all of them cover the same cells.
        final byte[] mask = relativeMetricsFactory.mask();
        
        // The summary feeds the centroidal finder, the 10-85 slice, the relief ratio and the
        // drainage metrics, and supplies the record's own flowpath length and slope.
        final FlowpathSummary flowpathSummary = FlowpathSummaryCalculator.builder()
                .grid(this.gridDefinition)
                .elevations(this.elevationValues)
                .flowDirection(this.flowDirectionValues)
                .mask(mask)
                .build()
                .calculate();
        
        final CentroidalFlowpathFinder centroidalFlowPathFinder = CentroidalFlowpathFinder.builder()
                .source(flowpathSummary)
                .centroid(centroidPoint)
                .build();
        final CentroidalFlowpath centroidalFlowpath = centroidalFlowPathFinder.find();
        
        final FlowpathSlice flowpathSlice = FlowpathSlice.builder()
                .source(flowpathSummary)
                .build();
        final ChannelMetrics channelMetrics = flowpathSlice.slice();
        
        final BasinSlopeCalculator slopeCalculator = BasinSlopeCalculator.builder()
                .grid(this.gridDefinition)
                .mask(mask)
                .flowDirection(this.flowDirectionValues)
                .elevation(this.elevationValues)
                .build();
        final BasinSlope basinSlope = slopeCalculator.calculate();
        
        final ReliefCalculator reliefCalculator = ReliefCalculator.builder()
                .grid(this.gridDefinition)
                .mask(mask)
                .elevation(this.elevationValues)
                .units(this.elevationUnit)
                .flowDirection(this.flowDirectionValues)
                .build();
        final BasinRelief basinRelief = reliefCalculator.calculate();
        
        // Both operands are converted to metres first, so elevation and horizontal units need not
        // match. Example: relief 150 m over a 3000 m flowpath gives 0.05. A zero flowpath length
        // gives infinity or NaN.
        final ReliefRatio reliefRatio = ReliefRatio
                .of(basinRelief.convertTo(Units.METRE) / flowpathSummary.length().convertTo(Units.METRE), AbstractUnit.ONE);
        
        final DrainageMetricsCalculator drainageMetricsCalculator = DrainageMetricsCalculator.builder()
                .source(flowpathSummary)
                .geometry(this.geometry)
                .build();
        final DrainageMetrics drainageMetrics = drainageMetricsCalculator.calculate();
        
        // Uses the source values as stream bins within the same mask and grid.
        final DrainageDensityCalculator drainageDensityCalculator = DrainageDensityCalculator.builder()
                .grid(this.gridDefinition)
                .mask(mask)
                .streamBins(this.sourceValues)
                .flowDirection(this.flowDirectionValues)
                .geometry(this.geometry)
                .build();
        final DrainageDensity drainageDensity = drainageDensityCalculator.calculate();

        // Fires once per subbasin after all metrics are done; the values 0 and 100 differ, so
        // PropertyChangeSupport always delivers it.
        this.changeSupport.firePropertyChange("progress", 0, 100);

        // The record stores the centroid point rather than the polygon; unitSystem may be null
        // here.
        return SubbasinRecord.builder()
                .setFid(this.fid)
                .setName(this.name)
                .setGeometry(centroidPoint)
                .setFlowpathLength(flowpathSummary.length())
                .setFlowpathSlope(flowpathSummary.slope())
                .setCentroidalFlowpathLength(centroidalFlowpath.length())
                .setCentroidalFlowpathSlope(centroidalFlowpath.slope())
                .setTenEightyFiveFlowpathLength(channelMetrics.length())
                .setTenEightyFiveFlowpathSlope(channelMetrics.slope())
                .setBasinRelief(basinRelief)
                .setReliefRatio(reliefRatio)
                .setBasinSlope(basinSlope)
                .setDrainageMetrics(drainageMetrics)
                .setDrainageDensity(drainageDensity)
                .setUnitSystem(unitSystem)
                .build();
    }
    
    /**
     * The single progress event reaches only listeners added before process() runs.
     */
    public void addProgressListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }
}
