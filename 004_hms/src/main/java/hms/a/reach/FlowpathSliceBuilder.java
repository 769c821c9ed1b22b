/*
 * Collects the subbasin whose flowpath a FlowpathSlice will cut; build does no checks.
 */
package hms.a.reach;

public class FlowpathSliceBuilder {
    Subbasin source;

    public FlowpathSliceBuilder source(Subbasin source) {
        this.source = source;
        return this;
    }

    public FlowpathSlice build() {
        return new FlowpathSlice(this);
    }
}
