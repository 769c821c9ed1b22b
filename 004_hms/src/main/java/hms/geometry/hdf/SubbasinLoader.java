/*
 * Base for loaders that apply one subbasin's data from a file to a GeometryModel through four
 * apply methods for metadata, boundaries, geometry and elevations. SubbasinLoaderBuilder checks
 * the path and name and creates the concrete loader. The loader's fields are copied from the
 * builder and read by subclasses through the protected getters.
 */
package hms.geometry.hdf;

import hms.geometry.GeometryModel;

public abstract class SubbasinLoader {
    private String filePath;

    private String subbasinName;

    private int units;

    private String title;

    private boolean verified;

    public SubbasinLoader(SubbasinLoaderBuilder builder) {
        this.filePath = builder.filePath;
        this.subbasinName = builder.subbasinName;
        this.title = builder.title;
        this.units = builder.units;
        this.verified = builder.verified;
    }

    public static SubbasinLoaderBuilder builder() {
        return new SubbasinLoaderBuilder();
    }

    public abstract void applyGeometry(GeometryModel model);

    public abstract void applyMetadata(GeometryModel model);

    public abstract void applyElevations(GeometryModel model);

    public abstract void applyBoundaries(GeometryModel model);

    protected String getFilePath() {
        return this.filePath;
    }

    protected String getSubbasinName() {
        return this.subbasinName;
    }

    protected int getUnits() {
        return this.units;
    }

    protected String getTitle() {
        return this.title;
    }
}
