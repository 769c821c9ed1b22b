package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

/**
 * A subbasin as the flowpath consumers see it: its longest flowpath and the name of the length
 * unit of the flowpath coordinates.
 */
public interface Subbasin {

    /**
     * The flowpath runs from the subbasin outlet (first vertex) up to the most remote cell (last
     * vertex), with the elevation of each vertex as Z.
     */
    Flowpath getFlowpath();

    /**
     * Name of the length unit of the flowpath coordinates, e.g. "metre".
     */
    String getUnits();

    /**
     * The line geometry of a flowpath.
     */
    interface Flowpath {
        Geometry getGeometry();
    }
}
