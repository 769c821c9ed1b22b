/*
 * Reads one 2D mesh from an HDF5 file through the HDF object library and fills a GeometryModel
 * with its parts: cell parameter sets, mesh geometry, bathymetry, boundary condition polylines and
 * boundary conditions. The public readers getAttributes, getValues, applyGeometry and
 * applyMetadata each open their own read-only handle and close it in a finally block. The
 * package-level readers and readCellAttributes take a handle the caller has already opened. The
 * unitSystem and fileProjection fields are set from the root group attributes before any mesh data
 * is read, and that unit system decides the conversions and gage units used later. Boundary lines
 * are joined to their polylines through the row index that getValues stores and buildLine looks up
 * in the output of readGrids. Failures are reported through ErrorProcessor codes or printed stack
 * traces, and the public readers never rethrow them.
 */
package hms.geometry.hdf;

import hdf.object.Attribute;
import hdf.object.CompoundDS;
import hdf.object.FileFormat;
import hdf.object.Group;
import hdf.object.HObject;
import hdf.object.ScalarDS;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.surface.MeshBathymetry;
import hec.surface.MeshBoundary;
import hec.surface.MeshBoundaryType;
import hec.surface.MeshGeometry;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NumberParser;
import hms.geometry.GeometryHeader;
import hms.geometry.GeometryModel;
import hms.geometry.MeshGrids;
import hms.geometry.SurfaceParameters;
import hms.model.basin.diffusion.BasinElement;
import hms.model.data.DataManager;
import hms.model.data.GageType;
import hms.model.data.NameLength;
import hms.model.data.PairedDataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.RatingTable;
import hms.model.data.StorageMethod;
import hms.model.data.TimeSeriesStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;

/**
 * Reads 2D mesh data from an HEC-RAS HDF5 geometry file.
 */

public class HdfGeometryReader extends GeometryLoader {

	private static final double cubicFootToM3 = Math.pow(0.3048, 3);
	/**
	 * Unit system of the last file read by applyGeometry or applyMetadata: 0 until one of them
	 * runs or when the root group has no Units System attribute, 1 for US Customary, and 2 for any
	 * other value.
	 */
	private int unitSystem;
	/**
	 * Set only from a non-empty Projection attribute on the root group, so an empty or absent
	 * attribute leaves the earlier value in place.
	 */
	private String fileProjection;
	/**
	 * Both managers are fetched once when the reader is built; storeTimeSeries writes gages into
	 * the first and storeRatingCurve writes stage-flow tables into the second.
	 */
	private TimeSeriesStore timeSeriesManager = DataManager.getTimeSeriesStore();
	private PairedDataManager pairedDataManager = DataManager.getPairedDataManager();

	/**
	 * The builder is handed to the parent class, and the unit system starts at 0 until a file is
	 * read.
	 */
	public HdfGeometryReader(GeometryLoaderBuilder builder) {
		super(builder);
		unitSystem = 0;
	}
	
