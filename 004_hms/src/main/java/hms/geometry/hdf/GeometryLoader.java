/*
 * Base for readers that pull a mesh geometry out of an HDF5 file and apply it to a GeometryModel.
 * GeometryLoaderBuilder collects the settings, checks the file version and picks the concrete
 * reader. The constructor copies the builder's fields, and subclasses read them through the
 * protected getters.
 */
package hms.geometry.hdf;

import hdf.object.FileFormat;

import hec.heclib.util.HecDouble;

import hms.geometry.GeometryModel;
import hms.geometry.MeshGrids;
import hms.model.basin.Basin;

import java.util.Map;

import org.locationtech.jts.geom.LineString;

public abstract class GeometryLoader {
    private String filePath;

    private String geometryName;

    private String title;

    private String projection;

    private Basin basin;

    private String description;

    private boolean includeBoundaries;

    private int units;

    private boolean verified;

    /**
     * Fields are copied once, so later changes to the builder do not reach a loader that is
     * already built.
     */
    public GeometryLoader(GeometryLoaderBuilder builder) {
        this.filePath = builder.filePath;
        this.geometryName = builder.geometryName;
        this.title = builder.title;
        this.projection = builder.projection;
        this.basin = builder.basin;
        this.description = builder.description;
        this.includeBoundaries = builder.includeBoundaries;
        this.units = builder.units;
        this.verified = builder.verified;
    }

    public static GeometryLoaderBuilder builder() {
        return new GeometryLoaderBuilder();
    }

    public abstract Map getAttributes();

    public abstract Map getValues();

    public abstract void applyGeometry(GeometryModel model);

    public abstract void applyMetadata(GeometryModel model);

    public abstract MeshGrids readGrids(FileFormat fileFormat, int dimension, int rowWidth) throws Exception;

    public abstract LineString buildLine(MeshGrids grids, String bcLineName, Map boundaryLines);

    protected String getFilePath() {
        return this.filePath;
    }

    protected String getGeometryName() {
        return this.geometryName;
    }

    protected String getProjection() {
        return this.projection;
    }

    protected Basin getBasin() {
        return this.basin;
    }

    protected boolean isIncludeBoundaries() {
        return this.includeBoundaries;
    }

    /**
     * Tries precisions 1 to 9 in turn and keeps the first one whose text form parses back to
     * exactly the same float; when none does, the value stays set at precision 9. NaN skips the
     * loop and returns an unset HecDouble.
     */
    protected HecDouble toHecDouble(float value) {
        HecDouble hd = new HecDouble();
        if (!Float.isNaN(value)) {
            // raise the precision until the text form reads back as the same float
            int p = 1;
            hd.set(value, p);
            while (Float.parseFloat(hd.toString()) != value && p < 9) {
                p++;
                hd.set(value, p);
            }
        }
        return hd;
    }
}
