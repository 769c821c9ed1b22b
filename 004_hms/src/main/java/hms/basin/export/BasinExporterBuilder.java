/*
 * Mutable builder holding the basin and element names; build hands itself to BasinExporter, which
 * copies both, so unset names stay null.
 */
package hms.basin.export;

public class BasinExporterBuilder {
    String basinName;
    String elementName;

    public BasinExporterBuilder setBasinName(String basinName) {
        this.basinName = basinName;
        return this;
    }

    public BasinExporterBuilder setElementName(String elementName) {
        this.elementName = elementName;
        return this;
    }

    public BasinExporter build() {
        return new BasinExporter(this);
    }
}
