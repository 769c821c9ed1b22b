/*
 * Collects the settings for a SubbasinInput through chained setters: paths to the features,
 * elevation, flow-direction and stream rasters, layer and field ids, the elevation unit and the
 * target system of units. build refuses to create the input until every required value is set.
 */
package hms.a.reach;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

public class SubbasinInputBuilder {
    String featuresPath;
    String subbasinLayerId;
    String subbasinFieldId;
    /**
     * The two auxiliary paths are the only fields build does not check, so they may stay null.
     */
    String auxiliaryPathOne;
    String auxiliaryPathTwo;
    String elevationPath;
    /**
     * The unit the elevation raster is measured in, kept apart from targetUnits, the system of
     * units the results are wanted in.
     */
    Unit elevationUnits;
    String flowDirectionPath;
    String streamBinPath;
    SystemOfUnits targetUnits;

    public SubbasinInputBuilder featuresPath(String featuresPath) {
        this.featuresPath = featuresPath;
        return this;
    }

    public SubbasinInputBuilder subbasinLayerId(String subbasinLayerId) {
        this.subbasinLayerId = subbasinLayerId;
        return this;
    }

    public SubbasinInputBuilder subbasinFieldId(String subbasinFieldId) {
        this.subbasinFieldId = subbasinFieldId;
        return this;
    }

    public SubbasinInputBuilder auxiliaryPathOne(String auxiliaryPathOne) {
        this.auxiliaryPathOne = auxiliaryPathOne;
        return this;
    }

    public SubbasinInputBuilder auxiliaryPathTwo(String auxiliaryPathTwo) {
        this.auxiliaryPathTwo = auxiliaryPathTwo;
        return this;
    }

    public SubbasinInputBuilder elevationPath(String elevationPath) {
        this.elevationPath = elevationPath;
        return this;
    }

    public SubbasinInputBuilder elevationUnits(Unit elevationUnits) {
        this.elevationUnits = elevationUnits;
        return this;
    }

    public SubbasinInputBuilder flowDirectionPath(String flowDirectionPath) {
        this.flowDirectionPath = flowDirectionPath;
        return this;
    }

    public SubbasinInputBuilder streamBinPath(String streamBinPath) {
        this.streamBinPath = streamBinPath;
        return this;
    }

    public SubbasinInputBuilder targetUnits(SystemOfUnits targetUnits) {
        this.targetUnits = targetUnits;
        return this;
    }

    /**
     * Checks run in a fixed order (features path, layer id, field id, elevation path, elevation
     * units, flow-direction path, stream path, target units), and the first null one decides the
     * message. Values are only tested for null, so an empty string passes.
     */
    public SubbasinInput build() {
        if (featuresPath == null) {
            throw new IllegalArgumentException("Path to features must be provided");
        } else if (subbasinLayerId == null) {
            throw new IllegalArgumentException("Subbasin layer Id must be provided");
        } else if (subbasinFieldId == null) {
            throw new IllegalArgumentException("Subbasin field Id must be provided");
        } else if (elevationPath == null) {
            throw new IllegalArgumentException("Path to elevation raster must be provided");
        } else if (elevationUnits == null) {
            throw new IllegalArgumentException("Elevation units must be provided");
        } else if (flowDirectionPath == null) {
            throw new IllegalArgumentException("Path to flow direction raster must be provided");
        } else if (streamBinPath == null) {
            throw new IllegalArgumentException("Path to stream bin raster must be provided");
        } else if (targetUnits == null) {
            throw new IllegalArgumentException("Target units must be provided");
        } else {
            return new SubbasinInput(this);
        }
    }
}
