/*
 * Holds the header of a geometry: an integer unit code, a name, version, title and tolerance, and
 * an id string, each set one at a time after construction.
 */
package hms.geometry;

import hec.heclib.util.HecDouble;

public class GeometryHeader {
    private int units = 0;

    private String name;

    private String version;

    private String title;

    private HecDouble tolerance;

    private String id = "";

    /**
     * Strings start empty and tolerance starts as a new HecDouble, so getName and getVersion
     * return "" instead of null until set; title and tolerance are written here but never read by
     * this class.
     */
    public GeometryHeader() {
        setName("");
        setVersion("");
        setTitle("");
        setTolerance(new HecDouble());
    }

    public int getUnits() {
        return this.units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTolerance(HecDouble tolerance) {
        this.tolerance = tolerance;
    }

    /** @return the file's kind, for example "HEC-RAS Geometry"; empty when not known */
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
