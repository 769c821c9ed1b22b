/*
 * Collects the settings for a GeometryLoader and decides in build whether the file can be read.
 * build opens the HDF5 file to read its root attributes and the /Geometry group's Version, then
 * sets the unit code. Next it checks the version: a Geometry Version must equal 1.0.4 exactly;
 * otherwise the File Version's prefix picks a minimum. Every accepted path creates an
 * HdfGeometryReader from this builder, so all with calls must come before build.
 */
package hms.geometry.hdf;

import hdf.object.Attribute;
import hdf.object.FileFormat;
import hdf.object.Group;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeometryLoaderBuilder {
    /**
     * GeometryLoader's constructor reads these fields directly, which works because both classes
     * are in the same package.
     */
    String filePath;

    String geometryName;

    /**
     * title, description and verified are never assigned in this class, so loaders get null or
     * false for them; units is set by build itself.
     */
    String title;

    String projection;

    Basin basin;

    String description;

    boolean includeBoundaries = false;

    int units;

    boolean verified;

    public GeometryLoaderBuilder withFilePath(String value) {
        this.filePath = value;
        return this;
    }

    public GeometryLoaderBuilder withGeometryName(String value) {
        this.geometryName = value;
        return this;
    }

    public GeometryLoaderBuilder withProjection(String value) {
        this.projection = value;
        return this;
    }

    public GeometryLoaderBuilder withBasin(Basin value) {
        this.basin = value;
        return this;
    }

    public GeometryLoaderBuilder withIncludeBoundaries(boolean value) {
        this.includeBoundaries = value;
        return this;
    }

    public GeometryLoader build() {
        GeometryLoader loader = null;
        // A null, empty or whitespace-only path is refused before the file is opened.
        if (this.filePath == null || this.filePath.isBlank())
            throw new IllegalArgumentException("File name is required");
        Map metadata = readAttributes(this.filePath);
        this.units = 0;
        // Prefix match: "US..." gives 1, "SI..." gives 2, otherwise (or without a Units System) 0.
        String units = (String) metadata.getOrDefault("Units System", "");
        if (units.startsWith("US")) {
            this.units = 1;
        } else if (units.startsWith("SI")) {
            this.units = 2;
        }
        String version = (String) metadata.get("Geometry Version");
        // A Geometry Version takes priority over File Version, and an empty one counts as absent.
        if (version != null && version.length() > 0) {
            int[] numbers = parseVersion(version);
            int[] minimum = new int[3];
            minimum[0] = 1;
            minimum[1] = 0;
            minimum[2] = 4;
            // Both directions throw, so only 1.0.4 passes: "1.0.5" compares as 1, while "1.0.3"
            // and "1.0" compare as -1.
            int compared = compareVersions(numbers, minimum);
            if (compared < 0)
                throw new IllegalArgumentException("This Geometry cannot be read successfully.  Please update using a newer version of HEC-RAS.");
            if (compared > 0)
                throw new IllegalArgumentException("This Geometry cannot be read successfully.  Please update using an older version of HEC-RAS.");
            loader = new HdfGeometryReader(this);
        } else {
            version = (String) metadata.get("File Version");
            // Reached only without a usable Geometry Version; a blank File Version throws.
            if (version == null || version.isBlank())
                throw new IllegalArgumentException("File version is required");
            int[] numbers = parseVersion(version);
            // The prefix is tested on the upper-cased text, so a lowercase prefix also matches; a
            // trailing "5.0.10" passes because 10 is above 7 in the third place.
            if (version.toUpperCase().startsWith("HEC-RAS")) {
                int[] minimum = new int[3];
                minimum[0] = 5;
                minimum[1] = 0;
                minimum[2] = 7;
                int compared = compareVersions(numbers, minimum);
                if (compared < 0)
                    throw new IllegalArgumentException("This Geometry cannot be read successfully.  Please update using a newer version of HEC-RAS.");
                loader = new HdfGeometryReader(this);
            } else if (version.toUpperCase().startsWith("HEC-HMS")) {
                int[] minimum = new int[3];
                minimum[0] = 4;
                minimum[1] = 6;
                minimum[2] = 0;
                int compared = compareVersions(numbers, minimum);
                if (compared < 0)
                    throw new IllegalArgumentException("This Geometry cannot be read successfully.  Please update using a newer version of HEC-HMS.");
                loader = new HdfGeometryReader(this);
            }
        }
        return loader;
    }

    /**
     * Missing HDF5 support is reported and yields an empty map. A read error, such as a file that
     * cannot be opened or a root attribute that is not a string, throws IllegalArgumentException.
     */
    private Map readAttributes(String filepath) {
        Map metadata = new HashMap();
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            Object[] args = new Object[1];
            args[0] = filepath;
            ErrorProcessor.notifyError(17952, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return metadata;
        }
        FileFormat fileInstance = null;
        try {
            fileInstance = fileFormat.createInstance(filepath, FileFormat.READ);
            fileInstance.open();
            Group root = (Group) fileInstance.get("/");
            List<Attribute> rootAttributes = (List<Attribute>) root.getMetadata();
            Iterator<Attribute> attributeIterator = rootAttributes.iterator();
            while (attributeIterator.hasNext()) {
                Attribute attr = attributeIterator.next();
                // Only the first element of each attribute's string array is kept.
                String value = ((String[]) attr.getValue())[0];
                metadata.put(attr.getName(), value);
            }
            Group geometry = (Group) fileInstance.get("/Geometry");
            if (geometry != null) {
                List<Attribute> geometryAttributes = (List<Attribute>) geometry.getMetadata();
                for (Attribute attr : geometryAttributes)
                    if (attr.getName().equalsIgnoreCase("Version")) {
                        String value = ((String[]) attr.getValue())[0];
                        // Stored after the root attributes, so it replaces a root attribute that
                        // has the same key.
                        metadata.put("Geometry Version", value);
                    }
            }
        } catch (Exception ex) {
            String message = "An exception occurred while reading data from HDF5 file: " + filepath;
            throw new IllegalArgumentException(message, ex);
        } finally {
            if (fileInstance != null) {
                try {
                    fileInstance.close();
                } catch (Exception exception) {
                }
            }
        }
        return metadata;
    }

    private int[] parseVersion(String item) {
        int[] values = new int[3];
        // Finds the first dotted number, such as [5,0,10] in "5.0.10". Missing parts stay 0, so
        // "4.6" gives [4,6,0].
        Pattern p = Pattern.compile("\\d*\\.\\d*\\.?\\d*");
        Matcher m = p.matcher(item);
        if (m.find()) {
            String[] words = m.group().split("\\.");
            // The pattern allows at most two dots, so the split gives at most three parts and fits
            // the array; text with no dot matches nothing and gives [0,0,0], which is below every
            // minimum tested in build.
            for (int i = 0; i < words.length; i++)
                values[i] = Integer.parseInt(words[i]);
        }
        return values;
    }

    /**
     * Compares part by part and stops at the first difference: [5,0,10] against [5,0,7] gives 1 at
     * the third part, and equal arrays give 0.
     */
    private int compareVersions(int[] a, int[] b) {
        int compare = 0;
        int length = Math.min(a.length, b.length);
        for (int i = 0; i < length; i++) {
            if (a[i] < b[i]) {
                compare = -1;
                break;
            }
            if (a[i] > b[i]) {
                compare = 1;
                break;
            }
        }
        return compare;
    }
}
