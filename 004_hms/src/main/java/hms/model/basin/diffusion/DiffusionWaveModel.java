/*
 * Runs a basin as a two-dimensional diffusion-wave routing model by driving the shared
 * DiffusionSolver and copying its results back into the basin's cells and boundary series. getMesh
 * loads the geometry from the basin's HDF path on first use and carries the boundary-cell settings
 * of the basin's boundary table onto the loaded mesh. initializeCompute gives the solver the mesh
 * and settings and creates output series, and beginCompute resets the solver and applies initial
 * boundary values and warm-up. compute then steps the solver once per interval and reads back
 * depths, surfaces, velocities and boundary flows in SI units. Setters skip unchanged values;
 * otherwise they mark the model modified and notify parameter listeners.
 */
package hms.model.basin.diffusion;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.surface.MeshBathymetry;
import hec.surface.MeshBoundary;
import hec.surface.MeshBoundaryType;
import hec.surface.MeshGeometry;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NumberParser;
import hms.ParameterKind;
import hms.basin.export.source.FeatureSource;
import hms.geometry.GeometryModel;
import hms.geometry.hdf.GeometryHdfReader;
import hms.geometry.hdf.GeometryLoader;
import hms.model.ModelException;
import hms.model.ModelInput;
import hms.model.NumericMethodParameter;
import hms.model.ParameterValue;
import hms.model.basin.Basin;
import hms.model.basin.BasinListener;
import hms.model.basin.BoundaryDefinition;
import hms.model.basin.CellHydraulics;
import hms.model.basin.ComputationElement;
import hms.model.basin.ComputationGrid;
import hms.model.basin.DiffusionSolver;
import hms.model.basin.StageRatingBoundary;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.discretization.BasinSpec;
import hms.model.basin.discretization.BoundaryTable;
import hms.model.basin.discretization.DiscretizationMethod;
import hms.model.basin.sediment.HydraulicModel;
import hms.model.basin.sediment.RheologyModel;
import hms.model.basin.sediment.RheologyType;
import hms.model.basin.sediment.SedimentClass;
import hms.model.basin.sediment.SedimentLayers;
import hms.model.control.RunControl;
import hms.model.control.RunTimeWindow;
import hms.model.data.FlowSeriesType;
import hms.model.data.OutputSeries;
import hms.model.data.OutputVariable;
import hms.model.data.RatingTable;
import hms.model.data.TimeSeriesContainer2;
import hms.model.data.UnitValue;
import hms.util.NameResolver;
import hms.util.ParameterEntry;
import hms.util.ParameterRegistry;
import hms.util.PhysicalConstants;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Model state lives in two places: the fields here, and solver-side state held by the
 * DiffusionSolver singleton. Each call to the solver in this class passes the basin name first to
 * pick which mesh it works on. compute reads that solver state, so it relies on the mesh and
 * settings that initializeCompute and beginCompute push into the solver.
 */
