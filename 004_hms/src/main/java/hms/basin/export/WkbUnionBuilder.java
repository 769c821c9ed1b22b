/*
 * Holds the WKB byte-array list for WkbUnion; build passes this same list reference on.
 */
package hms.basin.export;

import java.util.List;

public class WkbUnionBuilder {
    List geometries;
    public WkbUnionBuilder setGeometries(List geometries) {
        this.geometries = geometries;
        return this;
    }

    public WkbUnion build() {
        return new WkbUnion(this);
    }
}
