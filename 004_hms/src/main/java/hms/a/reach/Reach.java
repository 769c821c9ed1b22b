package hms.a.reach;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.measure.spi.SystemOfUnits;

/**
 * A definition for a reach.
 *
 * <p>The reach contains all desired geometric parameters.
 */
public class Reach {

  private static final Logger LOGGER = Logger.getLogger(Reach.class.getName());

  private final long fid;
  private final String name;
  private final ReachLength length;
  private final ReachSlope slope;
  private final ReachRelief relief;
  private final ReachSinuosity sinuosity;
  private final SystemOfUnits units;
  /**
   * Keyed by each quantity's display name. Two quantities with the same name would keep only the
   * last one put.
   */
  private final Map quantities;

  /**
   * ReachBuilder rejects null quantities before calling this, which the getName calls below depend
   * on.
   */
  Reach(ReachBuilder builder) {
    this.fid = builder.fid;
    this.name = builder.name;
    this.length = builder.length;
    this.slope = builder.slope;
    this.relief = builder.relief;
    this.sinuosity = builder.sinuosity;
    this.units = builder.units;
    this.quantities = new HashMap();

    quantities.put(length.getName(), length);
    quantities.put(slope.getName(), slope);
    quantities.put(relief.getName(), relief);
    quantities.put(sinuosity.getName(), sinuosity);
  }

  /**
   * Creates a new {@link ReachBuilder}.
   *
   * @return the builder
   */
  public static ReachBuilder builder() {
    return new ReachBuilder();
  }

  /**
   * Returns the feature Id
   *
   * @return the feature Id
   */
  public long getFid() {
    return fid;
  }

  /**
   * Returns the reach name
   *
   * @return the reach name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the reach length
   *
   * @return the reach length
   */
  public ReachLength getLength() {
    return length;
  }

  /**
   * Returns the reach slope
   *
   * @return the reach slope
   */
  public ReachSlope getSlope() {
    return slope;
  }

  /**
   * Returns the reach relief
   *
   * @return the reach relief
   */
  public ReachRelief getRelief() {
    return relief;
  }

  /**
   * Returns the reach sinuosity
   *
   * @return the reach sinuosity
   */
  public ReachSinuosity getSinuosity() {
    return sinuosity;
  }

  /**
   * Returns the units of the reach
   *
   * @return the units of the reach
   */
  public SystemOfUnits getUnits() {
    return units;
  }
}
