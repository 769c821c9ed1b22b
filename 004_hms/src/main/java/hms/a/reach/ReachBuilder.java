package hms.a.reach;

import javax.measure.spi.SystemOfUnits;

/** Builds a new {@link Reach}.*/
public class ReachBuilder {

    /**
     * fid starts at 0, which build rejects, so setFid is effectively required.
     */
    long fid;
    String name;
    ReachLength length;
    ReachSlope slope;
    ReachRelief relief;
    ReachSinuosity sinuosity;
    SystemOfUnits units;

    /**
     * Provide the reach feature Id.
     *
     * @param fid the reach feature Id
     * @return the builder
     */
    public ReachBuilder setFid(long fid) {
        this.fid = fid;
        return this;
    }

    /**
     * Provide the name of the reach.
     *
     * @param name the name of the reach
     * @return the builder
     */
    public ReachBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The reach length.
     *
     * @param length the length of the reach
     * @return the builder
     */
    public ReachBuilder setLength(ReachLength length) {
        this.length = length;
        return this;
    }

    /**
     * The reach slope.
     *
     * @param slope the slope of the reach
     * @return the builder
     */
    public ReachBuilder setSlope(ReachSlope slope) {
        this.slope = slope;
        return this;
    }

    /**
     * The reach relief
     *
     * @param relief the relief of the reach
     * @return the builder
     */
    public ReachBuilder setRelief(ReachRelief relief) {
        this.relief = relief;
        return this;
    }

    /**
     * A reach's sinuosity
     *
     * @param sinuosity the Sinuosity of the reach
     * @return the builder
     */
    public ReachBuilder setSinuosity(ReachSinuosity sinuosity) {
        this.sinuosity = sinuosity;
        return this;
    }

    /**
     * Provide the units of the given parameters.
     *
     * @param units the units of the reach
     * @return the builder
     */
    public ReachBuilder setUnits(SystemOfUnits units) {
        this.units = units;
        return this;
    }

    /**
     * Builds a new {@link Reach}.
     *
     * @return a new {@link Reach} object.
     */
    public Reach build() {
        // Feature IDs must be positive, e.g. a feature with FID 0 cannot become a Reach.
        if (fid <= 0) {
            throw new IllegalArgumentException("Must provide valid FID");
        }

        // Empty names are rejected as well as null, because ReachDataset keys reaches by name.
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Reach name must be provided");
        }

        if (length == null) {
            throw new IllegalArgumentException("Reach length must be provided");
        }

        if (slope == null) {
            throw new IllegalArgumentException("Reach slope must be provided");
        }

        if (relief == null) {
            throw new IllegalArgumentException("Reach relief must be provided");
        }

        // units is not checked and may stay null.
        if (sinuosity == null) {
            throw new IllegalArgumentException("Reach Sinuosity must be provided");
        }

        return new Reach(this);
    }
}
