package hms.a.reach;

import hms.model.data.grid.GridDefinition;

/**
 * Collects the inputs of a ReachData. build does no checks, so unset fields stay null.
 */
public class ReachDataBuilder {

  GridDefinition descriptor;
  /**
   * Kept apart from wkb. Each setter fills only its own field.
   */
  byte[] geometry;
  byte[] wkb;
  double[] elevations;

  /**
   * Provide a grid description for the reach.
   *
   * @param descriptor a grid descriptor
   * @return the builder
   */
  public ReachDataBuilder setDescriptor(GridDefinition descriptor) {
    this.descriptor = descriptor;
    return this;
  }

  /**
   * Provide the reach geometry as Well Known Binary (WKB).
   *
   * @param wkb the WKB
   * @return the builder
   */
  public ReachDataBuilder setWkb(byte[] wkb) {
    this.wkb = wkb;
    return this;
  }

  /**
   * Provide the reach geometry.
   *
   * @param geometry the geometry bytes
   * @return the builder
   */
  public ReachDataBuilder setGeometry(byte[] geometry) {
    this.geometry = geometry;
    return this;
  }

  /**
   * Provides the elevations of the reach as one flattened array.
   *
   * @param elevations a flattened array of elevations
   * @return the builder
   */
  public ReachDataBuilder setElevations(double[] elevations) {
    this.elevations = elevations;
    return this;
  }

  public ReachData build() {
    return new ReachData(this);
  }
}
