/*
 * Reads one HDF5 geometry file and loads it into a GeometryModel. readMetadata opens the file,
 * copies the first string of each root attribute into a cached map, and adds the /Geometry group's
 * Version attribute as "Geometry Version". getProjection and the unit lookup read from that cache.
 * The load methods build a GeometryLoader, which checks the file's version again on its own, and
 * apply its geometry and metadata to the model. loadGeometry also runs a SubbasinLoader on a
 * second file named after the basin. Both then set model fields directly, so those values replace
 * whatever the loaders wrote.
 */
package hms.geometry.hdf;

import hdf.object.Attribute;
import hdf.object.FileFormat;
import hdf.object.Group;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.geometry.GeometryModel;
import hms.model.basin.Basin;
import hms.model.data.DataStore;
import hms.util.FilePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GeometryHdfReader {
    private String filePath;

    private String baseName;

    private String title;

    private Map metadata;

    private List records;

    public GeometryHdfReader(String filePath) {
        this.filePath = filePath;
        this.baseName = "";
        this.title = "";
        this.metadata = new HashMap();
        this.records = new ArrayList();
    }

    /**
     * basinName becomes the base of the second file that loadGeometry opens; the single-argument
     * form leaves it empty, so that path is built from ".hdf" alone.
     */
    public GeometryHdfReader(String filePath, String basinName) {
        this.filePath = filePath;
        this.baseName = basinName;
        this.title = "";
        this.metadata = new HashMap();
        this.records = new ArrayList();
    }

    private String getFilePath() {
        return this.filePath;
    }

    private String getBaseName() {
        return this.baseName;
    }

    private String buildFilePath() {
        // build geometry file path
        String outfile = FilePaths.normalize(getBaseName() + ".hdf");
        return FilePaths.combine(DataStore.getModelPath(), outfile);
    }

    public Map readMetadata() {
        // The file is read only while the map is empty. A file with attributes is therefore opened
        // once per reader, while a file with none, or a read that failed before storing any, is
        // opened again on every call.
        if (metadata.size() == 0) {
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            String path = getFilePath();
            // Without HDF5 support the error goes to ErrorProcessor and the empty map is returned;
            // nothing is thrown.
            if (fileFormat == null) {
                Object[] args = new Object[1];
                args[0] = path;
                ErrorProcessor.notifyError(17952, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                return metadata;
            }
            FileFormat fileInstance = null;
            try {
                fileInstance = fileFormat.createInstance(path, FileFormat.READ);
                fileInstance.open();
                Group root = (Group) fileInstance.get("/");
                List<Attribute> rootAttributes = (List<Attribute>) root.getMetadata();
                Iterator<Attribute> attributeIterator = rootAttributes.iterator();
                String modelFileValue;
                while (attributeIterator.hasNext()) {
                    Attribute attr = attributeIterator.next();
                    // Each root attribute is taken as a string array and only its first element is
                    // kept; a value of another type throws ClassCastException, which the catch
                    // below reports.
                    modelFileValue = ((String[]) attr.getValue())[0];
                    metadata.put(attr.getName(), modelFileValue);
                }
                Group subGroup = (Group) fileInstance.get("/Geometry");
                if (subGroup != null) {
                    List<Attribute> subGroupAttributes = (List<Attribute>) subGroup.getMetadata();
                    Iterator<Attribute> subattributeIterator = subGroupAttributes.iterator();
                    while (subattributeIterator.hasNext()) {
                        Attribute attr = subattributeIterator.next();
                        if (attr.getName().equalsIgnoreCase("Version")) {
                            modelFileValue = ((String[]) attr.getValue())[0];
                            // The group's Version is stored after the root attributes, so it
                            // replaces any root attribute that already had this key.
                            metadata.put("Geometry Version", modelFileValue);
                        }
                    }
                }
            } catch (Exception ex) {
                String message = "An exception occurred while reading data from HDF5 file: " + path;
                System.out.println(message);
                ex.printStackTrace();
            } finally {
                if (fileInstance != null) {
                    try {
                        fileInstance.close();
                    } catch (Exception exception) {
                    }
                }
            }
        }
        return this.metadata;
    }

    /**
     * Each call builds a new loader, which reads the file's attributes again and throws
     * IllegalArgumentException when the file cannot be read or fails the version check.
     */
    public Map getModelAttributes() {
        String filePath = getFilePath();
        GeometryLoader loader = GeometryLoader.builder().withFilePath(filePath).build();
        return loader.getAttributes();
    }

    public Map getModelValues() {
        String filePath = getFilePath();
        GeometryLoader loader = GeometryLoader.builder().withFilePath(filePath).build();
        return loader.getValues();
    }

    /**
     * A missing or empty Projection attribute gives null.
     */
    public String getProjection() {
        Map metadata = readMetadata();
        String projection = (String) metadata.get("Projection");
        if (projection != null && !projection.isEmpty())
            return projection;
        return null;
    }

    /**
     * Unlike the prefix test in GeometryLoaderBuilder, this needs the whole value, with case
     * ignored: "us customary" gives 1, while "SI units" gives 0 here but 2 in the builder.
     */
    private int parseUnitsSystem() {
        int units = 0;
        Map metadata = readMetadata();
        String value = (String) metadata.get("Units System");
        if ("US Customary".equalsIgnoreCase(value)) {
            units = 1;
        } else if ("SI".equalsIgnoreCase(value)) {
            units = 2;
        }
        return units;
    }

    public GeometryModel loadGeometry(GeometryModel model, String geometryName, Basin basin, String fileName) {
        String path = getFilePath();
        GeometryLoader loader = GeometryLoader.builder().withFilePath(path).withGeometryName(geometryName).withProjection(basin.getName())
                .withBasin(basin).withIncludeBoundaries(false).build();
        loader.applyGeometry(model);
        loader.applyMetadata(model);
        // Units come from this reader's file metadata and are handed to the subbasin loader as 0,
        // 1 or 2.
        int units = parseUnitsSystem();
        path = buildFilePath();
        // The basin name must not be blank, or SubbasinLoaderBuilder.build throws.
        SubbasinLoader sloader = SubbasinLoader.builder().withFilePath(path).withSubbasinName(basin.getName()).withTitle(fileName).withUnits(units).build();
        sloader.applyMetadata(model);
        sloader.applyBoundaries(model);
        sloader.applyGeometry(model);
        sloader.applyElevations(model);
        // These setters run after both loaders, so the values set here are the ones the model
        // keeps.
        model.setVersion(path);
        model.setUnits(basin.getName());
        model.setBasin(basin);
        model.setGeometryFile(fileName);
        return model;
    }

    public GeometryModel loadGeometryWithProjection(GeometryModel model, String geometryName, Basin basin, String filename) {
        GeometryLoader loader = GeometryLoader.builder().withFilePath(filename).withGeometryName(geometryName).withProjection(basin.getName())
                .withBasin(basin).withIncludeBoundaries(false).build();
        loader.applyGeometry(model);
        loader.applyMetadata(model);
        // The projection comes from this reader's own file, not from filename, and is null when
        // that file has no non-empty Projection attribute.
        String projection = getProjection();
        model.setVersion(filename);
        model.setBasin(basin);
        model.setUnits(basin.getName());
        model.setGeometryFile(filename);
        model.setProjection(projection);
        return model;
    }
}
