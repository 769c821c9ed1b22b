package hms.a.reach;

import java.util.Set;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

/** Builds a new {@link ReachLoader}.*/
public class ReachLoaderBuilder {

    /**
     * nameFilter is optional.
     */
    String featuresPath;
    String reachLayerId;
    String reachIdField;
    String demPath;
    Unit elevationUnits;
    Set nameFilter;
    SystemOfUnits targetUnits;

    /**
     * Provide the flowline features path.
     *
     * @param featuresPath flowline features path
     * @return the builder
     */
    public ReachLoaderBuilder setFeaturesPath(String featuresPath) {
        this.featuresPath = featuresPath;
        return this;
    }

    /**
     * The layer Id of the flowline features.
     *
     * @param reachLayerId the flowline features layer Id
     * @return the builder
     */
    public ReachLoaderBuilder setReachLayerId(String reachLayerId) {
        this.reachLayerId = reachLayerId;
        return this;
    }

    /**
     * The field Id of the flowline features.
     *
     * @param reachIdField the flowline field Id
     * @return the builder
     */
    public ReachLoaderBuilder setReachIdField(String reachIdField) {
        this.reachIdField = reachIdField;
        return this;
    }

    /**
     * The path to the DEM file.
     *
     * @param demPath path to the DEM file
     * @return the builder
     */
    public ReachLoaderBuilder setDemPath(String demPath) {
        this.demPath = demPath;
        return this;
    }

    /**
     * The units of the elevation data.
     *
     * @param elevationUnits the units of the elevation data
     * @return the builder
     */
    public ReachLoaderBuilder setElevationUnits(Unit elevationUnits) {
        this.elevationUnits = elevationUnits;
        return this;
    }

    /**
     * Provide a name filter for loading data.
     *
     * <p>The filter is applied against the string values of the {@code name} field.
     *
     * @param nameFilter the name filter to use
     * @return the builder
     */
    public ReachLoaderBuilder setNameFilter(Set nameFilter) {
        // An empty set has the same effect as null, and every feature is loaded. The filter is
        // checked against the name field, whatever reachIdField is.
        this.nameFilter = nameFilter;
        return this;
    }

    /**
     * The target units of the parameters.
     *
     * @param targetUnits the target units of the parameters
     * @return the builder
     */
    public ReachLoaderBuilder setTargetUnits(SystemOfUnits targetUnits) {
        this.targetUnits = targetUnits;
        return this;
    }

    /**
     * Builds a new {@link ReachLoader} object.
     *
     * @return a new {@link ReachLoader} object
     */
    public ReachLoader build() {
        // Only these four fields are checked. reachIdField and targetUnits are not checked, even
        // though loadReaches reads reachIdField from every feature and passes targetUnits to each
        // reach.
        if (featuresPath == null) {
            throw new IllegalArgumentException("Path to features must be provided");
        }

        if (reachLayerId == null) {
            throw new IllegalArgumentException("Reach layer Id must be provided");
        }

        if (demPath == null) {
            throw new IllegalArgumentException("Path to elevation raster must be provided");
        }

        if (elevationUnits == null) {
            throw new IllegalArgumentException("Elevation units must be provided");
        }

        return new ReachLoader(this);
    }
}
