package hms.a.reach;

import hms.model.data.grid.GridDefinition;

/**
 * The inputs of one reach as {@link ReachDataBuilder} collects them: a grid, the reach geometry
 * (as bytes and as WKB) and the elevations. Nothing in this part reads them yet.
 */
public class ReachData {

  private final GridDefinition descriptor;
  private final byte[] geometry;
  private final byte[] wkb;
  private final double[] elevations;

  ReachData(ReachDataBuilder builder) {
    this.descriptor = builder.descriptor;
    this.geometry = builder.geometry;
    this.wkb = builder.wkb;
    this.elevations = builder.elevations;
  }
}
