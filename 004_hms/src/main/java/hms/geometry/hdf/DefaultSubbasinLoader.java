package hms.geometry.hdf;

import hdf.object.Attribute;
import hdf.object.FileFormat;
import hdf.object.Group;
import hdf.object.HObject;

import hec.surface.MeshBathymetry;
import hec.surface.MeshGeometry;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.geometry.GeometryModel;
import hms.geometry.SurfaceParameters;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Applies a subbasin's own HDF5 file to a GeometryModel. The file is laid out as a geometry file
 * whose 2D flow area carries the subbasin's name: its root attributes give the version, its mesh
 * and parameter row give the geometry, its volume and area tables the elevations, and its boundary
 * lines and boundary conditions the boundaries. Everything read is put under the subbasin name. A
 * subbasin without a file of its own changes nothing.
 */
public class DefaultSubbasinLoader extends SubbasinLoader {
    private static final Logger LOGGER = Logger.getLogger(DefaultSubbasinLoader.class.getName());

    private static final String FLOW_AREAS = "/Geometry/2D Flow Areas/";

    public DefaultSubbasinLoader(SubbasinLoaderBuilder builder) {
        super(builder);
    }

    /**
     * Sets the model's version from the file's File Version attribute, its units from the loader's
     * units (1 US Customary, 2 SI) and its geometry file from the title, when given.
     */
    @Override
    public void applyMetadata(GeometryModel model) {
        read(fileObj -> {
            Group root = (Group) fileObj.get("/");
            for (Attribute attribute : (List<Attribute>) root.getMetadata()) {
                Object value = attribute.getValue();
                if (attribute.getName().equalsIgnoreCase("File Version") && value instanceof String[])
                    model.setVersion(((String[]) value)[0]);
            }
            if (getUnits() == 1)
                model.setUnits("US Customary");
            else if (getUnits() == 2)
                model.setUnits("SI");
            if (getTitle() != null)
                model.setGeometryFile(getTitle());
        });
    }

    /**
     * Adds the boundary lines of the subbasin's mesh and their basin elements, with the grids of
     * the lines; gages and rating curves are not imported.
     */
    @Override
    public void applyBoundaries(GeometryModel model) {
        if (isReadable())
            newReader(model).applyMetadata(model);
    }

    /**
     * Puts the subbasin's mesh and its parameter row under the subbasin name. US Customary areas
     * and coordinates are converted as for any geometry file.
     */
    @Override
    public void applyGeometry(GeometryModel model) {
        read(fileObj -> {
            HdfGeometryReader reader = newReader(model);
            String name = getSubbasinName();
            if (findFlowArea(fileObj)) {
                Map parameters = reader.readCellAttributes(getFilePath(), fileObj);
                SurfaceParameters row = (SurfaceParameters) parameters.get(name);
                if (row != null)
                    model.putParameterSet(name, row);
                MeshGeometry geometry = reader.readMeshGeometry(fileObj, FLOW_AREAS + name, getUnits());
                geometry.setName(name);
                model.putGeometry(name, geometry);
            }
        });
    }

    /**
     * Puts the cell volume and face area tables of the subbasin's mesh under the subbasin name.
     */
    @Override
    public void applyElevations(GeometryModel model) {
        read(fileObj -> {
            if (findFlowArea(fileObj)) {
                MeshBathymetry bathymetry = newReader(model).readMeshBathymetry(fileObj,
                        FLOW_AREAS + getSubbasinName(), getUnits());
                bathymetry.setName(getSubbasinName());
                model.putBathymetry(getSubbasinName(), bathymetry);
            }
        });
    }

    private boolean isReadable() {
        if (new File(getFilePath()).isFile())
            return true;
        LOGGER.fine(() -> "No subbasin file " + getFilePath());
        return false;
    }

    /** Reports error 17950 when the file has no 2D flow area of the subbasin's name. */
    private boolean findFlowArea(FileFormat fileObj) throws Exception {
        HObject area = fileObj.get(FLOW_AREAS + getSubbasinName());
        if (area == null) {
            Object[] args = { getSubbasinName(), getFilePath() };
            ErrorProcessor.notifyError(17950, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return area != null;
    }

    private HdfGeometryReader newReader(GeometryModel model) {
        GeometryLoaderBuilder builder = new GeometryLoaderBuilder().withFilePath(getFilePath())
                .withGeometryName(getSubbasinName()).withProjection(getSubbasinName()).withBasin(model.getBasin());
        builder.units = getUnits();
        return new HdfGeometryReader(builder);
    }

    /**
     * Opens the file for reading, runs the step and closes it. A read failure is logged and leaves
     * what was applied before it.
     */
    private void read(FileStep step) {
        if (!isReadable())
            return;
        FileFormat format = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (format == null) {
            Object[] args = { getFilePath() };
            ErrorProcessor.notifyError(17952, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return;
        }
        FileFormat fileObj = null;
        try {
            fileObj = format.createInstance(getFilePath(), FileFormat.READ);
            fileObj.open();
            step.run(fileObj);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Cannot read subbasin file " + getFilePath(), ex);
        } finally {
            if (fileObj != null) {
                try {
                    fileObj.close();
                } catch (Exception ex) {
                    LOGGER.log(Level.FINE, "Cannot close " + getFilePath(), ex);
                }
            }
        }
    }

    private interface FileStep {
        void run(FileFormat fileObj) throws Exception;
    }
}
