package hms.a.reach;

import hms.geo.UnitLookup;
import hms.model.data.grid.GridDefinition;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

import org.locationtech.jts.geom.Geometry;

/** Reach feature */
public class ReachFeature {

  /**
   * Holds a JTS geometry and a clipped elevation grid, with no GDAL handle. It can therefore
   * outlive the data source it was read from.
   */
  private final long fid;
  private final String name;
  private final GridDefinition descriptor;
  private final double[] elevations;
  private final Unit elevationUnits;
  private final Geometry geometry;
  private final String projection;
  private final SystemOfUnits targetUnits;
  private final PropertyChangeSupport changeSupport;

  ReachFeature(ReachFeatureBuilder builder) {
    this.fid = builder.fid;
    this.name = builder.name;
    this.descriptor = builder.descriptor;
    this.elevations = builder.elevations;
    this.elevationUnits = builder.elevationUnits;
    this.geometry = builder.geometry;
    this.projection = builder.projection;
    this.targetUnits = builder.targetUnits;
    this.changeSupport = new PropertyChangeSupport(this);
  }

  /**
   * Creates a new {@link ReachFeatureBuilder} object.
   *
   * @return a new {@link ReachFeatureBuilder} object
   */
  public static ReachFeatureBuilder builder() {
    return new ReachFeatureBuilder();
  }

  /**
   * Translate a feature to a reach.
   *
   * @return a new {@code Reach} object.
   */
  public Reach toReach() {
    // Length is measured in the geometry's own coordinates, in the unit UnitLookup gives for the
    // projection. targetUnits plays no part in it.
    Unit geomUnits = UnitLookup.getUnit(projection);
    ReachLength length = ReachLength.create(geometry.getLength(), geomUnits);

    // Get the slope
    ReachSlope slope =
        ReachSlopeComputer.builder()
            .setDescriptor(descriptor)
            .setElevations(elevations)
            .setGeometry(geometry)
            .build()
            .compute();

    // Get the relief
    ReachRelief relief =
        ReachReliefComputer.builder()
            .setDescriptor(descriptor)
            .setElevations(elevations)
            .setElevationUnits(elevationUnits)
            .setGeometry(geometry)
            .build()
            .compute();

    // Compute the sinuosity
    ReachSinuosity sinuosity =
        ReachSinuosityComputer.builder().setGeometry(geometry).setDescriptor(descriptor).build()
            .compute();

    // build throws IllegalArgumentException for a non-positive fid or an empty name. One such
    // feature stops the whole parallel stream in ReachLoader.
    Reach reach = Reach.builder()
        .setFid(fid)
        .setName(name)
        .setLength(length)
        .setSlope(slope)
        .setRelief(relief)
        .setSinuosity(sinuosity)
        .setUnits(targetUnits)
        .build();
    // One progress event a reach, which ReachLoader counts.
    changeSupport.firePropertyChange("progress", 0, 100);
    return reach;
  }

  /**
   * Adds a progress listener.
   *
   * @param listener the listener for progress events
   */
  public void addProgressListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }
}