	private void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
	}

	private void setProjection(String projection) {
		this.fileProjection = projection;
	}

	/**
	 * Opens the file read-only and reads the 2D flow area attributes compound table into one
	 * SurfaceParameters per row, keyed by its Name value. Each compound member is one column, so a
	 * member is copied into the same field of every row. Rows go into the map only after all
	 * members are read, so any exception, an unknown member included, is printed and leaves the
	 * map empty. The file is closed in the finally block on every path after it was created.
	 */
	@Override
	public Map getAttributes() {

		Map parameters = new HashMap();
		SurfaceParameters parameterSet[] = null;
		List memberData;
		CompoundDS compoundDS;
		String[] memberNames;

		String filePath = getFilePath();
        // A null format means the HDF5 format is not available from the library; error 17952 is
        // reported and an empty map is returned without touching the file.
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
    		Object args[] = { filePath };
    		ErrorProcessor.notifyError(17952,
    				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        else {
            FileFormat fileObj = null;

            try {
                fileObj = fileFormat.createInstance(filePath, FileFormat.READ);
                fileObj.open();

                String dsgPath = "/Geometry/2D Flow Areas/Attributes";
                
                // A missing table reports 17955 with the file path and leaves the map empty, but
                // the finally block still closes the file.
                HObject attributes = fileObj.get(dsgPath);
                if (attributes == null) {
            		Object args[] = { filePath };
            		ErrorProcessor.notifyError(17955,
            				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                }
                else {
                    compoundDS = (CompoundDS) attributes;

                    /*
                     * memberData is a list of one-dimensional arrays, one per member.
                     */
                    memberData = (List) compoundDS.read();

            		// The first dimension is the row count, and every member array is indexed up
            		// to it, so each must hold at least attrCount entries.
            		int attrCount = (int) compoundDS.getDims()[0];
            		parameterSet = new SurfaceParameters[attrCount];
            		for (int i=0; i < attrCount; i++) {
            			parameterSet[i] = new SurfaceParameters();
            		}

                    // Member names and member data share positions, so memberNames[i] names the
                    // array at memberData.get(i).
                    memberNames = compoundDS.getMemberNames();
                    for (int i=0; i<memberData.size(); i++) {
                    	String memberName = memberNames[i];
                        Object dataobject = memberData.get(i);
                        // Each member fills one SurfaceParameters field: for example Mann goes to
                        // area and Cell Vol Tol to volume. Float columns pass through toHecDouble,
                        // and Cell Count is stored unchanged as the status int.
                        if (memberName.equals("Name")) {
                        	String[] values = (String[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setName(values[j]);
                            }
                        }
                        else if (memberName.equals("Mann")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setArea(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Cell Vol Tol")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setVolume(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Cell Min Area Fraction")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setElevation(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Face Profile Tol")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setWidth(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Face Area Tol")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setDepth(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Face Conv Ratio")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setSlope(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Laminar Depth")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setRoughness(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Spacing dx")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setLength(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Spacing dy")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setVelocity(toHecDouble(values[j]));
                            }
                        }
                        else if (memberName.equals("Shift dx")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	float value = values[j];
                            	// A NaN shift becomes Float.MIN_VALUE, the smallest positive float
                            	// (about 1.4e-45), before it is converted.
                            	if (Float.isNaN(value)) value = Float.MIN_VALUE;
                            	parameterSet[j].setFlow(toHecDouble(value));
                            }
                        }
                        else if (memberName.equals("Shift dy")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	float value = values[j];
                            	if (Float.isNaN(value)) value = Float.MIN_VALUE;
                            	parameterSet[j].setStage(toHecDouble(value));
                            }
                        }
                        else if (memberName.equals("Cell Count")) {
                        	int[] values = (int[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setStatus(values[j]);
                            }
                        }
                        else {
                            // Any member not listed here aborts the whole read, because the catch
                            // below returns the map before any rows are added.
                            throw new IllegalArgumentException("Unknown member name in Compound Dataset: " + memberName);
                        }
                    }

                    for (int j=0; j<attrCount; j++) {
                        // Keyed by name, so when several rows share a Name only the last one read
                        // is kept.
                        parameters.put(parameterSet[j].getName(), parameterSet[j]);
                    }
                }
            }
            catch(Exception ex) {
                String msg = "An exception occurred while reading data from HDF5 file: " + filePath;
                System.out.println(msg);
                ex.printStackTrace();
            }
            finally {
                // A failure while closing is swallowed, and the map built so far is still
                // returned.
                if (fileObj != null) {
                    try {
                    	fileObj.close();
                    }
                    catch (Exception ex) {
                    }
                }
            }
        }

		return parameters;
	}

	/**
	 * Parses the same attributes table as getAttributes, but on a handle the caller has already
	 * opened. It neither opens nor closes fileObj, so the caller owns its lifetime; applyGeometry
	 * passes its own handle. filePath is used only in messages.
	 */
	public Map readCellAttributes(String filePath, FileFormat fileObj) {

		Map parameters = new HashMap();
		SurfaceParameters parameterSet[] = null;
		List memberData;
		CompoundDS compoundDS;
		String[] memberNames;

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		try {
			String dsgPath = "/Geometry/2D Flow Areas/Attributes";
			
			HObject attributes = fileObj.get(dsgPath);
			if (attributes == null) {
				Object args[] = { filePath };
				ErrorProcessor.notifyError(17955,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			else {
				compoundDS = (CompoundDS) attributes;

				/*
				 * memberData is a list of one-dimensional arrays, one per member.
				 */
				memberData = (List) compoundDS.read();

				int attrCount = (int) compoundDS.getDims()[0];
				parameterSet = new SurfaceParameters[attrCount];
				for (int i=0; i < attrCount; i++) {
					parameterSet[i] = new SurfaceParameters();
				}

				memberNames = compoundDS.getMemberNames();
				for (int i=0; i<memberData.size(); i++) {
					String memberName = memberNames[i];
					Object dataobject = memberData.get(i);
					if (memberName.equals("Name")) {
						String[] values = (String[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setName(values[j]);
						}
					}
					else if (memberName.equals("Mann")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setArea(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Cell Vol Tol")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setVolume(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Cell Min Area Fraction")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setElevation(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Face Profile Tol")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setWidth(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Face Area Tol")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setDepth(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Face Conv Ratio")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setSlope(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Laminar Depth")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setRoughness(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Spacing dx")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setLength(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Spacing dy")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setVelocity(toHecDouble(values[j]));
						}
					}
					else if (memberName.equals("Shift dx")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							float value = values[j];
							if (Float.isNaN(value)) value = Float.MIN_VALUE;
							parameterSet[j].setFlow(toHecDouble(value));
						}
					}
					else if (memberName.equals("Shift dy")) {
						float[] values = (float[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							float value = values[j];
							if (Float.isNaN(value)) value = Float.MIN_VALUE;
							parameterSet[j].setStage(toHecDouble(value));
						}
					}
					else if (memberName.equals("Cell Count")) {
						int[] values = (int[]) dataobject;
						for (int j=0; j<attrCount; j++) {
							parameterSet[j].setStatus(values[j]);
						}
					}
					else {
						// As in getAttributes, an unknown member sends control to the catch below,
						// which returns a map with no entries.
						throw new IllegalArgumentException("Unknown member name in Compound Dataset: " + memberName);
					}
				}

				for (int j=0; j<attrCount; j++) {
					parameters.put(parameterSet[j].getName(), parameterSet[j]);
				}
			}
		}
		catch(Exception ex) {
			String msg = "An exception occurred while reading data from HDF5 file: " + filePath;
			System.out.println(msg);
			ex.printStackTrace();
		}

		return parameters;
	}

	/**
	 * Opens the file and reads the boundary condition line attributes table into GeometryHeader
	 * objects keyed by line name, then closes the file. A missing table reports 17953 and yields
	 * an empty map. Each row's position in the table is stored in its units field, and buildLine
	 * later uses that position to pick the matching Polyline Info row read by readGrids.
	 */
	@Override
	public Map getValues() {

		Map parameters = new HashMap();
		GeometryHeader parameterSet[] = null;
		List memberData;
		CompoundDS compoundDS;
		String[] memberNames;

		String filePath = getFilePath();
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
    		Object args[] = { filePath };
    		ErrorProcessor.notifyError(17952,
    				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        else {
            FileFormat fileObj = null;

            try {
                fileObj = fileFormat.createInstance(filePath, FileFormat.READ);
                fileObj.open();

                // Unlike the mesh tables, this table is shared by all meshes in the file, so the
                // returned map holds every boundary line, not only those of one mesh.
                String dsgPath = "/Geometry/Boundary Condition Lines/Attributes";
                
                HObject attributes = fileObj.get(dsgPath);
                if (attributes == null) {
            		Object args[] = { filePath };
            		ErrorProcessor.notifyError(17953,
            				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                }
                else {
                    compoundDS = (CompoundDS) attributes;

                    /*
                     * memberData is a list of one-dimensional arrays, one per member.
                     */
                    memberData = (List) compoundDS.read();

            		int attrCount = (int) compoundDS.getDims()[0];
            		parameterSet = new GeometryHeader[attrCount];
            		for (int i=0; i < attrCount; i++) {
            			parameterSet[i] = new GeometryHeader();
            		}

                    memberNames = compoundDS.getMemberNames();
                    for (int i=0; i<memberData.size(); i++) {
                    	String memberName = memberNames[i];
                        Object dataobject = memberData.get(i);
                        // Only this branch sets the row index, so a table without a Name member
                        // leaves the units field as GeometryHeader holds it by default.
                        if (memberName.equals("Name")) {
                        	String[] values = (String[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setUnits(j); // use units field for line id number
                            	parameterSet[j].setName(values[j]);
                            }
                        }
                        else if (memberName.equals("SA-2D")) {
                        	String[] values = (String[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setVersion(values[j]);
                            }
                        }
                        else if (memberName.equals("Type")) {
                        	String[] values = (String[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setTitle(values[j]);
                            }
                        }
                        else if (memberName.equals("Length")) {
                        	float[] values = (float[]) dataobject;
                            for (int j=0; j<attrCount; j++) {
                            	parameterSet[j].setTolerance(toHecDouble(values[j]));
                            }
                        }
                        else {
                            throw new IllegalArgumentException("Unknown member name in Compound Dataset: " + memberName);
                        }
                    }

                    for (int j=0; j<attrCount; j++) {
                        parameters.put(parameterSet[j].getName(), parameterSet[j]);
                    }
                }
            }
            catch(Exception ex) {
                String msg = "An exception occurred while reading data from HDF5 file: " + filePath;
                System.out.println(msg);
                ex.printStackTrace();
            }
            finally {
                if (fileObj != null) {
                    try {
                    	fileObj.close();
                    }
                    catch (Exception ex) {
                    }
                }
            }
        }

		return parameters;
	}

	/**
	 * Searches the header map for bcLineName, ignoring case, and returns the row index stored in
	 * the units field. An empty map or no match returns 999, and a null bcLineName never matches.
	 * When names differ only in case, whichever the HashMap iterates first wins.
	 */
	public int findBoundaryIndex(Map boundaryLines, String bcLineName) {
		
		GeometryHeader header;
		int index = 999;
		
		if (boundaryLines.size() > 0) {
			Iterator it = boundaryLines.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();

				header = (GeometryHeader) entry.getValue();
				if (header.getName().equalsIgnoreCase(bcLineName)) {
					// use units field for line id number
					return header.getUnits();
				}
			}
		}
		
		return index;
	}

	/**
	 * Reads the named mesh's cell parameter set, geometry and bathymetry, and stores all three in
	 * the model under the name from getProjection(). The root attributes are read first because
	 * the mesh readers convert values by the unit system found there. A missing mesh name or
	 * projection name throws IllegalArgumentException, which the catch block prints. That
	 * exception, like any other, leaves the model with whatever was stored before it was thrown.
	 */
	@Override
	public void applyGeometry(GeometryModel geometryModel) {

		MeshGeometry meshGeometry;
		MeshBathymetry meshBathymetry;
		String geometryName;
		String projection;

		String filePath = getFilePath();
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
    		Object args[] = { filePath };
    		ErrorProcessor.notifyError(17952,
    				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        else {
            FileFormat fileObj = null;

            try {
                fileObj = fileFormat.createInstance(filePath, FileFormat.READ);
                fileObj.open();

                // Root attributes are scanned in the order the library returns them, and the loop
                // stops at Units System, so a Projection attribute listed after it is not read
                // here.
                Group rootGroup = (Group)fileObj.get("/");
                List metadata = rootGroup.getMetadata();
                // This local shadows the field; it is copied into the field after the scan and
                // also passed straight to the mesh readers.
                int unitSystem = 0;
                for (Iterator i = metadata.iterator(); i.hasNext();) {
                    Attribute attribute = (Attribute) i.next();
                    if (attribute.getName().equalsIgnoreCase("Projection")) {
                    	String[] strings = (String[]) attribute.getValue();
                    	if (!strings[0].isEmpty()) {
                            setProjection(strings[0]);
                    	}
                    }
                    if (attribute.getName().equalsIgnoreCase("Units System")) {
                    	String units = ((String[]) attribute.getValue())[0];
                    	if ("US Customary".equalsIgnoreCase(units)) {
                    		unitSystem = 1;
                    	}
                    	else {
                    		unitSystem = 2;
                    	}
                    	break;
                    }
                }
                setUnitSystem(unitSystem);

                geometryName = getGeometryName();
                if (geometryName == null || geometryName.isBlank()) {
                    throw new IllegalArgumentException("2D mesh name is required");
                }
                // The basin is set before the projection check, so the model has it even when that
                // check throws.
                geometryModel.setBasin(getBasin());
                projection = getProjection();
                if (projection == null || projection.isBlank()) {
                    throw new IllegalArgumentException("Subbasin name is required");
                }

                // The parameter set of the mesh's Name row in the attributes table, when it has
                // one, is stored before the check that the mesh group exists.
                Map cellAttributes = readCellAttributes(filePath, fileObj);
                // Looked up by the mesh name. When a set is found it is renamed to the projection
                // name, so the parameter set, geometry and bathymetry all share one key in the
                // model.
                SurfaceParameters param = (SurfaceParameters) cellAttributes.get(geometryName);
                if (param != null) {
                    param.setName(projection);
                    geometryModel.putParameterSet(projection, param);
                }

                // All the mesh datasets that readMeshGeometry and readMeshBathymetry read are
                // resolved relative to this group path.
                String dsgPath = "/Geometry/2D Flow Areas/" + geometryName;
                
                HObject area = fileObj.get(dsgPath);
                // A missing mesh group reports 17950 with the mesh name and file path, and no
                // geometry or bathymetry is stored, although the parameter set above may already
                // be in the model.
                if (area == null) {
            		Object args[] = { geometryName, filePath };
            		ErrorProcessor.notifyError(17950,
            				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                }
                else {

                	meshGeometry = readMeshGeometry(fileObj, dsgPath, unitSystem);
                	meshGeometry.setName(projection);
                	geometryModel.putGeometry(projection, meshGeometry);

                	meshBathymetry = readMeshBathymetry(fileObj, dsgPath, unitSystem);
                	meshBathymetry.setName(projection);
                	geometryModel.putBathymetry(projection, meshBathymetry);
                }
            }
            catch(Exception ex) {
                String msg = "An exception occurred while reading data from HDF5 file: " + filePath;
                System.out.println(msg);
                ex.printStackTrace();
            }
            finally {
                if (fileObj != null) {
                    try {
                    	fileObj.close();
                    }
                    catch (Exception ex) {
                    }
                }
            }
        }
	}
	
	/**
	 * Reads the boundary condition polylines and every boundary condition of the named mesh. Each
	 * boundary becomes a MeshBoundary paired with a BasinElement placed on its line. Four groups
	 * are visited in order: normal depths, flow hydrographs, stage hydrographs and rating curves,
	 * and a missing group is skipped without a message. getValues opens the same file a second
	 * time while this handle is still open, to map line names to polyline rows.
	 */
	@Override
	public void applyMetadata(GeometryModel geometryModel) {

		MeshGrids grids = null;
		MeshBoundary meshBoundary;
		BasinElement element;
		String geometryName;
		Map boundaryLines;

		String filePath = getFilePath();
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
    		Object args[] = { filePath };
    		ErrorProcessor.notifyError(17952,
    				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        else {
            FileFormat fileObj = null;

            try {
                fileObj = fileFormat.createInstance(filePath, FileFormat.READ);
                fileObj.open();
                
                Group rootGroup = (Group)fileObj.get("/");
                List metadata = rootGroup.getMetadata();
                int rowWidth = 2;
                int unitSystem = 0;
                for (Iterator i = metadata.iterator(); i.hasNext();) {
                    Attribute attribute = (Attribute) i.next();
                    if (attribute.getName().equalsIgnoreCase("File Type")) {
                    	String type = ((String[]) attribute.getValue())[0];
                    	if ("HEC-RAS Geometry".equalsIgnoreCase(type)) {
                    		rowWidth = 4;
                    	}
                    }
                    if (attribute.getName().equalsIgnoreCase("Projection")) {
                    	String[] strings = (String[]) attribute.getValue();
                    	if (!strings[0].isEmpty()) {
                            setProjection(strings[0]);
                    	}
                    }
                    if (attribute.getName().equalsIgnoreCase("Units System")) {
                    	String units = ((String[]) attribute.getValue())[0];
                    	if ("US Customary".equalsIgnoreCase(units)) {
                    		unitSystem = 1;
                    	}
                    	else {
                    		unitSystem = 2;
                    	}
                    	// The scan stops at Units System, so File Type and Projection attributes
                    	// listed after it are not examined. The row width stays 2 and the
                    	// projection keeps its earlier value.
                    	break;
                    }
                }
                setUnitSystem(unitSystem);
                
                geometryName = getGeometryName();
                if (geometryName == null || geometryName.isBlank()) {
                    throw new IllegalArgumentException("2D mesh name is required");
                }

                String dsgPath = "/Geometry/Boundary Condition Lines/";
                
                HObject boundaryGroup = fileObj.get(dsgPath);
                // Without the boundary line group, 17954 is reported and grids stays null. The
                // boundaries below are still read, but buildLine then returns null, so their lines
                // are null and their elements sit at NaN.
                if (boundaryGroup == null) {
            		Object args[] = { filePath };
            		ErrorProcessor.notifyError(17954,
            				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                }
                else {
                    // The unit system goes in as the grid dimension, and the width found above
                    // (4 for an HEC-RAS Geometry file, otherwise 2) goes in as the Polyline Info
                    // row width.
                    grids = readGrids(fileObj, unitSystem, rowWidth);
                    if (grids != null) {
                        geometryModel.setGrids(grids);
                    }
                }

                // This call opens the file again through getFilePath. If that read fails the map
                // is empty, every line lookup returns 999, and no boundary gets a line.
                boundaryLines = getValues();

                dsgPath = "/Event Conditions/Unsteady/Boundary Conditions/Normal Depths/";
                boundaryGroup = fileObj.get(dsgPath);
                if (boundaryGroup == null) {
                	// do nothing
                }
                else {
                	Group thisGroup = (Group) boundaryGroup;
                    List<HObject> list = (List<HObject>) thisGroup.getMemberList();
                    Iterator<HObject> it = list.iterator();
                    while (it.hasNext()) {
                        HObject obj = it.next();
                        String name = obj.getName();
                        // A member matches only when it contains the mesh name after its first
                        // character, because a match at index 0 is excluded. For mesh Perimeter,
                        // the member Outlet: Perimeter matches at index 8, while Perimeter Outlet
                        // gives 0 and is skipped.
                        if (name.indexOf(geometryName) > 0) {
                        	meshBoundary = readMeshBoundary(fileObj, dsgPath + name, unitSystem, MeshBoundaryType.NORMAL_DEPTH);
                        	LineString lineString = buildLine(grids, meshBoundary.getBCLineName(), boundaryLines);
                        	// The element is placed at the middle vertex of the line.
                        	Coordinate coordinate = middleOf(lineString);
                        	double x = coordinate.getX();
                        	double y = coordinate.getY();
                            // The same x, y pair is passed twice, so both coordinate pairs the
                            // constructor takes hold the line's middle vertex.
                            element = new BasinElement(geometryModel, meshBoundary, unitSystem, x, y, x, y);
                            element.setBoundaryLine(lineString);
                            // The boundary is stored under the full dataset name, not under its BC
                            // line name.
                            geometryModel.putBoundary(name, meshBoundary, element);
                        }
                    }
                }

                dsgPath = "/Event Conditions/Unsteady/Boundary Conditions/Flow Hydrographs/";
                boundaryGroup = fileObj.get(dsgPath);
                if (boundaryGroup == null) {
                	// do nothing
                }
                else {
                	Group thisGroup = (Group) boundaryGroup;
                    List<HObject> list = (List<HObject>) thisGroup.getMemberList();
                    Iterator<HObject> it = list.iterator();
                    while (it.hasNext()) {
                        HObject obj = it.next();
                        String name = obj.getName();
                        if (name.indexOf(geometryName) > 0) {
                        	meshBoundary = readMeshBoundary(fileObj, dsgPath + name, unitSystem, MeshBoundaryType.FLOW);
                        	LineString lineString = buildLine(grids, meshBoundary.getBCLineName(), boundaryLines);
                        	Coordinate coordinate = middleOf(lineString);
                        	double x = coordinate.getX();
                        	double y = coordinate.getY();
                            element = new BasinElement(geometryModel, meshBoundary, unitSystem, x, y, x, y);
                            element.setBoundaryLine(lineString);
                            // The gage name is either the Flow Gage Name attribute or the name
                            // storeTimeSeries returned, and it is copied to the element only when
                            // non-empty.
                            if (meshBoundary.getFlowGageName() != null && !meshBoundary.getFlowGageName().isEmpty()) {
                                element.setFlowGageName(meshBoundary.getFlowGageName());
                            }
                            geometryModel.putBoundary(name, meshBoundary, element);
                        }
                    }
                }

                dsgPath = "/Event Conditions/Unsteady/Boundary Conditions/Stage Hydrographs/";
                boundaryGroup = fileObj.get(dsgPath);
                if (boundaryGroup == null) {
                	// do nothing
                }
                else {
                	Group thisGroup = (Group) boundaryGroup;
                    List<HObject> list = (List<HObject>) thisGroup.getMemberList();
                    Iterator<HObject> it = list.iterator();
                    while (it.hasNext()) {
                        HObject obj = it.next();
                        String name = obj.getName();
                        if (name.indexOf(geometryName) > 0) {
                        	meshBoundary = readMeshBoundary(fileObj, dsgPath + name, unitSystem, MeshBoundaryType.STAGE);
                        	LineString lineString = buildLine(grids, meshBoundary.getBCLineName(), boundaryLines);
                        	Coordinate coordinate = middleOf(lineString);
                        	double x = coordinate.getX();
                        	double y = coordinate.getY();
                            element = new BasinElement(geometryModel, meshBoundary, unitSystem, x, y, x, y);
                            element.setBoundaryLine(lineString);
                            // The boolean reaches the element as the text true or false.
                            element.setUseInitialStage(String.valueOf(meshBoundary.isUseInitialStage()));
                            if (meshBoundary.getStageGageName() != null && !meshBoundary.getStageGageName().isEmpty()) {
                                element.setStageGageName(meshBoundary.getStageGageName());
                            }
                            geometryModel.putBoundary(name, meshBoundary, element);
                        }
                    }
                }

                dsgPath = "/Event Conditions/Unsteady/Boundary Conditions/Rating Curves/";
                boundaryGroup = fileObj.get(dsgPath);
                if (boundaryGroup == null) {
                	// do nothing
                }
                else {
                	Group thisGroup = (Group) boundaryGroup;
                    List<HObject> list = (List<HObject>) thisGroup.getMemberList();
                    Iterator<HObject> it = list.iterator();
                    while (it.hasNext()) {
                        HObject obj = it.next();
                        String name = obj.getName();
                        if (name.indexOf(geometryName) > 0) {
                        	meshBoundary = readMeshBoundary(fileObj, dsgPath + name, unitSystem, MeshBoundaryType.RATING_CURVE);
                        	LineString lineString = buildLine(grids, meshBoundary.getBCLineName(), boundaryLines);
                        	Coordinate coordinate = middleOf(lineString);
                        	double x = coordinate.getX();
                        	double y = coordinate.getY();
                            element = new BasinElement(geometryModel, meshBoundary, unitSystem, x, y, x, y);
                            element.setBoundaryLine(lineString);
                            // This name comes from the Rating Curve Name attribute, or from
                            // storeRatingCurve when boundaries are included and storing returns a
                            // name.
                            if (meshBoundary.getRatingCurveName() != null && !meshBoundary.getRatingCurveName().isEmpty()) {
                                element.setRatingCurveName(meshBoundary.getRatingCurveName());
                            }
                            geometryModel.putBoundary(name, meshBoundary, element);
                        }
                    }
                }
            }
            catch(Exception ex) {
                String msg = "An exception occurred while reading data from HDF5 file: " + filePath;
                System.out.println(msg);
                ex.printStackTrace();
            }
            finally {
                if (fileObj != null) {
                    try {
                    	fileObj.close();
                    }
                    catch (Exception ex) {
                    }
                }
            }
        }
	}

	/**
	 * The middle vertex of a boundary line: 5 points give index 2, and 4 points also give index 2,
	 * the third point. Without the line (no boundary line group, or the name not in it) its place
	 * is unknown (NaN).
	 */
	private static Coordinate middleOf(LineString lineString) {
		return lineString == null ? new Coordinate(Double.NaN, Double.NaN) : lineString.getCoordinateN(lineString.getCoordinates().length/2);
	}

	/**
	 * Returns the boundary line's points as a LineString, or null when grids is null or the line
	 * is not found.
	 */
	@Override
	public LineString buildLine(MeshGrids grids, String bcLineName, Map boundaryLines) {

		// The row index comes from the header map. The bound check rejects the not-found value 999
		// whenever there are fewer than 1000 polyline rows.
		int index = findBoundaryIndex(boundaryLines, bcLineName);
		if (grids != null && index < grids.getIndices().length) {
			int[][] indices = grids.getIndices();		
			// Each Polyline Info row holds a first point index and a point count, so the row {10,
			// 4} yields points 10 through 13 of the Polyline Points array.
			int first = indices[index][0];
			int last = first + indices[index][1] - 1;
			List<Coordinate> coords = new ArrayList<>();
			double[][] coordinates = grids.getValues();
			for (int j=first; j<=last; j++) {
				double x = coordinates[j][0];
				double y = coordinates[j][1];
				coords.add(new Coordinate(x, y));
			}
			// The JTS factory needs zero points or at least two for a LineString, so a row with a
			// count of 1 makes createLineString throw.
			GeometryFactory factory = new GeometryFactory();
			return factory.createLineString(coords.toArray(new Coordinate[0]));
		}

	    return null;
	}
	
	/**
	 * Reads the mesh datasets under dsgPath into a MeshGeometry and reshapes each flat HDF5 array
	 * into rows: pairs for most datasets, triples for face normals and p entries per cell for face
	 * points. With unitSystem 1, cell areas and centers are converted in place through
	 * HecDataConversion, and face point coordinates and face lengths are multiplied by a
	 * conversion factor. Under any other unit system all values are copied unchanged.
	 */
	MeshGeometry readMeshGeometry(FileFormat fileObj, String dsgPath, int unitSystem) throws OutOfMemoryError, Exception {
		
		MeshGeometry meshGeometry = new MeshGeometry();
		meshGeometry.setOriginalUnitSystem(unitSystem);
		
		/*
		 * Cells Surface Area
		 */
        ScalarDS dataset = (ScalarDS) fileObj.get(dsgPath + "/Cells Surface Area");
		float[] surfaceAreas = (float[]) dataset.getData();
		// The cell count is the length of the surface area array, and the per-cell arrays that
		// follow are sized from it.
		int size = surfaceAreas.length;

		/*
		 * Cells Center Coordinate
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Cells Center Coordinate");
		double[] centerCoordinates = (double[]) dataset.getData();
		
		int internalCount = 0;
		if (surfaceAreas != null) {
			int[] basicType;
			// Both conversions change the arrays just read in place, before those arrays are
			// copied into double arrays below.
			if (unitSystem == 1) {
				basicType = new int[] { 210, 110 };
				HecDataConversion.convertUnits(surfaceAreas, surfaceAreas.length, basicType[0], basicType[1]);
				basicType = new int[] { 200, 100 };
				HecDataConversion.convertDoubleUnits(centerCoordinates, centerCoordinates.length, basicType[0], basicType[1]);
			}
			
			double cellAreas[] = new double[size];
			double cellCoordinates[][] = new double[size][2];
			for (int i=0 ; i<size ; i++) {
				cellAreas[i] = surfaceAreas[i];
				// Only cells with an area above 1e-10 count as internal, so areas {50, 0, 12} give
				// an internal count of 2.
				if (cellAreas[i] > 1.e-10) {
					internalCount++;
				}
				// Centers are stored as x, y pairs, so cell i uses entries 2i and 2i+1.
				double x = centerCoordinates[i * 2];
				double y = centerCoordinates[i * 2 + 1];
				cellCoordinates[i][0] = x;
				cellCoordinates[i][1] = y;
			}
			meshGeometry.setCellAreas(cellAreas);
			meshGeometry.setCellCoordinates(cellCoordinates);
			meshGeometry.setNumberInternalCells(internalCount);
		}

		/*
		 * Cells Face and Orientation Info
		 */
		double scale = 1.;
		// The face point coordinates and face lengths below are multiplied by this factor rather
		// than converted in place. It stays 1 unless unitSystem is 1.
		if (unitSystem == 1) {
			scale = HecDataConversion.conversionFactor(200, 100);
		}
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Cells Face and Orientation Info");
		int[] cellFaceInfo = (int[]) dataset.getData();
		// The rows are sized by the cell count from the surface areas, so this dataset must hold
		// at least two ints per cell.
		int cellFaceInfoRows[][] = new int[size][2];
		for (int i=0 ; i<size ; i++) {
			cellFaceInfoRows[i][0] = cellFaceInfo[2 * i];
			cellFaceInfoRows[i][1] = cellFaceInfo[2 * i + 1];
		}
		meshGeometry.setCellFaceOrientationInfo(cellFaceInfoRows);

		/*
		 * Cells Face and Orientation Values
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Cells Face and Orientation Values");
		int[] cellFaceValues = (int[]) dataset.getData();
		// From here on size is each dataset's own length, and halving it drops an odd trailing
		// int.
		size = cellFaceValues.length;
		int cellFaceValueRows[][] = new int[size/2][2];
		for (int i=0 ; i<size/2 ; i++) {
			cellFaceValueRows[i][0] = cellFaceValues[2 * i];
			cellFaceValueRows[i][1] = cellFaceValues[2 * i + 1];
		}
		meshGeometry.setCellFaceOrientationValues(cellFaceValueRows);

		/*
		 * Cells FacePoint Indexes
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Cells FacePoint Indexes");
		int[] cellFacePoints = (int[]) dataset.getData();
		size = cellFacePoints.length;
		// p is the number of face point slots per cell, so 1000 cells and 8000 ints give 8. The
		// same value is recorded as the maximum number of nodes per cell.
		int p = size/surfaceAreas.length;
		int cellFacePointRows[][] = new int[surfaceAreas.length][p];
		for (int i=0; i<surfaceAreas.length ; i++) {
		    for (int k=0; k<p; k++) {
		    	cellFacePointRows[i][k] = cellFacePoints[i * p + k];
		    }
		}
		meshGeometry.setMaxNumberNodesPerCell(p);
		meshGeometry.setCellNodeIndices(cellFacePointRows);

		/*
		 * FacePoints Cell Info
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/FacePoints Cell Info");
		int[] facePointCellInfo = (int[]) dataset.getData();
		size = facePointCellInfo.length;
		int facePointCellInfoRows[][] = new int[size/2][2];
		for (int i=0 ; i<size/2 ; i++) {
			facePointCellInfoRows[i][0] = facePointCellInfo[2 * i];
			facePointCellInfoRows[i][1] = facePointCellInfo[2 * i + 1];
		}
		meshGeometry.setNodeCellInfo(facePointCellInfoRows);

		/*
		 * FacePoints Cell Index Values
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/FacePoints Cell Index Values");
		// Unlike the paired datasets around it, this array is kept flat.
		int[] facePointCellValues = (int[]) dataset.getData();
		meshGeometry.setNodeCellValues(facePointCellValues);
		
		/*
		 * FacePoints Coordinate
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/FacePoints Coordinate");
		double[] facePointCoordinates = (double[]) dataset.getData();
		size = facePointCoordinates.length;
		double facePointCoordinateRows[][] = new double[size/2][2];
		for (int i=0 ; i<size/2 ; i++) {
			// These coordinates are multiplied by scale, while the cell centers were converted in
			// place above.
			facePointCoordinateRows[i][0] = facePointCoordinates[2 * i] * scale;
			facePointCoordinateRows[i][1] = facePointCoordinates[2 * i + 1] * scale;
		}
		meshGeometry.setNodeCoordinates(facePointCoordinateRows);

		/*
		 * FacePoints Face and Orientation Info
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/FacePoints Face and Orientation Info");
		int[] facePointFaceInfo = (int[]) dataset.getData();
		size = facePointFaceInfo.length;
		int facePointFaceInfoRows[][] = new int[size/2][2];
		for (int i=0 ; i<size/2 ; i++) {
			facePointFaceInfoRows[i][0] = facePointFaceInfo[2 * i];
			facePointFaceInfoRows[i][1] = facePointFaceInfo[2 * i + 1];
		}
		meshGeometry.setNodeFaceOrientationInfo(facePointFaceInfoRows);

		/*
		 * FacePoints Face and Orientation Values
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/FacePoints Face and Orientation Values");
		int[] facePointFaceValues = (int[]) dataset.getData();
		size = facePointFaceValues.length;
		int facePointFaceValueRows[][] = new int[size/2][2];
		for (int i=0 ; i<size/2 ; i++) {
			facePointFaceValueRows[i][0] = facePointFaceValues[2 * i];
			facePointFaceValueRows[i][1] = facePointFaceValues[2 * i + 1];
		}
		meshGeometry.setNodeFaceOrientationValues(facePointFaceValueRows);

		/*
		 * Faces FacePoint Indexes
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Faces FacePoint Indexes");
		int[] faceFacePoints = (int[]) dataset.getData();
		size = faceFacePoints.length;
		int faceFacePointRows[][] = new int[size/2][2];
		for (int i=0 ; i<size/2 ; i++) {
			faceFacePointRows[i][0] = faceFacePoints[2 * i];
			faceFacePointRows[i][1] = faceFacePoints[2 * i + 1];
		}
		meshGeometry.setFaceNodeIndices(faceFacePointRows);

		/*
		 * Faces NormalUnitVector and Length
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Faces NormalUnitVector and Length");
		float[] faceNormals = (float[]) dataset.getData();
		size = faceNormals.length;
		// Each face takes three floats: two normal components, which are not scaled, and a length,
		// which is. Nine floats give 3 faces.
		double faceUnitVectors[][] = new double[size/3][2];
		double faceLengths[] = new double[size/3];
		for (int i=0 ; i<size/3 ; i++) {
			faceUnitVectors[i][0] = faceNormals[3 * i];
			faceUnitVectors[i][1] = faceNormals[3 * i + 1];
			faceLengths[i] = faceNormals[3 * i + 2] * scale;
		}
		meshGeometry.setFaceNormalVector(faceUnitVectors);
		meshGeometry.setFaceVectorLength(faceLengths);

		return meshGeometry;
	}

	/**
	 * Reads the cell volume-elevation and face area-elevation tables under dsgPath into a
	 * MeshBathymetry. The info datasets are int pairs, the cell values are float pairs and the
	 * face values come in rows of four. Values are copied unconverted; the unit system is only
	 * recorded on the result.
	 */
	MeshBathymetry readMeshBathymetry(FileFormat fileObj, String dsgPath, int unitSystem) throws OutOfMemoryError, Exception {

		MeshBathymetry meshBathymetry = new MeshBathymetry();
		meshBathymetry.setOriginalUnitSystem(unitSystem);

		int size;
		int i;

		/*
		 * Cells Volume Elevation Info
		 */
        ScalarDS dataset = (ScalarDS) fileObj.get(dsgPath + "/Cells Volume Elevation Info");
		int[] cellVolumeInfo = (int[]) dataset.getData();
		size = cellVolumeInfo.length;
		int cellVolumeInfoRows[][] = new int[size/2][2];
		for (i=0 ; i<size/2 ; i++) {
			cellVolumeInfoRows[i][0] = cellVolumeInfo[2 * i];
			cellVolumeInfoRows[i][1] = cellVolumeInfo[2 * i + 1];
		}
		meshBathymetry.setCellVolumeElevationInfo(cellVolumeInfoRows);

		/*
		 * Cells Volume Elevation Values
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Cells Volume Elevation Values");
		float[] cellVolumeValues = (float[]) dataset.getData();
		size = cellVolumeValues.length;
		double cellVolumeValueRows[][] = new double[size/2][2];
		for (i=0 ; i<size/2 ; i++) {
			cellVolumeValueRows[i][0] = cellVolumeValues[2 * i];
			cellVolumeValueRows[i][1] = cellVolumeValues[2 * i + 1];
		}
		meshBathymetry.setCellVolumeElevationValues(cellVolumeValueRows);

		/*
		 * Faces Area Elevation Info
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Faces Area Elevation Info");
		int[] faceAreaInfo = (int[]) dataset.getData();
		size = faceAreaInfo.length;
		int faceAreaInfoRows[][] = new int[size/2][2];
		for (i=0 ; i<size/2 ; i++) {
			faceAreaInfoRows[i][0] = faceAreaInfo[2 * i];
			faceAreaInfoRows[i][1] = faceAreaInfo[2 * i + 1];
		}
		meshBathymetry.setFaceAreaElevationInfo(faceAreaInfoRows);

		/*
		 * Faces Area Elevation Values
		 */
        dataset = (ScalarDS) fileObj.get(dsgPath + "/Faces Area Elevation Values");
		float[] faceAreaValues = (float[]) dataset.getData();
		size = faceAreaValues.length;
		// Twelve floats make three face rows of four, and floats past the last multiple of four
		// are dropped.
		double faceAreaValueRows[][] = new double[size/4][4];
		for (i=0 ; i<size/4 ; i++) {
			faceAreaValueRows[i][0] = faceAreaValues[4 * i];
			faceAreaValueRows[i][1] = faceAreaValues[4 * i + 1];
			faceAreaValueRows[i][2] = faceAreaValues[4 * i + 2];
			faceAreaValueRows[i][3] = faceAreaValues[4 * i + 3];
		}
		meshBathymetry.setFaceAreaElevationValues(faceAreaValueRows);

		return meshBathymetry;
	}

	/**
	 * Builds a MeshBoundary from one boundary condition dataset. Its attributes supply names, face
	 * data, gage names and time settings, and its data array is read according to the boundary
	 * type. When isIncludeBoundaries() is true, rating curves and flow or stage series are also
	 * written into the managers, and a non-empty name they return replaces the name taken from the
	 * attributes.
	 */
	MeshBoundary readMeshBoundary(FileFormat fileObj, String dsgPath,
			int unitSystem, MeshBoundaryType boundaryType) throws OutOfMemoryError, Exception {

		MeshBoundary meshBoundary = new MeshBoundary();
		meshBoundary.setBoundaryType(boundaryType);

		ScalarDS dataset = (ScalarDS) fileObj.get(dsgPath);
		List attributes = dataset.getMetadata();
		// Defaults used when attributes are absent: the instantaneous data type, an interval
		// multiplier of 0 and an empty start date.
		String dataType = DssDataType.INST_VAL.toString();
		int interval = 0;
		String startDate = "";
		for (Iterator i = attributes.iterator(); i.hasNext();) {
			Attribute a = (Attribute) i.next();
			String name = a.getName();
			if ("2D Flow Area".equalsIgnoreCase(name)) {
				meshBoundary.setFlowAreaName(((String[]) a.getValue())[0]);
			}
			else if ("BC Line".equalsIgnoreCase(name)) {
				meshBoundary.setBCLineName(((String[]) a.getValue())[0]);
			}
			else if ("Data Type".equalsIgnoreCase(name)) {
				dataType = ((String[]) a.getValue())[0];
			}
			else if ("Face Fraction".equalsIgnoreCase(name)) {
				meshBoundary.setFaceFractions((float[]) a.getValue());
			}
			else if ("Face Indexes".equalsIgnoreCase(name)) {
				meshBoundary.setFaceIndexes((int[]) a.getValue());
			}
			else if ("Face Point Indexes".equalsIgnoreCase(name)) {
				meshBoundary.setNodeIndexes((int[]) a.getValue());
			}
			else if ("EG Slope For Distributing Flow".equalsIgnoreCase(name)) {
				meshBoundary.setSlope(((float[]) a.getValue())[0]);
			}
			else if ("Interval".equalsIgnoreCase(name)) {
				String units = ((String[]) a.getValue())[0];
				if (units.equalsIgnoreCase("Minutes")) {
					interval = 1;
				}
				else if (units.equalsIgnoreCase("Hours")) {
					interval = 60;
				}
				else if (units.equalsIgnoreCase("Days")) {
					interval = 60 * 24;
				}
			}
			else if ("Start Date".equalsIgnoreCase(name)) {
				startDate = ((String[]) a.getValue())[0];
			}
			else if ("Use Initial Stage".equalsIgnoreCase(name)) {
				String useInitialStage = ((String[]) a.getValue())[0];
				// Only the text false, in any case, turns the flag off; any other value, empty
				// text included, turns it on.
				if (useInitialStage.equalsIgnoreCase("false")) {
					meshBoundary.setUseInitialStage(false);
				}
				else {
					meshBoundary.setUseInitialStage(true);
				}
			}
			else if ("Flow Gage Name".equalsIgnoreCase(name)) {
				meshBoundary.setFlowGageName(((String[]) a.getValue())[0]);
				
			}
			else if ("Stage Gage Name".equalsIgnoreCase(name)) {
				meshBoundary.setStageGageName(((String[]) a.getValue())[0]);
			}
			else if ("Rating Curve Name".equalsIgnoreCase(name)) {
				meshBoundary.setRatingCurveName(((String[]) a.getValue())[0]);
			}
			else if ("Ratio of Subbasin Baseflow".equalsIgnoreCase(name)) {
				meshBoundary.setRatioOfSubbasinBaseflow(((float[]) a.getValue())[0]);
			}
		}
		
		// For normal depth, the first data value overrides any slope set from the EG Slope
		// attribute, and an empty array keeps the attribute value.
		if (boundaryType.equals(MeshBoundaryType.NORMAL_DEPTH)) {
			float[] values = (float[]) dataset.getData();
			if (values.length > 0) {
				meshBoundary.setSlope(values[0]);
			}
		}
		else if (boundaryType.equals(MeshBoundaryType.RATING_CURVE)) {
			float[] values = (float[]) dataset.getData();
			// The data holds stage, flow pairs, so six floats give three points and an odd
			// trailing float is ignored.
			int p = values.length/2;
			double xs[] = new double[p];
			double ys[] = new double[p];
			for (int k=0; k<p ; k++) {
				xs[k] = values[2 * k];
				ys[k] = values[2 * k + 1];
			}
			meshBoundary.setRatingCurve(xs, ys);
			// The curve is set on the boundary in either case, but it goes into the paired data
			// manager only when boundaries are included.
			if (isIncludeBoundaries()) {
				String ratingCurveName = storeRatingCurve(xs, ys, meshBoundary.getBCLineName(), unitSystem);
				if (ratingCurveName != null && !ratingCurveName.isEmpty()) {
					meshBoundary.setRatingCurveName(ratingCurveName);
				}
			}
		}
		else if (boundaryType.equals(MeshBoundaryType.FLOW)) {
			if (isIncludeBoundaries()) {
				// Only when boundaries are included is the series built and stored; otherwise the
				// gage name can come only from the Flow Gage Name attribute.
				TimeSeriesContainer series = buildTimeSeries(dataset, startDate, dataType, interval);
				String flowGageName = storeTimeSeries(unitSystem, meshBoundary, series, GageType.FLOW_GAGE);
				if (flowGageName != null && !flowGageName.isEmpty()) {
					meshBoundary.setFlowGageName(flowGageName);
				}
			}
		}
		else if (boundaryType.equals(MeshBoundaryType.STAGE)) {
			if (isIncludeBoundaries()) {
				TimeSeriesContainer series = buildTimeSeries(dataset, startDate, dataType, interval);
				String stageGageName = storeTimeSeries(unitSystem, meshBoundary, series, GageType.STAGE_GAGE);
				if (stageGageName != null && !stageGageName.isEmpty()) {
					meshBoundary.setStageGageName(stageGageName);
				}
			}
		}

		return meshBoundary;
	}
	
	/**
	 * Reads the boundary condition polylines into a MeshGrids: Polyline Info into index rows and
	 * Polyline Points into x, y coordinate rows. When the file returns null for a dataset, that
	 * part of the grids is left unset.
	 */
	@Override
	public MeshGrids readGrids(FileFormat fileObj, int dimension, int rowWidth) throws Exception {

		MeshGrids grids = new MeshGrids();
		grids.setDimension(dimension);

		int i;
		int j;

		String path = "/Geometry/Boundary Condition Lines/";

		ScalarDS dataset1 = (ScalarDS) fileObj.get(path + "/Polyline Info");
		if (dataset1 != null) {
			int[] info = (int[]) dataset1.getData();
			int size = info.length;
			// rowWidth is the number of ints per Polyline Info row. Only the first two ints of each row
			// are kept, the start index and point count used by buildLine. With rowWidth = 4 and 12 ints
			// there are 3 rows, and ints 2 and 3 of each row are skipped.
			int rows[][] = new int[size/rowWidth][2];
			for (i=0 ; i<size/rowWidth ; i++) {
				for (j=0; j<2; j++) {
					rows[i][j] = info[rowWidth * i + j];
				}
			}
			grids.setIndices(rows);
		}

		ScalarDS dataset2 = (ScalarDS) fileObj.get(path + "/Polyline Points");
		if (dataset2 != null) {
			double[] points = (double[]) dataset2.getData();
			// Points are interleaved as x, y, so 10 doubles give 5 points; each Polyline Info row
			// indexes into these rows.
			int m = points.length/2;
			double coordinates[][] = new double[m][2];
			for (i=0 ; i<m ; i++) {
				coordinates[i][0] = points[2 * i];
				coordinates[i][1] = points[2 * i + 1];
			}
			grids.setValues(coordinates);
		}

		return grids;
	}

	/**
	 * Writes a rating curve into the paired data manager as a stage-flow table named after the
	 * boundary line, and returns the name used or null when the name is rejected with warning
	 * 10532. A name longer than the maximum is replaced by a generated unique name and reported
	 * with warning 10542. If the manager returns no table for the name, another unique name is
	 * generated and its table is used.
	 */
	private String storeRatingCurve(double[] xs, double[] ys, String name, int unitSystem) {
		
		HecDoubleArray xVals = new HecDoubleArray(xs);
		HecDoubleArray yVals = new HecDoubleArray(ys);
		String rc_Name = name;
		
		if (!pairedDataManager.isValidName(PairedDataType.STAGE_FLOW_TABLE, rc_Name)) {
			Object args[] = { rc_Name };
			ErrorProcessor.notifyError(10532,
					args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		if (rc_Name.length() > NameLength.MAXIMUM.getLength()) {
			String invalidName = rc_Name;
			rc_Name = pairedDataManager.createUniqueName(PairedDataType.STAGE_FLOW_TABLE, null);
			Object args[] = { 
				invalidName,
				Integer.toString(NameLength.MAXIMUM.getLength()),
				rc_Name};
			ErrorProcessor.notifyError(10542,
					args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		PairedDataTable pdt = pairedDataManager.getTable(rc_Name, PairedDataType.STAGE_FLOW_TABLE);
		if (pdt == null) {
			String destinationPath = "";
			rc_Name = pairedDataManager.createUniqueName(PairedDataType.STAGE_FLOW_TABLE, destinationPath);
			pdt = pairedDataManager.getTable(rc_Name, PairedDataType.STAGE_FLOW_TABLE);
		}
		// Only unit system 2 gives metres and cubic metres per second; both 1 and the unset 0 give
		// feet and cubic feet per second.
		if (unitSystem == 2) {
			pdt.setUnits("M", "M3/S", false);
		}
		else {
			pdt.setUnits("FT", "CFS", false);
		}
		pdt.setModified(false);
		pdt.setValues(xVals, yVals);
		
		return rc_Name;
	}

    /**
     * Turns a dataset of float (time, value) pairs into a TimeSeriesContainer that starts at
     * baseDate, with its interval in minutes. Values are parsed from their decimal text with
     * NumberParser, so the container's precision is the largest precision seen. With no pairs the
     * container is returned without values, and storeTimeSeries then stores nothing.
     */
    private TimeSeriesContainer buildTimeSeries(ScalarDS dataset, String baseDate, String dataType, int multiplier) throws Exception {

		int k = 0;

		float[] pairs = (float[]) dataset.getData();
		int m = pairs.length / 2;

		TimeSeriesContainer container = new TimeSeriesContainer();
		if (baseDate != null || multiplier > 0) {
		    // HecTime receives the start date text as given, including the empty default from
		    // readMeshBoundary when no Start Date attribute exists.
		    HecTime startTime = new HecTime(baseDate);
			double ordinates0[] = new double[m];
			double ordinates1[] = new double[m];
			for (k = 0; k < m; k++) {
				ordinates0[k] = pairs[k * 2];
				ordinates1[k] = pairs[k * 2 + 1];
			}
			if (ordinates0.length > 0 && ordinates1.length > 0) {
				// The interval in minutes is the second time ordinate times the unit multiplier;
				// the first ordinate is not used. With an Interval attribute of Hours and a second
				// ordinate of 0.25, the interval is 0.25 * 60 = 15. A single pair gives 0.
				long time1 = m > 1 ? Math.round(ordinates0[1] * multiplier) : 0;
				container.setStartTime(startTime);
				container.numberValues = m;
				container.values = new double[m];
				container.setType(dataType);
				container.interval = (int) time1;

				String strValue;
				NumberParser parser = new NumberParser();
				int precision = 0;
				for (k = 0; k < m; k++) {
					// For period-cumulative and period-average data the first value is copied
					// directly and left out of the precision; every other value is parsed from its
					// text.
					strValue = String.valueOf(ordinates1[k]);
					if (dataType.equalsIgnoreCase(DssDataType.PER_CUM.toString()) && k == 0) {
						container.values[0] = ordinates1[k];
					}
					else if (dataType.equalsIgnoreCase(DssDataType.PER_AVER.toString()) && k == 0) {
						container.values[0] = ordinates1[k];
					}
					else if (strValue != null && strValue.length() > 0) {
						parser.parse(strValue);
						if (parser.getDecimal().precision() > precision) {
							precision = parser.getDecimal().precision();
						}
						container.values[k] = parser.doubleValue();
					}
					else {
						container.values[k] = -3.4028234663852886E38;
					}
				}
				container.precision = precision;
			}
		}

		return container;
	}

    /**
     * Stores the series as a gage of the given type named after the boundary line, and returns the
     * name used. It returns null only when the name is invalid, reported with warning 10402.
     * Otherwise it returns a name even when nothing is stored: for an empty series, a null time
     * series store, or no gage returned (warning 13217).
     */
    private String storeTimeSeries(int unitSystem, MeshBoundary meshBoundary,
			TimeSeriesContainer series, GageType gageType) {

		int size = series.getNumberValues();
		int interval = series.interval;
		String name = meshBoundary.getBCLineName();
		String gageName = name;
		if (size > 0) {
			if (timeSeriesManager != null) {
				// store time series
				if (!timeSeriesManager.isValidName(gageType, name)) {
					Object[] objs = new Object[1];
					objs[0] = name;
					ErrorProcessor.notifyError(10402, objs, 
			    			ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					return null;
				}
				// A name longer than the maximum is replaced by a generated unique name, and
				// warning 10417 names both along with the limit.
				if (gageName.length() > NameLength.MAXIMUM.getLength()) {
					String invalidName = gageName;
					gageName = timeSeriesManager.createUniqueName(gageType, null);
					Object[] objs = new Object[3];
					objs[0] = invalidName;
					objs[1] = Integer.toString(NameLength.MAXIMUM.getLength());
					objs[2] = gageName;
					ErrorProcessor.notifyError(10417, objs, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				RatingTable table = timeSeriesManager.getGage(gageName, "", gageType);
				if (table == null) {
					// No gage returned for the name
					Object[] objs = new Object[1];
					objs[0] = meshBoundary.getBCLineName();
					ErrorProcessor.notifyError(13217, objs, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					return gageName;
				}
				// Unit system 1 gives CFS or FT, while 2 and the unset 0 both give metric units;
				// in storeRatingCurve, 0 gives feet instead.
				if (unitSystem == 1) {
					if (gageType == GageType.FLOW_GAGE) {
						series.units = "CFS";
						table.setUnits("CFS", 
							false, RatingTable.DEFAULT_UNIT_TYPE);
					}
					else if (gageType == GageType.STAGE_GAGE) {
						series.units = "FT";
						table.setUnits("FT", 
							false, RatingTable.DEFAULT_UNIT_TYPE);
					}
				}
				else {
					if (gageType == GageType.FLOW_GAGE) {
						series.units = "M3/S";
						table.setUnits("M3/S", 
							false, RatingTable.DEFAULT_UNIT_TYPE);
					}
					else if (gageType == GageType.STAGE_GAGE) {
						series.units = "M";
						table.setUnits("M", 
							false, RatingTable.DEFAULT_UNIT_TYPE);
					}
				}
				table.setDssPathname(series.getFullName(), false);
				// The start date is taken from the table's own time window, not from the series
				// just built.
				table.setStartDate(table.getTimeWindow().getStartDate(), false, false);
				table.setInterval(interval, false);
				// Intervals longer than 1440 minutes (one day) use the EXTERNAL_DSS storage method
				// with the series flag false, and daily or shorter intervals use MANUAL_ENTRY with
				// the flag true.
				if (interval > 1440) {
					table.setStorageMethod(StorageMethod.EXTERNAL_DSS);
					table.setTimeSeries(series, false);
				}
				else {
					table.setStorageMethod(StorageMethod.MANUAL_ENTRY);
					table.setTimeSeries(series, true);
				}
			}
		}

		return gageName;
	}

}
