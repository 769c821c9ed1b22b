/*
 * Collects a subbasin loader's path, name, title and unit code and builds a DefaultSubbasinLoader
 * from them.
 */
package hms.geometry.hdf;

public class SubbasinLoaderBuilder {
    String filePath;

    String subbasinName;

    String title;

    int units;

    boolean verified;

    public SubbasinLoaderBuilder withFilePath(String value) {
        this.filePath = value;
        return this;
    }

    public SubbasinLoaderBuilder withSubbasinName(String value) {
        this.subbasinName = value;
        return this;
    }

    public SubbasinLoaderBuilder withTitle(String value) {
        this.title = value;
        return this;
    }

    public SubbasinLoaderBuilder withUnits(int value) {
        this.units = value;
        return this;
    }

    /**
     * Only the path and subbasin name are checked, and blank counts as missing; an unset title
     * stays null and unset units stay 0.
     */
    public SubbasinLoader build() {
        if (this.filePath == null || this.filePath.isBlank())
            throw new IllegalArgumentException("File name is required");
        if (this.subbasinName == null || this.subbasinName.isBlank())
            throw new IllegalArgumentException("Subbasin name is required");
        return new DefaultSubbasinLoader(this);
    }
}