public class DiffusionWaveModel
  extends BasinModel
{
  /**
   * Cached geometry. It stays null until getMesh loads it from the HDF file, or until the copy
   * constructor builds it. getMesh does not cache a null result, so a failed load is retried on
   * each call.
   */
  private GeometryModel mesh;
  private String basinName;
  /**
   * Solver settings, each held as a NumberParser built in the constructor with its own limits,
   * precision and unit labels. validate checks some of them with hasValue and checkRange, and
   * initializeCompute reads them as plain numbers for the solver.
   */
  private NumberParser bedSlope;
  private NumberParser courantNumber;
  private NumberParser maximumTimeStep;
  private NumberParser volumeTolerance;
  private NumberParser waterSurfaceTolerance;
  private NumberParser maximumIterations;
  private NumberParser implicitWeightingFactor;
  private NumberParser warmUpPeriod;
  private NumberParser warmUpPeriodFraction;
  private NumberParser numberOfCores;
  /**
   * Snapshot of the basin's cell count, taken when this model is constructed. compute and
   * createOutputSeries read the live counts from the grid and basin instead.
   */
  private int cellCount;
  /**
   * Per-interval total of converted boundary flow, limited to lines with a positive baseflow
   * fraction. It is built on first use by getFlowSeries, so always read it through that getter.
   */
  private TimeSeriesContainer2 flowSeries;
  
  /**
   * Builds a model with default solver settings. warmUpPeriod and warmUpPeriodFraction get limits
   * here but no value, so they stay unset until readParameters or a setter supplies one.
   */
  public DiffusionWaveModel(Basin basin, ModelInput input)
  {
    super(basin);
    this.cellCount = basin.getCellCount();
    this.basinName = basin.getName();
    this.implicitWeightingFactor = new NumberParser(0.5D, 1.0D, 2, ParameterKind.NON_DIMENSIONAL, "", "");
    this.bedSlope = new NumberParser(1.0E-005D, 10.0D, 5, ParameterKind.NON_DIMENSIONAL, "M/M", "FT/FT");
    this.courantNumber = new NumberParser(0.01D, 1.0D, 2, ParameterKind.NON_DIMENSIONAL, "", "");
    this.maximumTimeStep = new NumberParser(0.01D, 3600.0D, 0, ParameterKind.NON_DIMENSIONAL, "SEC", "SEC");
    this.volumeTolerance = new NumberParser(1.0E-005D, 0.2D, 5, ParameterKind.LENGTH_MEDIUM, "M", "FT");
    this.waterSurfaceTolerance = new NumberParser(1.0E-005D, 0.2D, 5, ParameterKind.LENGTH_MEDIUM, "M", "FT");
    this.maximumIterations = new NumberParser(1.0D, 40.0D, 3, ParameterKind.NON_DIMENSIONAL, "", "");
    this.warmUpPeriod = new NumberParser(1.0D, 100.0D, 3, ParameterKind.NON_DIMENSIONAL, "HR", "HR");
    this.warmUpPeriodFraction = new NumberParser(0.0D, 1.0D, 2, ParameterKind.NON_DIMENSIONAL, "", "");
    this.numberOfCores = new NumberParser(0.0D, 100.0D, 0, ParameterKind.NON_DIMENSIONAL, "", "");
    

    // Defaults: bed slope 0.001, Courant number 1.0, both tolerances 0.001, 20 iterations,
    // weighting factor 1.0, and a 60-second maximum time step.
    this.bedSlope.setValue(new HecDouble(0.001D, 3));
    this.courantNumber.setValue(new HecDouble(1.0D, 1));
    this.volumeTolerance.setValue(new HecDouble(0.001D, 3));
    this.waterSurfaceTolerance.setValue(new HecDouble(0.001D, 3));
    this.maximumIterations.setValue(new HecDouble(20.0D, 0));
    this.implicitWeightingFactor.setValue(new HecDouble(1.0D, 1));
    // The core count defaults to whatever the run input reports. validate later lowers it to the
    // number of available processors when it is larger.
    this.numberOfCores.setValue(new HecDouble(input.getDefaultNumberOfCores()));
    this.maximumTimeStep.setValue(new HecDouble(60.0D, 0));
  }
   
  /**
   * Copies a model onto a copied basin. The geometry is reloaded from the same file but given a
   * fresh path, its boundaries are replaced by copies of the source's, and boundary elements are
   * rebuilt against the new geometry. The boundaries must be replaced before the elements, because
   * each new element is handed the boundary it finds in the already-updated map.
   */
  public DiffusionWaveModel(DiffusionWaveModel source, Basin basinCopy)
  {
    super(source, basinCopy);
    

    String originalGeometryPath = basinCopy.getDiscretizationSpec().getFilePath();
    String newBasinName = basinCopy.getName();
    GeometryModel geometryModelCopy = new GeometryModel(newBasinName);
    // Boundaries are left out of this load. The loops below fill them from the source model's mesh
    // instead.
    GeometryLoader loader = GeometryLoader.builder().withFilePath(originalGeometryPath).withGeometryName(newBasinName).withProjection(basinCopy.getName()).withBasin(basinCopy).withIncludeBoundaries(false).build();
    loader.applyGeometry(geometryModelCopy);
    loader.applyMetadata(geometryModelCopy);
    // The copy gets a distinct file path derived from the original. The original path is recorded
    // separately on the copy.
    String newGeometryPath = NameResolver.uniquePath(originalGeometryPath);
    geometryModelCopy.setOriginalFilePath(originalGeometryPath);
    geometryModelCopy.setBasin(basinCopy);
    geometryModelCopy.setName(basinCopy.getName());
    geometryModelCopy.setFilePath(newGeometryPath);
    this.mesh = geometryModelCopy;
    

    Map<String, MeshBoundary> boundaryMap = geometryModelCopy.getBoundaryMap();
    Collection<MeshBoundary> boundaries = source.getMesh().getBoundaryMap().values();
    // Map.replace only swaps entries whose key is already present. A source boundary whose name is
    // missing from the reloaded geometry is therefore not added.
    for (MeshBoundary boundary : boundaries) {
      boundaryMap.replace(boundary.getBCLineName(), new MeshBoundary(boundary));
    }
    Map<String, BasinElement> elementMap = geometryModelCopy.getBoundaryElementsById();
    Collection<BasinElement> elements = source.getMesh().getBoundaryElementsById().values();
    for (BasinElement elem : elements)
    {
      String bcLineName = elem.getName();
      // Boundaries are looked up by a composite ID. For example, basin "Upper" and line "Outlet"
      // give the key "SA: Upper BCLine: Outlet". The element map below is keyed by the bare line
      // name.
      String bcLineID = "SA: " + newBasinName + " BCLine: " + bcLineName;
      BasinElement newElem = new BasinElement(elem, geometryModelCopy, boundaryMap.get(bcLineID));
      elementMap.replace(bcLineName, newElem);
    }
    // The field takes the source basin's name, because getBasinName reads the name from the
    // source's current basin. getBasinName on this copy ignores the field and returns the copied
    // basin's name.
    this.basinName = source.getBasinName();
    this.bedSlope = new NumberParser(source.getBedSlope());
    this.courantNumber = new NumberParser(source.getCourantNumber());
    this.maximumTimeStep = new NumberParser(source.getMaximumTimeStep());
    this.volumeTolerance = new NumberParser(source.getVolumeTolerance());
    this.waterSurfaceTolerance = new NumberParser(source.getWaterSurfaceTolerance());
    this.maximumIterations = new NumberParser(source.getMaximumIterations());
    this.warmUpPeriod = new NumberParser(source.getWarmUpPeriod());
    this.warmUpPeriodFraction = new NumberParser(source.getWarmUpPeriodFraction());
    this.implicitWeightingFactor = new NumberParser(source.getImplicitWeightingFactor());
    this.numberOfCores = new NumberParser(source.getNumberOfCores());
  }
  
  @Override
  public RoutingMethod getRoutingMethod()
  {
    return RoutingMethod.TWO_D_DIFFUSION_WAVE;
  }
  
  /**
   * Reads the name live from the basin rather than from the basinName field.
   */
  public synchronized String getBasinName()
  {
    return getBasin().getName();
  }
  
  public synchronized NumberParser getBedSlope()
  {
    return this.bedSlope;
  }
  
  public synchronized NumberParser getCourantNumber()
  {
    return this.courantNumber;
  }
  
  /**
   * The early return on an equal value avoids marking the model modified and notifying listeners
   * when nothing changed.
   */
  public synchronized void setCourantNumber(HecDouble newCourantNumber)
  {
    if (this.courantNumber.getValue().equals(newCourantNumber)) {
      return;
    }
    this.courantNumber.setValue(newCourantNumber);
    propagateCourantNumber(this.courantNumber);
  }
  
  /**
   * Compares text against the parser's current toString. A string that spells the same number
   * differently is still parsed and propagated.
   */
  public synchronized void setCourantNumber(String newCourantNumber)
  {
    if (this.courantNumber.toString().equals(newCourantNumber)) {
      return;
    }
    this.courantNumber.parse(newCourantNumber);
    propagateCourantNumber(this.courantNumber);
  }
  
  public synchronized NumberParser getMaximumTimeStep()
  {
    return this.maximumTimeStep;
  }
  
  /**
   * initializeCompute caps this value at the run's compute interval in seconds before it reaches
   * the solver.
   */
  public synchronized void setMaximumTimeStep(HecDouble newMaximumTimeStep)
  {
    if (this.maximumTimeStep.getValue().equals(newMaximumTimeStep)) {
      return;
    }
    this.maximumTimeStep.setValue(newMaximumTimeStep);
    propagateMaximumTimeStep(this.maximumTimeStep);
  }
  
  public synchronized void setMaximumTimeStep(String newMaximumTimeStep)
  {
    if (this.maximumTimeStep.toString().equals(newMaximumTimeStep)) {
      return;
    }
    this.maximumTimeStep.parse(newMaximumTimeStep);
    propagateMaximumTimeStep(this.maximumTimeStep);
  }
  
  public synchronized NumberParser getVolumeTolerance()
  {
    return this.volumeTolerance;
  }
  
  /**
   * The volume tolerance is passed unchanged to solver.setSolverParameters in initializeCompute.
   */
  public synchronized void setVolumeTolerance(HecDouble newVolumeTolerance)
  {
    if (this.volumeTolerance.getValue().equals(newVolumeTolerance)) {
      return;
    }
    this.volumeTolerance.setValue(newVolumeTolerance);
    propagateVolumeTolerance(this.volumeTolerance);
  }
  
  public synchronized void setVolumeTolerance(String newVolumeTolerance)
  {
    if (this.volumeTolerance.toString().equals(newVolumeTolerance)) {
      return;
    }
    this.volumeTolerance.parse(newVolumeTolerance);
    propagateVolumeTolerance(this.volumeTolerance);
  }
  
  public synchronized NumberParser getWaterSurfaceTolerance()
  {
    return this.waterSurfaceTolerance;
  }
  
  /**
   * The water surface tolerance also goes to solver.setSolverParameters. It is range-checked in
   * validate.
   */
  public synchronized void setWaterSurfaceTolerance(HecDouble newWaterSurfaceTolerance)
  {
    if (this.waterSurfaceTolerance.getValue().equals(newWaterSurfaceTolerance)) {
      return;
    }
    this.waterSurfaceTolerance.setValue(newWaterSurfaceTolerance);
    propagateWaterSurfaceTolerance(this.waterSurfaceTolerance);
  }
  
  public synchronized void setWaterSurfaceTolerance(String newWaterSurfaceTolerance)
  {
    if (this.waterSurfaceTolerance.toString().equals(newWaterSurfaceTolerance)) {
      return;
    }
    this.waterSurfaceTolerance.parse(newWaterSurfaceTolerance);
    propagateWaterSurfaceTolerance(this.waterSurfaceTolerance);
  }
  
  public synchronized NumberParser getMaximumIterations()
  {
    return this.maximumIterations;
  }
  
  /**
   * Compares whole numbers. A stored 20.0 and an argument of 20 count as equal, so nothing is
   * propagated.
   */
  public synchronized void setMaximumIterations(int newMaximumIterations)
  {
    if (this.maximumIterations.getIntValue() == newMaximumIterations) {
      return;
    }
    this.maximumIterations.setValue(new HecDouble(newMaximumIterations));
    propagateMaximumIterations(this.maximumIterations);
  }
  
  /**
   * The text form is used by callers that edit the value as a string. readParameters instead goes
   * through the int overload.
   */
  public synchronized void setMaximumIterations(String newMaximumIterations)
  {
    if (this.maximumIterations.toString().equals(newMaximumIterations)) {
      return;
    }
    this.maximumIterations.parse(newMaximumIterations);
    propagateMaximumIterations(this.maximumIterations);
  }
  
  public synchronized NumberParser getWarmUpPeriod()
  {
    return this.warmUpPeriod;
  }
  
  /**
   * The value is in hours. setInitialBoundaryConditions turns it into minutes for solver.warmUp,
   * so 2 hours becomes 120 minutes.
   */
  public synchronized void setWarmUpPeriod(int newWarmUpPeriod)
  {
    if (this.warmUpPeriod.getIntValue() == newWarmUpPeriod) {
      return;
    }
    this.warmUpPeriod.setValue(new HecDouble(newWarmUpPeriod));
    propagateWarmUpPeriod(this.warmUpPeriod);
  }
  
  public synchronized void setWarmUpPeriod(String newWarmUpPeriod)
  {
    if (this.warmUpPeriod.toString().equals(newWarmUpPeriod)) {
      return;
    }
    this.warmUpPeriod.parse(newWarmUpPeriod);
    propagateWarmUpPeriod(this.warmUpPeriod);
  }
  
  public synchronized NumberParser getWarmUpPeriodFraction()
  {
    return this.warmUpPeriodFraction;
  }
  
  /**
   * The fraction is passed to solver.warmUp together with the warm-up length, during
   * setInitialBoundaryConditions.
   */
  public synchronized void setWarmUpPeriodFraction(HecDouble newWarmUpPeriodFraction)
  {
    if (this.warmUpPeriodFraction.getValue() == newWarmUpPeriodFraction) {
      return;
    }
    this.warmUpPeriodFraction.setValue(newWarmUpPeriodFraction);
    propagateWarmUpPeriodFraction(this.warmUpPeriodFraction);
  }
  
  public synchronized void setWarmUpPeriodFraction(String newWarmUpPeriodFraction)
  {
    if (this.warmUpPeriodFraction.toString().equals(newWarmUpPeriodFraction)) {
      return;
    }
    this.warmUpPeriodFraction.parse(newWarmUpPeriodFraction);
    propagateWarmUpPeriodFraction(this.warmUpPeriodFraction);
  }
  
  /**
   * Gives null for every parameter. The diffusion settings are reached only through their
   * dedicated getters and setters.
   */
  @Override
  public ParameterValue getParameterValue(NumericMethodParameter parameter)
  {
    return null;
  }
  
  /**
   * Every DiffusionWaveModel gets the same solver instance. Models are told apart only by the
   * basin name passed to each solver call.
   */
  public DiffusionSolver getSolver()
  {
    return DiffusionSolver.getInstance();
  }
  
  /**
   * Only file-specified and unstructured discretizations can be routed. Any enum constant not
   * listed in either group falls through to the throw.
   */
  private boolean isSupported(DiscretizationMethod method)
  {
    switch (method)
    {
    case NONE: 
    case STRUCTURED: 
      return false;
    
    case FILE_SPECIFIED: 
    case UNSTRUCTURED: 
      return true;
    }
    throw new IllegalArgumentException("Unknown Discretization Method: " + method);
  }
   
  /**
   * Baseflow methods are split into those that validate accepts and those it rejects. An unlisted
   * constant throws instead of returning.
   */
  private boolean isSupported(BaseflowMethod method)
  {
    switch (method)
    {
    case BASEFLOW_NONE: 
    case LINEAR_RESERVOIR: 
    case MONTHLY_CONSTANT: 
      return true;
    
    case BOUNDED_RECESSION: 
    case NL_BOUSSINESQ: 
    case RECESSION: 
    case SMA_GROUNDWATER: 
    case UNSPECIFIED_BASEFLOW: 
      return false;
    }
    throw new IllegalArgumentException("Unknown Baseflow Method: " + method);
  }
   
  /**
   * Returns null whenever getMesh cannot build a mesh. That happens when the discretization spec
   * is not a BoundaryTable or its file path is empty.
   */
  public List getCells()
  {
    if (getMesh() != null) {
      return getMesh().getCells();
    }
    return null;
  }
  
  /**
   * Adds one to the inherited error count for each error found. Warnings are reported but not
   * counted. It can also change the model, because it lowers an excessive core count through
   * setNumberOfCores.
   */
  @Override
  public int validate()
  {
    int errorCount = super.validate();
    Basin basin = getBasin();
    String basinName = basin.getName();
    Object[] args = { basinName };
    BasinSpec basinSpec = basin.getDiscretizationSpec();
    String geomName = basinSpec.getFilePath();
    BaseflowMethod baseflowMethod = basin.getBaseflowMethod();
    String osname = System.getProperty("os.name");
    // Any operating system whose name lacks "Windows", such as "Linux", is counted as an error.
    if (!osname.contains("Windows"))
    {
      report(45449, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    // For example, 16 requested cores on an 8-processor machine raise a warning and the value is
    // set to 8. That setter marks the model modified and notifies listeners.
    if (getNumberOfCores().exceeds(Runtime.getRuntime().availableProcessors()))
    {
      report(45448, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      setNumberOfCores(Runtime.getRuntime().availableProcessors());
    }
    if (!isSupported(basinSpec.getMethod()))
    {
      // args is a shared array that later steps overwrite with the geometry path. Each report
      // therefore sets args[0] itself first.
      args[0] = basinName;
      report(45450, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    // A file-specified discretization counts as an error when it has no path, or when its path
    // does not match the HDF extension pattern.
    if ((basinSpec.getMethod() == DiscretizationMethod.FILE_SPECIFIED) && ((geomName == null) || (!geomName.matches(".*\\.(hdf||h5)$"))))
    {
      args[0] = basinName;
      report(45457, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    String objId = null;
    // The file header is opened only for a supported method with a non-empty path. A missing or
    // empty header ID counts as one error.
    if ((isSupported(basinSpec.getMethod())) && (geomName != null) && (!geomName.isEmpty())) {
      try
      {
        objId = FeatureSource.getInstance().open(geomName).getHeader().getId();
      }
      finally
      {
        // This runs in a finally block with no catch. If open throws, the error is still reported
        // and the exception then leaves validate.
        if ((objId == null) || (objId.isEmpty()))
        {
          args[0] = geomName;
          report(45458, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
      }
    }
    if (!isSupported(baseflowMethod))
    {
      args[0] = basinName;
      report(45451, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    // Resets the shared argument array to the basin name for the parameter checks that follow.
    args[0] = basinName;
    NumberParser np = getCourantNumber();
    // Each checked setting has two messages: one when no value is set, and another when checkRange
    // reports a value outside the parser's limits.
    if (!np.hasValue())
    {
      report(45460, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    else if (np.checkRange() != 0)
    {
      report(45461, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    np = getWaterSurfaceTolerance();
    if (!np.hasValue())
    {
      report(45462, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    else if (np.checkRange() != 0)
    {
      report(45463, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    np = getVolumeTolerance();
    if (!np.hasValue())
    {
      report(45464, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    else if (np.checkRange() != 0)
    {
      report(45465, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    np = getMaximumIterations();
    if (!np.hasValue())
    {
      report(45466, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    else if (np.checkRange() != 0)
    {
      report(45467, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }
    // The same condition as the header check. getMesh may load the geometry file here for the
    // first time.
    if ((isSupported(basinSpec.getMethod())) && (geomName != null) && (!geomName.isEmpty()))
    {
      GeometryModel mesh = getMesh();
      if (mesh == null)
      {
        report(45468, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      }
      else
      {
        // Geometry and bathymetry are both looked up by the mesh's area name. If either one is
        // missing, that counts as a single error.
        MeshGeometry meshGeom = mesh.getGeometry(mesh.getAreaName());
        MeshBathymetry meshBathy = mesh.getBathymetry(mesh.getAreaName());
        Collection<MeshBoundary> bcLines = mesh.getBoundaries();
        if ((meshGeom == null) || (meshBathy == null)) {
          report(45485, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
        // A mesh without boundary lines only raises a warning, so errorCount is not increased.
        if (bcLines.isEmpty()) {
          report(45469, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        // The running count is passed into each helper, and the helper returns the updated total.
        errorCount = validateBoundaryCells(errorCount, basin, mesh.getBoundaryElementsById());
        errorCount = validateMeshBoundaries(errorCount, basin, mesh.getBoundaryMap());
      }
    }
    return errorCount;
  }
  
  /**
   * Checks the user settings on each boundary cell according to its boundary type. When the basin
   * has a baseflow method, every cell's baseflow fraction is also checked and summed, and the sum
   * must come out at one. An empty or null map skips every check, including the sum.
   */
  private int validateBoundaryCells(int errorCount, Basin basin, Map<String, BasinElement> cellMap)
  {
    String basinName = basin.getName();
    double bfParamSum = 0.0D;
    if ((cellMap != null) && (!cellMap.isEmpty()))
    {
      Collection<Map.Entry<String, BasinElement>> cellEntries = cellMap.entrySet();
      for (Map.Entry<String, BasinElement> entry : cellEntries)
      {
        BasinElement curCell = entry.getValue();
        switch (curCell.getBoundaryType())
        {

        case FLOW: 
          // For a flow boundary the slope is checked first. A gage is required only when the cell
          // has no upstream source.
          NumberParser np = curCell.getFlowSlope();
          Object[] args = { curCell.getLabel(), basinName };
          if (!np.hasValue())
          {
            report(45473, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
          }
          else if (np.checkRange() != 0)
          {
            report(45474, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
          }
          // When there is no upstream source, the flow must come from a named gage whose rating
          // table can be found and passes its own validation.
          if ((curCell.getUpstreamSource() == null) || (curCell.getUpstreamSource().isEmpty()))
          {
            String ratingName = curCell.getFlowGageName();
            args = new Object[] { curCell.getLabel() };
            if ((ratingName == null) || (ratingName.isEmpty()))
            {
              report(45477, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else
            {
              RatingTable rt = curCell.getFlowGage(true);
              if (rt == null)
              {
                args = new Object[] { ratingName, curCell.getLabel() };
                report(45478, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
              }
              else
              {
                args = new Object[] { curCell.getLabel() };
                // The rating table's own error count is added to the total. A table with 3
                // problems adds 3, not 1.
                int errorcode = rt.validate();
                if (errorcode > 0)
                {
                  report(45479, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                  errorCount += errorcode;
                }
              }
            }
          }
          // This fraction check repeats in every boundary-type case, so each cell adds to the sum
          // checked after the loop.
          if (!BaseflowMethod.BASEFLOW_NONE.equals(basin.getBaseflowMethod()))
          {
            NumberParser paramValue = curCell.getBaseflowFraction();
            bfParamSum += paramValue.getDoubleValue();
            args = new Object[] { curCell.getLabel(), basinName };
            if (!paramValue.hasValue())
            {
              report(45486, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else if (paramValue.checkRange() != 0)
            {
              report(45487, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
          }
          break;
        case NORMAL_DEPTH: 
          // Normal-depth cells need only a slope, plus the baseflow fraction when baseflow is in
          // use.
          np = curCell.getNormalDepthSlope();
          args = new Object[] { curCell.getLabel(), basinName };
          if (!np.hasValue())
          {
            report(45470, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
          }
          else if (np.checkRange() != 0)
          {
            report(45471, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
          }
          if (!BaseflowMethod.BASEFLOW_NONE.equals(basin.getBaseflowMethod()))
          {
            NumberParser paramValue = curCell.getBaseflowFraction();
            bfParamSum += paramValue.getDoubleValue();
            args = new Object[] { curCell.getLabel(), basinName };
            if (!paramValue.hasValue())
            {
              report(45486, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else if (paramValue.checkRange() != 0)
            {
              report(45487, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
          }
          break;
        case RATING_CURVE: 
          // For rating-curve cells only the presence of a curve name is checked here. The curve
          // data itself is checked in validateMeshBoundaries.
          String ratingFileName = curCell.getRatingCurveName();
          args = new Object[] { curCell.getLabel() };
          if ((ratingFileName == null) || (ratingFileName.isEmpty()))
          {
            report(45482, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
          }
          if (!BaseflowMethod.BASEFLOW_NONE.equals(basin.getBaseflowMethod()))
          {
            NumberParser paramValue = curCell.getBaseflowFraction();
            bfParamSum += paramValue.getDoubleValue();
            args = new Object[] { curCell.getLabel(), basinName };
            if (!paramValue.hasValue())
            {
              report(45486, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else if (paramValue.checkRange() != 0)
            {
              report(45487, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
          }
          break;
        case STAGE: 
          BoundaryDefinition b = curCell.getStageSource();
          // A stage taken from a StageRatingBoundary is valid only if that boundary computes
          // stage. Any other stage source falls back to a named stage gage.
          if ((b == null) || (!(b instanceof StageRatingBoundary)))
          {
            String ratingName = curCell.getStageGageName();
            if ((ratingName == null) || (ratingName.isEmpty()))
            {
              args = new Object[] { curCell.getLabel() };
              report(45480, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else
            {
              RatingTable rt = curCell.getStageGage(true);
              if (rt == null)
              {
                args = new Object[] { ratingName, curCell.getLabel() };
                report(45481, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
              }
              else
              {
                args = new Object[] { curCell.getLabel() };
                int errorcode = rt.validate();
                if (errorcode > 0)
                {
                  report(45479, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                  errorCount += errorcode;
                }
              }
            }
          }
          else
          {
            StageRatingBoundary sb = (StageRatingBoundary)b;
            if (!sb.computesStage())
            {
              args = new Object[] { curCell.getLabel(), basinName, sb.getName() };
              report(45472, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
          }
          if (!BaseflowMethod.BASEFLOW_NONE.equals(basin.getBaseflowMethod()))
          {
            NumberParser paramValue = curCell.getBaseflowFraction();
            bfParamSum += paramValue.getDoubleValue();
            args = new Object[] { curCell.getLabel(), basinName };
            if (!paramValue.hasValue())
            {
              report(45486, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else if (paramValue.checkRange() != 0)
            {
              report(45487, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
          }
          break;
        }
      }
      // Baseflow fractions over all boundary lines must add up to one
      if (!BaseflowMethod.BASEFLOW_NONE.equals(basin.getBaseflowMethod()))
      {
        Object[] args = { basinName };
        // The sum may differ from 1.0 by rounding: 0.7 + 0.2 + 0.1 gives 0.9999999999999999 and passes.
        if (Math.abs(bfParamSum - 1.0D) > 1.0E-9D)
        {
          report(45488, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
      }
    }
    return errorCount;
  }
  
  /**
   * Checks the boundary data read from the mesh file, keyed by line. Slopes are checked for flow
   * and normal-depth lines, and the stage and flow arrays for rating-curve lines. A NaN slope uses
   * the "missing" message and a slope of zero or less uses the "out of range" message, which are
   * the same codes validateBoundaryCells uses.
   */
  private int validateMeshBoundaries(int errorCount, Basin basin, Map<String, MeshBoundary> boundaryMap)
  {
    String basinName = basin.getName();
    if ((boundaryMap != null) && (!boundaryMap.isEmpty()))
    {
      Collection<Map.Entry<String, MeshBoundary>> bcEntries = boundaryMap.entrySet();
      for (Map.Entry<String, MeshBoundary> entry : bcEntries)
      {
        MeshBoundary curBoundary = entry.getValue();
        // Stage lines and any other type have no case here, so they pass unchecked.
        switch (curBoundary.getBoundaryType())
        {
          case FLOW: 
            Double slope = curBoundary.getSlope();
            Object[] args2 = { curBoundary.getBCLineName(), basinName };
            if (slope.isNaN())
            {
              report(45473, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else if (slope <= 0.0D)
            {
              report(45474, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            break;
          case NORMAL_DEPTH: 
            Double curSlope = curBoundary.getSlope();
            Object[] args1 = { curBoundary.getBCLineName(), basinName };
            if (curSlope.isNaN())
            {
              report(45470, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else if (curSlope <= 0.0D)
            {
              report(45471, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            break;
          case RATING_CURVE: 
            double[] ratingStage = curBoundary.getRatingCurveStage();
            double[] ratingFlow = curBoundary.getRatingCurveFlow();
            Object[] args = { curBoundary.getBCLineName(), basinName };
            // Both arrays must be non-empty and the same length. For example, 5 stages with 4
            // flows gives the mismatch error.
            if ((ratingStage.length <= 0) || (ratingFlow.length <= 0))
            {
              report(45475, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            else if (ratingStage.length != ratingFlow.length)
            {
              report(45476, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              errorCount++;
            }
            break;
        }
      }
    }
    return errorCount;
  }
  
  /**
   * Counts the basin's elements. This is not the number of mesh cells.
   */
  public int getElementCount()
  {
    return getBasin().getElements().size();
  }
  
  /**
   * Loads the geometry only when the discretization spec is a BoundaryTable with a non-empty file
   * path. It then copies each table cell's properties and upstream line names onto the mesh cell
   * that has the same name.
   */
  public GeometryModel getMesh()
  {
    if (this.mesh == null)
    {
      Basin basin = getBasin();
      String hdfFilePath = basin.getDiscretizationSpec().getFilePath();
      String basinName = basin.getName();
      String gridDiscretization = basin.getGridType().name();
      GeometryModel geometry = new GeometryModel(basinName);
      GeometryHdfReader hdfReader = new GeometryHdfReader(hdfFilePath, gridDiscretization);
      if (basin.getDiscretizationSpec() instanceof BoundaryTable)
      {
        BoundaryTable bTable = (BoundaryTable)basin.getDiscretizationSpec();
        Map<String, BasinElement> cellEntries = bTable.getBoundaryCells();
        if ((hdfFilePath != null) && (!hdfFilePath.isEmpty()))
        {
          this.mesh = hdfReader.loadGeometry(geometry, basinName, basin, hdfFilePath);
          Map<String, BasinElement> meshEntries = this.mesh.getBoundaryElementsById();
          // Carry the settings of the basin's boundary cells over to the cells read from the mesh file
          if ((cellEntries != null) && (!cellEntries.isEmpty()) && (meshEntries != null) && (!meshEntries.isEmpty()))
          {
            Collection<Map.Entry<String, BasinElement>> tableCellEntries = cellEntries.entrySet();
            for (Map.Entry<String, BasinElement> me : tableCellEntries)
            {
              BasinElement cell = me.getValue();
              BasinElement meshCell = meshEntries.get(cell.getName());
              // A cell of the table whose line the mesh file no longer has is left out
              if (meshCell == null) {
                continue;
              }
              // Properties are replaced wholesale. Upstream line names are then appended one at a
              // time to the mesh cell's own list.
              meshCell.setProperties(cell.getProperties());
              List<String> upstreamBCLineNamesList = cell.getUpstreamBCLineNames();
              if ((upstreamBCLineNamesList != null) && (!upstreamBCLineNamesList.isEmpty())) {
                for (String upstreamBCLineName : upstreamBCLineNamesList) {
                  meshCell.addUpstreamBCLineName(upstreamBCLineName);
                }
              }
            }
          }
        }
      }
    }
    return this.mesh;
  }
  
  /**
   * The order matters: the mesh and bed slope go to the solver first, then prepare, then the
   * solver settings, then the output series. If there is no mesh it returns after the base
   * initialization and leaves the solver untouched.
   */
  @Override
  public void initializeCompute()
  {
    super.initializeCompute();
    GeometryModel mesh = getMesh();
    if (mesh == null) {
      return;
    }
    String basinName = getBasin().getName();
    DiffusionSolver solver = getSolver();
    solver.initializeMesh(basinName, mesh, getBedSlope().getDoubleValue());
    solver.prepare(basinName);
    double courantNumber = getCourantNumber().getDoubleValue();
    double VolumeTolerance = getVolumeTolerance().getDoubleValue();
    double WaterSurfaceTolerance = getWaterSurfaceTolerance().getDoubleValue();
    int MaxIterations = getMaximumIterations().getIntValue();
    double ImplicitWeightingFactor = getImplicitWeightingFactor().getDoubleValue();
    int NumberOfCores = getNumberOfCores().getIntValue();
    int computeInterval = getBasin().getRunControl().getComputeInterval();
    // The solver time step never exceeds the compute interval
    double MaximumTimeStep = 60 * computeInterval;
    NumberParser timeStep = getMaximumTimeStep();
    if (timeStep.hasValue()) {
      MaximumTimeStep = Math.min(MaximumTimeStep, timeStep.getDoubleValue());
    }
    solver.setImplicitWeightingFactor(basinName, ImplicitWeightingFactor);
    solver.setSolverParameters(basinName, courantNumber, MaximumTimeStep, VolumeTolerance, WaterSurfaceTolerance, MaxIterations);
    solver.setNumberOfCores(basinName, NumberOfCores);
    createOutputSeries(mesh, computeInterval);
  }
  
  /**
   * Sizes the shared flow series and initializes every boundary element for the run window. It
   * then registers the depth, water surface, face velocity and average velocity series, plus one
   * sediment concentration series per sediment class when the rheology model is active.
   */
  private void createOutputSeries(GeometryModel mesh, int computeInterval)
  {
    Basin basin = getBasin();
    String basinName = basin.getName();
    int cellCount = basin.getCellCount();
    RunTimeWindow windowTime = basin.getRunControl().getTimeWindow();
    // Sized to the basin's cell count at the time this runs, not to the cellCount field.
    getFlowSeries().setSize(cellCount);
    Map<String, BasinElement> bcLineCellMap = getMesh().getBoundaryElementsById();
    if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
    {
      Collection<Map.Entry<String, BasinElement>> bcLineCellEntries = bcLineCellMap.entrySet();
      for (Map.Entry<String, BasinElement> entry : bcLineCellEntries) {
        entry.getValue().initialize(cellCount, windowTime);
      }
    }
    Collection<OutputSeries> outputSeriesList = new ArrayList<>();
    OutputSeries depthSeries = new OutputSeries(OutputVariable.HYDRAULIC_DEPTH);
    depthSeries.setLocation(basinName);
    depthSeries.setElementCount(mesh.countCells(basinName));
    depthSeries.setInterval(computeInterval);
    outputSeriesList.add(depthSeries);
    OutputSeries waterSurfaceSeries = new OutputSeries(OutputVariable.WATER_SURFACE_ELEVATION);
    waterSurfaceSeries.setLocation(basinName);
    waterSurfaceSeries.setElementCount(mesh.countCells(basinName));
    waterSurfaceSeries.setInterval(computeInterval);
    outputSeriesList.add(waterSurfaceSeries);
    OutputSeries fluxSeries = new OutputSeries(OutputVariable.FACE_VELOCITY);
    fluxSeries.setLocation(basinName);
    fluxSeries.setElementCount(mesh.countFaces(basinName));
    fluxSeries.setInterval(computeInterval);
    outputSeriesList.add(fluxSeries);
    OutputSeries gridVelocitySeries = new OutputSeries(OutputVariable.AVERAGE_CELL_VELOCITY);
    gridVelocitySeries.setLocation(basinName);
    gridVelocitySeries.setElementCount(mesh.countFaces(basinName));
    gridVelocitySeries.setInterval(computeInterval);
    outputSeriesList.add(gridVelocitySeries);
    HydraulicModel hydraulicModel = basin.getHydraulicModel();
    if (hydraulicModel.getType().equals(RheologyType.TWO_D_RHEM))
    {
      SedimentLayers layers = hydraulicModel.getSedimentLayers();
      int numClasses = layers.getClassCount();
      OutputVariable outVar = OutputVariable.SEDIMENT_CONCENTRATION;
      List<OutputSeries> seriesList = new ArrayList<>(numClasses);
      for (int sedClassCount = 0; sedClassCount < numClasses; sedClassCount++)
      {
        SedimentClass curClass = layers.getSedimentClass(sedClassCount);
        OutputSeries sedimentSeries = new OutputSeries(outVar);
        // Series names join the variable label and the class name with a dash, so a class named
        // "Sand" gives "<label>-Sand".
        sedimentSeries.setName(outVar.getLabel() + "-" + curClass.getName());
        sedimentSeries.setLocation(basinName);
        sedimentSeries.setElementCount(mesh.countCells(basinName));
        sedimentSeries.setInterval(computeInterval);
        outputSeriesList.add(sedimentSeries);
        seriesList.add(sedimentSeries);
      }
    }
    for (OutputSeries series : outputSeriesList) {
      addOutputSeries(series);
    }
  }
  
  /**
   * Applies the same adjustment to every boundary element for the given interval. It does nothing
   * when the mesh has no boundary elements.
   */
  public void setFlowAdjustment(int currentInterval, double flowAdjustment)
  {
    Map<String, BasinElement> bcLineCellMap = getMesh().getBoundaryElementsById();
    if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
    {
      Collection<Map.Entry<String, BasinElement>> bcLineCellEntries = bcLineCellMap.entrySet();
      for (Map.Entry<String, BasinElement> entry : bcLineCellEntries) {
        entry.getValue().setFlowAdjustment(currentInterval, flowAdjustment);
      }
    }
  }
  
  @Override
  public void finishCompute() {}
  
  /**
   * Advances the solver one compute interval and stores its results. Boundary values are set
   * first, then each cell's inflow is built and the solver is stepped. Boundary flows and stages
   * and per-cell states are then read back. It always returns 0; a missing boundary value ends the
   * run with a ModelException thrown from setBoundaryConditions.
   */
  @Override
  public int compute(int currentInterval, HecTime currentHecTime, int computeInterval)
  {
    ComputationGrid cg = getBasin().getGrid();
    String basinName = getBasin().getName();
    // This must run before the step so the solver sees this interval's boundary flows and stages.
    setBoundaryConditions(currentInterval, currentHecTime, computeInterval);
    HecTime ht = getBasin().getRunControl().getStartTime();
    double current_time_in_minutes = (currentHecTime.value() - ht.value() - computeInterval) / 60.0D;
    // A 5-minute compute interval gives 300 seconds. This is the divisor that turns per-interval
    // depths into rates.
    double intervalSeconds = 60.0D * computeInterval;
    int cellCount = cg.getCellCount();
    double[] current_inflow = new double[cellCount];
    double[] depth_array = new double[cellCount];
    double[] rainRate_array = new double[cellCount];
    double[] sol_area_array = new double[cellCount];
    double[] sol_volume_array = new double[cellCount];
    double[] sol_waterSurface_array = new double[cellCount];
    double[] sol_cellVelocity_array = new double[cellCount];
    

    // Cells are indexed by their iteration order over cg.getElements(). The read-back loop further
    // down walks the same collection in the same order and relies on identical indices.
    int i = 0;
    for (ComputationElement ce : cg.getElements())
    {
      // DEPTH_FACTOR is feet per millimetre. For example, 10 mm of precipitation over 300
      // s gives 0.0328 ft / 300 = 1.09e-4 ft/s.
      rainRate_array[i] = (ce.getPrecipitation() * PhysicalConstants.DEPTH_FACTOR / intervalSeconds);
      // Surface depth is converted with the same factor as precipitation. It is only used by the
      // sediment step.
      depth_array[i] = (((CellHydraulics)ce).getSurfaceDepth() * PhysicalConstants.DEPTH_FACTOR);
      // excess depth (mm) over the cell area (km2) as an inflow rate in cubic feet per second
      current_inflow[i] = (((CellHydraulics)ce).getExcessDepth() * ce.getArea() * 35314.66672148859D / intervalSeconds);
      i++;
    }
    DiffusionSolver solver = getSolver();
    HydraulicModel hydraulicModel = getBasin().getHydraulicModel();
    // The sediment step also takes depth and rain rate. The plain step needs only the inflow
    // array.
    if (hydraulicModel.getType().equals(RheologyType.TWO_D_RHEM)) {
      solver.computeSedimentStep(basinName, current_time_in_minutes, intervalSeconds, current_inflow, depth_array, rainRate_array, cellCount);
    } else {
      solver.computeStep(basinName, current_time_in_minutes, intervalSeconds, current_inflow, cellCount);
    }
    double calculated_volume = 0.0D;
    GeometryModel mesh = getMesh();
    Collection<MeshBoundary> bcLines = mesh.getBoundaries();
    Map<String, BasinElement> bcLineCellMap = mesh.getBoundaryElementsById();
    for (MeshBoundary boundary : bcLines)
    {
      // Solver values are in feet and cubic feet per second. For example, 100 cfs × 0.0283168
      // gives 2.83 m³/s, and a 10 ft stage gives 3.048 m.
      double calculated_flow = solver.getBoundaryFlow(basinName, boundary.getBCLineName());
      double calculated_stage = solver.getBoundaryStage(basinName, boundary.getBCLineName());
      if (boundary != null)
      {
        String bcLineName = boundary.getBCLineName();
        if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
        {
          BasinElement element = bcLineCellMap.get(bcLineName);
          if (element != null)
          {
            element.getFlowSeries().setValue(currentInterval, calculated_flow * FT3_TO_M3);
            element.getStageSeries().setValue(currentInterval, calculated_stage * 0.3048D);
            // Only lines with a set, positive baseflow fraction add to the total. For example,
            // lines carrying 2.0 and 3.0 m³/s give 5.0, while a line with fraction 0 is skipped.
            if ((element.getBaseflowFraction().hasValue()) && (element.getBaseflowFraction().exceeds(0.0D))) {
              calculated_volume += calculated_flow * FT3_TO_M3;
            }
          }
        }
      }
    }
    double[] sol_faceVelocity_array = new double[mesh.countFaces(basinName)];
    // The model's own recorded value is always 0 for the interval. The boundary total goes into
    // the flow series instead.
    recordValue(currentInterval, 0.0D);
    getFlowSeries().setValue(currentInterval, calculated_volume);
    // The solver fills these caller-owned arrays in place, one entry per cell. Face velocities use
    // the face count instead.
    solver.getWettedAreas(basinName, sol_area_array);
    solver.getVolumes(basinName, sol_volume_array);
    solver.getWaterSurfaceElevations(basinName, sol_waterSurface_array);
    solver.getFaceVelocities(basinName, sol_faceVelocity_array);
    solver.getCellVelocities(basinName, sol_cellVelocity_array);
    // Results of a mesh in US customary units are converted to SI units
    if (mesh.getGeometry(basinName).getOriginalUnitSystem() == 1) {
      for (i = 0; i < cellCount; i++)
      {
        sol_waterSurface_array[i] *= 0.3048D;
        sol_cellVelocity_array[i] *= 0.3048D;
        sol_area_array[i] *= 0.09290304D;
        sol_volume_array[i] *= FT3_TO_M3;
      }
      for (i = 0; i < sol_faceVelocity_array.length; i++) {
        sol_faceVelocity_array[i] *= 0.3048D;
      }
    }
    i = 0;
    for (ComputationElement ce : cg.getElements())
    {
      CellHydraulics chc = (CellHydraulics)ce;
      double wettedArea = sol_area_array[i];
      // A NaN wetted area counts as dry. Otherwise m² is turned into km² so it can be compared
      // with the cell area, which is in km².
      if (Double.isNaN(wettedArea)) {
        wettedArea = 0.0D;
      } else {
        wettedArea /= 1000000.0D;
      }
      double cellArea = chc.getArea();
      double wettedFraction = 0.0D;
      if (cellArea > 0.0D) {
        // For example, 250,000 m² wetted on a 0.5 km² cell gives 0.25 / 0.5 = 0.5. The result is
        // capped at 1 so it can never exceed a fully wet cell.
        wettedFraction = Math.min(wettedArea / cellArea, 1.0D);
      }
      chc.setWettedFraction(wettedFraction);
      chc.setVolume(sol_volume_array[i]);
      // A zero or NaN wetted area is a dry cell, of depth 0
      double depth = sol_area_array[i] > 0.0D ? sol_volume_array[i] / sol_area_array[i] : 0.0D;
      chc.setDepth(depth);
      if (depth <= 0.0D)
      {
        // Dry cells get -Float.MAX_VALUE as a marker instead of a surface elevation or velocity.
        chc.setWaterSurfaceElevation(-Float.MAX_VALUE);
        chc.setVelocity(-Float.MAX_VALUE);
      }
      else
      {
        chc.setWaterSurfaceElevation(sol_waterSurface_array[i]);
        chc.setVelocity(sol_cellVelocity_array[i]);
      }
      i++;
    }
    if (hydraulicModel.getType().equals(RheologyType.TWO_D_RHEM))
    {
      RheologyModel rheologyModel = (RheologyModel)hydraulicModel;
      double totalSedimentFlux = 0.0D;
      for (MeshBoundary boundary : bcLines) {
        // short tons to metric tonnes
        totalSedimentFlux += solver.getBoundarySedimentLoad(basinName, boundary.getBCLineName()) * 0.90718474D;
      }
      rheologyModel.setSedimentLoad(currentInterval, totalSedimentFlux);
      // Trapezoidal volume over the interval, using the previous and current flow totals. Previous
      // 4 and current 6 m³/s over 300 s give 0.5 × 300 × 10 = 1500 m³.
      double deltaVolume = 0.5D * intervalSeconds * (getFlowSeries().getValue(currentInterval - 1) + calculated_volume);
      double avgOutflowConcentrationPPT = 0.0D;
      if (deltaVolume > 0.0D) {
        // 3 tonnes over 1500 m³ gives 3 × 0.001 / 1500 × 1000 = 0.002. With no volume the
        // concentration stays 0.
        avgOutflowConcentrationPPT = totalSedimentFlux * 0.001D / deltaVolume * 1000.0D;
      }
      hydraulicModel.getConcentrationSeries().setValue(currentInterval, avgOutflowConcentrationPPT);
      double[] sedSol_VofxTotalMass_array = new double[cellCount];
      SedimentLayers layers = hydraulicModel.getSedimentLayers();
    }
    int errorFlag = 0;
    return errorFlag;
  }
  
  /**
   * The solver is reset before the initial boundary values and warm-up are applied, so warm-up
   * starts from a cleared solver state for this basin. In forecast mode a warning is raised when
   * the selected method is not this one.
   */
  @Override
  public void beginCompute(boolean forecastMode)
  {
    String basinName = getBasin().getName();
    if ((forecastMode) && (!getSelectedMethod().equals(getRoutingMethod())))
    {
      Object[] args = { getSelectedMethod().getLabel(), basinName };
      report(45456, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    DiffusionSolver solver = DiffusionSolver.getInstance();
    solver.reset(basinName);
    setInitialBoundaryConditions();
  }
  
  /**
   * Sends each flow and stage line the value at the end of the first compute interval, then runs
   * the solver's warm-up. When the warm-up length is positive, the resulting boundary flows and
   * stages are stored in interval 0 of the series.
   */
  private void setInitialBoundaryConditions()
  {
    DiffusionSolver solver = DiffusionSolver.getInstance();
    String basinName = getBasin().getName();
    GeometryModel mesh = getMesh();
    Collection<MeshBoundary> bcLines = mesh.getBoundaries();
    Map<String, BasinElement> bcLineCellMap = mesh.getBoundaryElementsById();
    RunControl control = getRunControl();
    // The lookup time is the run start plus one compute interval. For example, a 10:00 start with
    // 15-minute steps looks up 10:15.
    HecTime startTime = new HecTime(control.getStartTime());
    HecTime endTime = new HecTime(startTime);
    int computeInterval = control.getComputeInterval();
    endTime.addMinutes(computeInterval);
    int slot = 2;
    for (MeshBoundary boundary : bcLines)
    {
      String bcLineName = boundary.getBCLineName();
      if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
      {
        BasinElement element = bcLineCellMap.get(bcLineName);
        switch (boundary.getBoundaryType())
        {
        case FLOW: 
          double curFlow = element.getInitialFlow(endTime, computeInterval, slot);
          // The element returns -Float.MAX_VALUE
          // when it has no value. Hitting it aborts the run with a ModelException after the error
          // is reported.
          if (curFlow != -Float.MAX_VALUE) {
            solver.setBoundaryFlow(basinName, bcLineName, curFlow, slot);
          } else {
            Object[] flowArgs = { bcLineName };
            report(45490, flowArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelException(ErrorProcessor.getMessage(45490, flowArgs));
          }
          break;
        case STAGE: 
          double curStage = element.getInitialStage(endTime, computeInterval, slot);
          if (curStage != -Float.MAX_VALUE) {
            solver.setBoundaryStage(basinName, bcLineName, curStage, slot);
          } else {
            Object[] stageArgs = { element.getName() };
            ErrorProcessor.notifyError(45492, stageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelException(ErrorProcessor.getMessage(45492, stageArgs));
          }
          break;
        // No time-varying value is sent to the solver for normal-depth or rating-curve lines.
        case NORMAL_DEPTH: 
        case RATING_CURVE: 
          break;
        default: 
          // Any boundary type outside the four handled ones stops the run.
          throw new IllegalArgumentException("Unknown boundary type: " + boundary.getBoundaryType());
        }
      }
    }
    double warmUpPeriodHours = getWarmUpPeriod().getDoubleValue();
    double warmUpPeriodMinutes = warmUpPeriodHours * 60.0D;
    double warmUpPeriodFraction = getWarmUpPeriodFraction().getDoubleValue();
    // warmUp is called even when the length is zero or unset. Only the copy of results into
    // interval 0 depends on the length being positive.
    solver.warmUp(basinName, warmUpPeriodMinutes, warmUpPeriodFraction);
    if (warmUpPeriodMinutes > 0.0D)
    {
      double calculated_volume = 0.0D;
      for (MeshBoundary boundary : bcLines)
      {
        double calculated_flow = solver.getBoundaryFlow(basinName, boundary.getBCLineName());
        double calculated_stage = solver.getBoundaryStage(basinName, boundary.getBCLineName());
        if (boundary != null)
        {
          String bcLineName = boundary.getBCLineName();
          if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
          {
            BasinElement element = bcLineCellMap.get(bcLineName);
            if (element != null)
            {
              // Interval 0 gets the warmed-up state, converted to m³/s and metres the same way
              // compute converts later intervals.
              element.getFlowSeries().setValue(0, calculated_flow * FT3_TO_M3);
              element.getStageSeries().setValue(0, calculated_stage * 0.3048D);
              if ((element.getBaseflowFraction().hasValue()) && (element.getBaseflowFraction().exceeds(0.0D))) {
                calculated_volume += calculated_flow * FT3_TO_M3;
              }
            }
          }
        }
      }
      recordValue(0, 0.0D);
      getFlowSeries().setValue(0, calculated_volume);
    }
  }
  
  /**
   * Only flow and stage elements load time-series data. Normal-depth and rating-curve elements are
   * skipped.
   */
  public void loadBoundaryData(HecTime timeWindowStartTime)
  {
    Map<String, BasinElement> bcLineCellMap = getMesh().getBoundaryElementsById();
    if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
    {
      Collection<Map.Entry<String, BasinElement>> bcLineCellEntries = bcLineCellMap.entrySet();
      for (Map.Entry<String, BasinElement> entry : bcLineCellEntries)
      {
        BasinElement element = entry.getValue();
        if ((element.getBoundaryType().equals(MeshBoundaryType.FLOW)) || (element.getBoundaryType().equals(MeshBoundaryType.STAGE))) {
          element.loadBoundaryData(timeWindowStartTime, getRunControl());
        }
      }
    }
  }
  
  /**
   * The per-interval counterpart of the initial setup. It sends each flow and stage line its value
   * for the current interval, and stops the run with a ModelException on the -Float.MAX_VALUE
   * marker.
   */
  private void setBoundaryConditions(int currentInterval, HecTime currentHecTime, int computeInterval)
  {
    DiffusionSolver solver = DiffusionSolver.getInstance();
    String basinName = getBasin().getName();
    GeometryModel mesh = getMesh();
    Collection<MeshBoundary> bcLines = mesh.getBoundaries();
    Map<String, BasinElement> bcLineCellMap = mesh.getBoundaryElementsById();
    int slot = 2;
    for (MeshBoundary boundary : bcLines)
    {
      String bcLineName = boundary.getBCLineName();
      if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
      {
        BasinElement element = bcLineCellMap.get(bcLineName);
        switch (boundary.getBoundaryType())
        {
        case FLOW: 
          double curFlow = element.getFlow(currentInterval, currentHecTime, computeInterval);
          if (curFlow != -Float.MAX_VALUE) {
            solver.setBoundaryFlow(basinName, bcLineName, curFlow, slot);
          } else {
            Object[] flowArgs = { bcLineName };
            report(45490, flowArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelException(ErrorProcessor.getMessage(45490, flowArgs));
          }
          break;
        case STAGE: 
          double curStage = element.getStage(currentInterval, currentHecTime, computeInterval);
          if (curStage != -Float.MAX_VALUE) {
            solver.setBoundaryStage(basinName, bcLineName, curStage, slot);
          } else {
            Object[] stageArgs = { bcLineName };
            report(45492, stageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelException(ErrorProcessor.getMessage(45492, stageArgs));
          }
          break;
        case NORMAL_DEPTH: 
        case RATING_CURVE: 
          break;
        default: 
          throw new IllegalArgumentException("Unknown boundary type: " + boundary.getBoundaryType());
        }
      }
    }
  }
  
  @Override
  public double getInitialValue()
  {
    return 0.0D;
  }
  
  @Override
  public void copyParameters(BasinModel model) {}
  
  @Override
  protected void initializeParameter(NumericMethodParameter parameter) {}
  
  /**
   * Appends each boundary element's time series to the list returned by the base class.
   */
  @Override
  public List getTimeSeries()
  {
    List<TimeSeriesContainer2> tsList = super.getTimeSeries();
    Map<String, BasinElement> bcLineCellMap = getMesh().getBoundaryElementsById();
    if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
    {
      Collection<Map.Entry<String, BasinElement>> bcLineCellEntries = bcLineCellMap.entrySet();
      for (Map.Entry<String, BasinElement> entry : bcLineCellEntries)
      {
        List<TimeSeriesContainer2> additionalList = entry.getValue().getTimeSeriesList();
        if ((additionalList != null) && (!additionalList.isEmpty())) {
          tsList.addAll(additionalList);
        }
      }
    }
    return tsList;
  }
  
  /**
   * Appends each boundary element's output series to the base list, in the same way getTimeSeries
   * does.
   */
  @Override
  public List getOutputSeries()
  {
    List<OutputSeries> outSeriesList = super.getOutputSeries();
    Map<String, BasinElement> bcLineCellMap = getMesh().getBoundaryElementsById();
    if ((bcLineCellMap != null) && (!bcLineCellMap.isEmpty()))
    {
      Collection<Map.Entry<String, BasinElement>> bcLineCellEntries = bcLineCellMap.entrySet();
      for (Map.Entry<String, BasinElement> entry : bcLineCellEntries)
      {
        List<OutputSeries> additionalList = entry.getValue().getOutputSeriesList();
        if ((additionalList != null) && (!additionalList.isEmpty())) {
          outSeriesList.addAll(additionalList);
        }
      }
    }
    return outSeriesList;
  }
  
  @Override
  public int parseCommand(String cmdStr, List entryList)
  {
    int nErrs = 0;
    return nErrs;
  }
  
  /**
   * Reads solver settings from parsed entries, matching names without regard to case. The file
   * names differ from the field names, so "MaximumNumberIterations" sets the iteration limit and
   * "MaximumCourantNumber" sets the Courant number. One parser at precision 2 is reused for every
   * entry. Entries already processed are skipped and matched entries are marked processed. The
   * loop stops at the first unmatched entry whose name is a registry keyword, leaving it and the
   * entries after it for other readers. Unmatched entries that are not keywords are skipped
   * without being marked processed.
   */
  @Override
  public void readParameters(List params)
  {
    NumberParser np = new NumberParser();
    np.setPrecision(2);
    for (ParameterEntry entry : (List<ParameterEntry>)params)
    {
      if (entry.processed) {
        continue;
      }
      if (entry.name.equalsIgnoreCase("ImplicitWeightingFactor"))
      {
        np.parse(entry.value);
        setImplicitWeightingFactor(np.getValue());
        entry.processed = true;
      }
      else if (entry.name.equalsIgnoreCase("WaterSurfaceTolerance"))
      {
        np.parse(entry.value);
        setWaterSurfaceTolerance(np.getValue());
        entry.processed = true;
      }
      else if (entry.name.equalsIgnoreCase("VolumeTolerance"))
      {
        np.parse(entry.value);
        setVolumeTolerance(np.getValue());
        entry.processed = true;
      }
      else if (entry.name.equalsIgnoreCase("MaximumNumberIterations"))
      {
        np.parse(entry.value);
        setMaximumIterations(np.getIntValue());
        entry.processed = true;
      }
      else if (entry.name.equalsIgnoreCase("MaximumCourantNumber"))
      {
        np.parse(entry.value);
        setCourantNumber(np.getValue());
        entry.processed = true;
      }
      else if (entry.name.equalsIgnoreCase("MaximumTimeStep"))
      {
        np.parse(entry.value);
        setMaximumTimeStep(np.getValue());
        entry.processed = true;
      }
      else if (entry.name.equalsIgnoreCase("WarmUpPeriod"))
      {
        np.parse(entry.value);
        setWarmUpPeriod(np.getIntValue());
        entry.processed = true;
      }
      else if (entry.name.equalsIgnoreCase("WarmUpPeriodFraction"))
      {
        np.parse(entry.value);
        setWarmUpPeriodFraction(np.getValue());
        entry.processed = true;
      }
      else if (entry.name.equalsIgnoreCase("NumberOfCores"))
      {
        np.parse(entry.value);
        setNumberOfCores(np.getIntValue());
        entry.processed = true;
      }
      else if (ParameterRegistry.isKeyword(entry.name))
      {
        break;
      }
    }
  }
  
  /**
   * Each of these four lists is a new empty list, so this model offers no parameters for
   * optimization, sensitivity, uncertainty or calibration.
   */
  @Override
  public List getOptimizationParameters()
  {
    return new ArrayList();
  }
  
  @Override
  public List getSensitivityParameters()
  {
    return new ArrayList();
  }
  
  @Override
  public List getUncertaintyParameters()
  {
    return new ArrayList();
  }
  
  @Override
  public List getCalibrationParameters()
  {
    return new ArrayList();
  }
   
  /**
   * Prints only settings that have a value. Iterations, time step, warm-up period and cores are
   * printed through getIntValue; the others through toString.
   */
  @Override
  public synchronized void writeSummary(PrintWriter writer)
  {
    writer.println();
    writer.println("     Transform: " + getRoutingMethod().toString());
    NumberParser np = getImplicitWeightingFactor();
    if (np.hasValue())
    {
      String val = np.toString();
      writer.println("     Implicit Weighting Factor: " + val);
    }
    np = getWaterSurfaceTolerance();
    if (np.hasValue())
    {
      String val = np.toString();
      writer.println("     Water Surface Tolerance: " + val);
    }
    np = getVolumeTolerance();
    if (np.hasValue())
    {
      String val = np.toString();
      writer.println("     Volume Tolerance: " + val);
    }
    np = getMaximumIterations();
    if (np.hasValue()) {
      writer.println("     Maximum Number Iterations: " + np.getIntValue());
    }
    np = getCourantNumber();
    if (np.hasValue())
    {
      String val = np.toString();
      writer.println("     Maximum Courant Number: " + val);
    }
    np = getMaximumTimeStep();
    if (np.hasValue()) {
      writer.println("     Maximum Time Step: " + np.getIntValue());
    }
    np = getWarmUpPeriod();
    if (np.hasValue()) {
      writer.println("     Warm Up Period: " + np.getIntValue());
    }
    np = getWarmUpPeriodFraction();
    if (np.hasValue())
    {
      String val = np.toString();
      writer.println("     Warm Up Period Fraction: " + val);
    }
    np = getNumberOfCores();
    if (np.hasValue()) {
      writer.println("     Number Of Cores: " + np.getIntValue());
    }
  }
  
  /**
   * Listeners cannot be added or removed through this model. Parameter notifications go only to
   * entries of the inherited listeners list that implement ParameterListener.
   */
  @Override
  public void addListener(BasinListener listener)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public void removeListener(BasinListener listener)
  {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Copies the matching listeners while holding the lock on the listeners list. Notifications then
   * run on the copy after the lock is released.
   */
  private List getParameterListeners()
  {
    List parameterListenerList = new ArrayList();
    synchronized (listeners)
    {
      for (BasinComponent bComponent : (List<BasinComponent>)listeners) {
        if (bComponent instanceof ParameterListener) {
          parameterListenerList.add(bComponent);
        }
      }
    }
    return parameterListenerList;
  }
  
  /**
   * Each propagate method marks the model modified before any listener is told. Listeners are
   * notified in the order the copied list holds them.
   */
  private void propagateCourantNumber(NumberParser courantNumber)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.courantNumberChanged(courantNumber);
    }
  }
  
  private void propagateMaximumTimeStep(NumberParser maximumTimeStep)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.maximumTimeStepChanged(maximumTimeStep);
    }
  }
  
  private void propagateVolumeTolerance(NumberParser volumeTolerance)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.volumeToleranceChanged(volumeTolerance);
    }
  }
  
  private void propagateWaterSurfaceTolerance(NumberParser waterSurfaceTolerance)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.waterSurfaceToleranceChanged(waterSurfaceTolerance);
    }
  }
  
  private void propagateMaximumIterations(NumberParser maximumIterations)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.maximumIterationsChanged(maximumIterations);
    }
  }
  
  private void propagateWarmUpPeriod(NumberParser warmUpPeriod)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.warmUpPeriodChanged(warmUpPeriod);
    }
  }
  
  private void propagateWarmUpPeriodFraction(NumberParser warmUpPeriodFraction)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.warmUpPeriodFractionChanged(warmUpPeriodFraction);
    }
  }
  
  private void propagateImplicitWeightingFactor(NumberParser implicitWeightingFactor)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.implicitWeightingFactorChanged(implicitWeightingFactor);
    }
  }
  
  private void propagateNumberOfCores(NumberParser numberOfCores)
  {
    super.markModified();
    List<ParameterListener> parameterList = getParameterListeners();
    for (ParameterListener pl : parameterList) {
      pl.numberOfCoresChanged(numberOfCores);
    }
  }
  
  @Override
  public int setParameter(NumericMethodParameter param, HecDouble value)
  {
    return 0;
  }
  
  @Override
  public NumberParser getParameter(NumericMethodParameter param)
  {
    return new NumberParser();
  }
  
  public synchronized NumberParser getImplicitWeightingFactor()
  {
    return this.implicitWeightingFactor;
  }
  
  /**
   * The weighting factor is passed to solver.setImplicitWeightingFactor in initializeCompute.
   */
  public synchronized void setImplicitWeightingFactor(HecDouble newImplicitWeightingFactor)
  {
    if (this.implicitWeightingFactor.getValue() == newImplicitWeightingFactor) {
      return;
    }
    this.implicitWeightingFactor.setValue(newImplicitWeightingFactor);
    propagateImplicitWeightingFactor(this.implicitWeightingFactor);
  }
  
  public synchronized void setImplicitWeightingFactor(String newImplicitWeightingFactor)
  {
    if (this.implicitWeightingFactor.toString().equals(newImplicitWeightingFactor)) {
      return;
    }
    this.implicitWeightingFactor.parse(newImplicitWeightingFactor);
    propagateImplicitWeightingFactor(this.implicitWeightingFactor);
  }
  
  public synchronized NumberParser getNumberOfCores()
  {
    return this.numberOfCores;
  }
  
  /**
   * validate calls this to clamp the core count. That also marks the model modified and notifies
   * listeners.
   */
  public synchronized void setNumberOfCores(int newNumberOfCores)
  {
    if (this.numberOfCores.getIntValue() == newNumberOfCores) {
      return;
    }
    this.numberOfCores.setValue(new HecDouble(newNumberOfCores));
    propagateNumberOfCores(this.numberOfCores);
  }
  
  public synchronized void setNumberOfCores(String newNumberOfCores)
  {
    if (this.numberOfCores.toString().equals(newNumberOfCores)) {
      return;
    }
    this.numberOfCores.parse(newNumberOfCores);
    propagateNumberOfCores(this.numberOfCores);
  }
   
  public int getCellCount()
  {
    return this.cellCount;
  }
  
  /**
   * 0.3048³ ≈ 0.0283168 cubic metres per cubic foot. It converts solver flows and volumes to SI.
   */
  private static final double FT3_TO_M3 = Math.pow(0.3048D, 3.0D);
  
  /**
   * Created on first call as an instantaneous-value series flagged as two-dimensional surface
   * flow. compute and setInitialBoundaryConditions write into it, and compute also reads the
   * previous interval back from it.
   */
  public TimeSeriesContainer2 getFlowSeries()
  {
    if (this.flowSeries == null)
    {
      UnitValue unitVal = new UnitValue("M3/S", "CFS", UnitValue.conversionFactor(120, 220));
      this.flowSeries = new TimeSeriesContainer2(DssDataType.INST_VAL, 2, unitVal);
      this.flowSeries.setType(FlowSeriesType.TWO_D_SURFACE_FLOW);
    }
    return this.flowSeries;
  }
}
