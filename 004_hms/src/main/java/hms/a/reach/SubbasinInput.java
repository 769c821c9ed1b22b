/*
 * Holds, in final fields, the file paths, layer and field ids and unit settings that a
 * SubbasinInputBuilder gathered, copying them once at construction so they cannot change
 * afterwards.
 */
package hms.a.reach;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

/**
 * The paths and settings of a subbasin computation as {@link SubbasinInputBuilder} collects and
 * checks them. Nothing in this part reads them yet.
 */
public class SubbasinInput {
    private final String featuresPath;
    private final String subbasinLayerId;
    private final String subbasinFieldId;
    private final String auxiliaryPathOne;
    private final String auxiliaryPathTwo;
    private final String elevationPath;
    private final Unit elevationUnits;
    private final String flowDirectionPath;
    private final String streamBinPath;
    private final SystemOfUnits targetUnits;

    /**
     * Package-private, so instances come only through the builder in this package; each field is
     * copied by reference with no check here, and later setter calls on the builder leave this
     * object unchanged.
     */
    SubbasinInput(SubbasinInputBuilder builder) {
        this.featuresPath = builder.featuresPath;
        this.subbasinLayerId = builder.subbasinLayerId;
        this.subbasinFieldId = builder.subbasinFieldId;
        this.auxiliaryPathOne = builder.auxiliaryPathOne;
        this.auxiliaryPathTwo = builder.auxiliaryPathTwo;
        this.elevationPath = builder.elevationPath;
        this.elevationUnits = builder.elevationUnits;
        this.flowDirectionPath = builder.flowDirectionPath;
        this.streamBinPath = builder.streamBinPath;
        this.targetUnits = builder.targetUnits;
    }
}
