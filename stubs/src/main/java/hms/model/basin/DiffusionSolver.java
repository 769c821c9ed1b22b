package hms.model.basin;

import hec.surface.MeshBathymetry;
import hec.surface.MeshBoundary;
import hec.surface.MeshGeometry;

import hms.geometry.GeometryModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native 2D diffusion-wave solver of the 2D basin model (served nowhere): a
 * plain explicit volume balance on the mesh, one state for each basin name.
 * <p>
 * A cell's water surface follows from its volume through its elevation-volume table; a face
 * carries Manning flow (area, wetted perimeter and n from its elevation-area table at the higher
 * water surface) driven by the water-surface slope between the cell centres, from the higher to
 * the lower cell. Boundary lines act on the faces they cross, each face taking its face fraction
 * of the line's flow: a FLOW line puts its flow into the cells, a STAGE line exchanges water with
 * its stage over half a cell, a NORMAL_DEPTH line lets out Manning flow at its slope (the bed slope
 * when it has none) and a RATING_CURVE line lets out the flow of its curve at the cells' water
 * surface. Each step is split into sub-steps of at most the maximum time step and the Courant
 * limit; no face moves more than half the water-surface difference between its cells, and no cell
 * gives more than it holds, so the volume balances exactly. The implicit weighting factor, the
 * iteration limit and the number of cores are kept but an explicit scheme has no use for them.
 * <p>
 * Units: the mesh's own units (feet when its original unit system is 1, US Customary, metres
 * otherwise); the elevation tables are read as they are, the cell and face coordinates (metres
 * after the reader) are turned into feet for a US mesh. Cell inflow and boundary flow always go in
 * and come out in cubic feet per second and boundary stage in feet. The result arrays are indexed
 * like the mesh: cells in the order of the geometry's cell tables, faces by face index.
 */
public final class DiffusionSolver {

	private static final DiffusionSolver INSTANCE = new DiffusionSolver();
	private static final double FOOT = 0.3048;
	private static final double FT3_TO_M3 = FOOT * FOOT * FOOT;
	private static final double SEDIMENT_COEFFICIENT = 1.0e-3;
	private static final double SHORT_TON_KG = 907.18474;
	private static final int MAX_SUBSTEPS = 200000;

	private final Map<String, Area> _areas = new HashMap<>();

	private DiffusionSolver() {
	}

	/** @return the one solver; every call names the basin whose state it works on */
	public static DiffusionSolver getInstance() {
		return INSTANCE;
	}

	/**
	 * Registers (or replaces) the mesh of a basin: the geometry and bathymetry stored under the basin
	 * name and every boundary line of the model.
	 * @param bedSlope slope of a normal-depth line that has none of its own
	 * @throws IllegalArgumentException when the model holds no geometry or bathymetry of that name
	 */
	public synchronized void initializeMesh(String basinName, GeometryModel mesh, double bedSlope) {
		MeshGeometry geometry = mesh.getGeometry(basinName);
		MeshBathymetry bathymetry = mesh.getBathymetry(basinName);
		if (geometry == null || bathymetry == null)
			throw new IllegalArgumentException("No mesh of basin " + basinName);
		Area area = new Area(geometry, bathymetry, bedSlope);
		for (MeshBoundary boundary : (Collection<MeshBoundary>) mesh.getBoundaries())
			area._lines.put(boundary.getBCLineName(), new Line(boundary));
		_areas.put(basinName, area);
	}

	/** Builds the cell and face connections of a registered mesh and leaves it dry. */
	public synchronized void prepare(String basinName) {
		area(basinName).prepare();
	}

	/** Leaves every cell dry and clears boundary values, flows and sediment. */
	public synchronized void reset(String basinName) {
		area(basinName).reset();
	}

	public synchronized void setImplicitWeightingFactor(String basinName, double factor) {
		area(basinName)._implicitWeighting = factor;
	}

	/**
	 * @param courantNumber largest Courant number of a sub-step
	 * @param maximumTimeStep longest sub-step in seconds
	 * @param volumeTolerance a cell holding less gives no water
	 * @param waterSurfaceTolerance a face across a smaller water-surface difference carries nothing
	 * @param maximumIterations kept only
	 */
	public synchronized void setSolverParameters(String basinName, double courantNumber, double maximumTimeStep,
			double volumeTolerance, double waterSurfaceTolerance, int maximumIterations) {
		Area area = area(basinName);
		area._courant = courantNumber;
		area._maxTimeStep = maximumTimeStep;
		area._volumeTolerance = volumeTolerance;
		area._waterSurfaceTolerance = waterSurfaceTolerance;
		area._maxIterations = maximumIterations;
	}

	public synchronized void setNumberOfCores(String basinName, int cores) {
		area(basinName)._cores = cores;
	}

	/**
	 * @param flow cubic feet per second into the mesh
	 * @param slot the interval the value belongs to; only the last value set is used
	 */
	public synchronized void setBoundaryFlow(String basinName, String bcLineName, double flow, int slot) {
		line(basinName, bcLineName)._setFlow = flow;
	}

	/** @param stage feet */
	public synchronized void setBoundaryStage(String basinName, String bcLineName, double stage, int slot) {
		line(basinName, bcLineName)._setStage = stage;
	}

	/**
	 * Runs the mesh for the warm-up period with the flow lines at the given fraction of their flow
	 * and no cell inflow. Nothing happens for a period of 0 or less.
	 */
	public synchronized void warmUp(String basinName, double minutes, double fraction) {
		if (minutes <= 0.0)
			return;
		Area area = area(basinName);
		area._flowFactor = fraction;
		try {
			area.step(minutes * 60.0, new double[0], null, null);
		} finally {
			area._flowFactor = 1.0;
		}
	}

	/**
	 * Advances one interval.
	 * @param timeMinutes time of the step's start, kept only
	 * @param seconds length of the interval
	 * @param inflow cubic feet per second into each cell
	 * @param cellCount number of inflow values
	 */
	public synchronized void computeStep(String basinName, double timeMinutes, double seconds, double[] inflow,
			int cellCount) {
		area(basinName).step(seconds, limit(inflow, cellCount), null, null);
	}

	/**
	 * computeStep that also carries sediment: rain (rate in feet per second) splashes sediment
	 * loose in proportion to its rate squared over the wet area, the water carries it from cell to
	 * cell and out of the boundary lines.
	 * @param depth surface depth of each cell in feet, kept only
	 */
	public synchronized void computeSedimentStep(String basinName, double timeMinutes, double seconds,
			double[] inflow, double[] depth, double[] rainRate, int cellCount) {
		area(basinName).step(seconds, limit(inflow, cellCount), rainRate, depth);
	}

	/** @return the mean flow of the last step in cubic feet per second: for a flow line into the mesh, for the others out of it */
	public synchronized double getBoundaryFlow(String basinName, String bcLineName) {
		Area area = area(basinName);
		return area.toCfs(line(basinName, bcLineName)._meanFlow);
	}

	/** @return feet: the set stage of a stage line, the mean water surface of the line's cells otherwise */
	public synchronized double getBoundaryStage(String basinName, String bcLineName) {
		Area area = area(basinName);
		Line line = line(basinName, bcLineName);
		if (line._boundary.getBoundaryType() == hec.surface.MeshBoundaryType.STAGE && !Double.isNaN(line._setStage))
			return line._setStage;
		return area.toFeet(area.lineStage(line));
	}

	/** @return short tons that left by the line in the last step */
	public synchronized double getBoundarySedimentLoad(String basinName, String bcLineName) {
		return line(basinName, bcLineName)._sedimentLoad / SHORT_TON_KG;
	}

	/** Fills each cell's wet plan area (the slope of its volume table at its water surface; 0 when dry). */
	public synchronized void getWettedAreas(String basinName, double[] out) {
		Area area = area(basinName);
		for (int i = 0; i < Math.min(out.length, area._cells); i++)
			out[i] = area._volume[i] > 0.0 ? area.wetArea(i, area._wse[i]) : 0.0;
	}

	public synchronized void getVolumes(String basinName, double[] out) {
		Area area = area(basinName);
		System.arraycopy(area._volume, 0, out, 0, Math.min(out.length, area._cells));
	}

	/** Fills each cell's water surface; a dry cell gives its lowest elevation. */
	public synchronized void getWaterSurfaceElevations(String basinName, double[] out) {
		Area area = area(basinName);
		System.arraycopy(area._wse, 0, out, 0, Math.min(out.length, area._cells));
	}

	/** Fills each face's velocity in the last sub-step, positive from the face's first cell to its second (or out of the mesh). */
	public synchronized void getFaceVelocities(String basinName, double[] out) {
		Area area = area(basinName);
		System.arraycopy(area._faceVelocity, 0, out, 0, Math.min(out.length, area._faces));
	}

	/** Fills each cell's mean speed over its faces. */
	public synchronized void getCellVelocities(String basinName, double[] out) {
		Area area = area(basinName);
		for (int i = 0; i < Math.min(out.length, area._cells); i++) {
			double sum = 0.0;
			int[] faces = area._cellFaces[i];
			for (int f : faces)
				sum += Math.abs(area._faceVelocity[f]);
			out[i] = faces.length == 0 ? 0.0 : sum / faces.length;
		}
	}

	private Area area(String basinName) {
		Area area = _areas.get(basinName);
		if (area == null)
			throw new IllegalStateException("No mesh registered for basin " + basinName);
		return area;
	}

	private Line line(String basinName, String bcLineName) {
		Line line = area(basinName)._lines.get(bcLineName);
		if (line == null)
			throw new IllegalArgumentException("No boundary line " + bcLineName + " in basin " + basinName);
		return line;
	}

	private static double[] limit(double[] values, int count) {
		if (values == null)
			return new double[0];
		return values.length <= count ? values : java.util.Arrays.copyOf(values, count);
	}

	/** One boundary line and its values. */
	private static final class Line {
		final MeshBoundary _boundary;
		int[] _faces = new int[0];
		double[] _fractions = new double[0];
		double _setFlow;
		double _setStage = Double.NaN;
		/** mesh units per second over the last step */
		double _meanFlow;
		/** kilograms over the last step */
		double _sedimentLoad;

		Line(MeshBoundary boundary) {
			_boundary = boundary;
		}
	}

	/** The state of one basin's mesh. */
	private static final class Area {
		final MeshGeometry _geometry;
		final MeshBathymetry _bathymetry;
		final double _bedSlope;
		final boolean _us;
		final Map<String, Line> _lines = new LinkedHashMap<>();
		double _courant = 1.0;
		double _maxTimeStep = 60.0;
		double _volumeTolerance;
		double _waterSurfaceTolerance;
		int _maxIterations;
		double _implicitWeighting;
		int _cores = 1;
		double _flowFactor = 1.0;

		int _cells;
		int _faces;
		int[][] _cellFaces;
		/** first and second cell of each face, -1 for none */
		int[][] _faceCells;
		double[] _faceDistance;
		double[] _volume;
		double[] _wse;
		double[] _sediment;
		double[] _faceVelocity;

		Area(MeshGeometry geometry, MeshBathymetry bathymetry, double bedSlope) {
			_geometry = geometry;
			_bathymetry = bathymetry;
			_bedSlope = bedSlope;
			_us = geometry.getOriginalUnitSystem() == 1;
		}

		double toCfs(double flow) {
			return _us ? flow : flow / FT3_TO_M3;
		}

		double fromCfs(double flow) {
			return _us ? flow : flow * FT3_TO_M3;
		}

		double toFeet(double length) {
			return _us ? length : length / FOOT;
		}

		double fromFeet(double length) {
			return _us ? length : length * FOOT;
		}

		void prepare() {
			int[][] info = _geometry.getCellFaceOrientationInfo();
			int[][] values = _geometry.getCellFaceOrientationValues();
			_cells = _bathymetry.getCellVolumeElevationInfo().length;
			_faces = _geometry.getNumberFaces();
			_cellFaces = new int[_cells][];
			_faceCells = new int[_faces][] ;
			for (int f = 0; f < _faces; f++)
				_faceCells[f] = new int[] { -1, -1 };
			for (int c = 0; c < _cells; c++) {
				int count = c < info.length ? info[c][1] : 0;
				_cellFaces[c] = new int[count];
				for (int k = 0; k < count; k++) {
					int f = values[info[c][0] + k][0];
					_cellFaces[c][k] = f;
					if (_faceCells[f][0] < 0)
						_faceCells[f][0] = c;
					else if (_faceCells[f][0] != c)
						_faceCells[f][1] = c;
				}
			}
			double scale = _us ? 1.0 / FOOT : 1.0;
			double[][] centres = _geometry.getCellCoordinates();
			double[][] nodes = _geometry.getNodeCoordinates();
			int[][] faceNodes = _geometry.getFaceNodeIndices();
			_faceDistance = new double[_faces];
			for (int f = 0; f < _faces; f++) {
				int a = _faceCells[f][0];
				int b = _faceCells[f][1];
				double[] p = centres[a];
				double[] q;
				if (b >= 0)
					q = centres[b];
				else {
					double[] n0 = nodes[faceNodes[f][0]];
					double[] n1 = nodes[faceNodes[f][1]];
					q = new double[] { (n0[0] + n1[0]) / 2, (n0[1] + n1[1]) / 2 };
				}
				_faceDistance[f] = Math.max(Math.hypot(q[0] - p[0], q[1] - p[1]) * scale, 1.0e-6);
			}
			for (Line line : _lines.values()) {
				int[] faces = line._boundary.getFaceIndexes();
				line._faces = faces == null ? new int[0] : faces.clone();
				float[] fractions = line._boundary.getFaceFractions();
				line._fractions = new double[line._faces.length];
				for (int k = 0; k < line._faces.length; k++)
					line._fractions[k] = fractions != null && k < fractions.length ? fractions[k] : 1.0 / line._faces.length;
			}
			reset();
		}

		void reset() {
			if (_cellFaces == null)
				prepare();
			_volume = new double[_cells];
			_wse = new double[_cells];
			_sediment = new double[_cells];
			_faceVelocity = new double[_faces];
			for (int c = 0; c < _cells; c++)
				_wse[c] = elevationOf(c, 0.0);
			for (Line line : _lines.values()) {
				line._setFlow = 0.0;
				line._setStage = Double.NaN;
				line._meanFlow = 0.0;
				line._sedimentLoad = 0.0;
			}
		}

		/** @return the cell of a boundary face (the one cell it has) */
		int cellOf(int face) {
			return _faceCells[face][0];
		}

		double lineStage(Line line) {
			double sum = 0.0;
			double weight = 0.0;
			for (int k = 0; k < line._faces.length; k++) {
				sum += line._fractions[k] * _wse[cellOf(line._faces[k])];
				weight += line._fractions[k];
			}
			return weight > 0.0 ? sum / weight : Double.NaN;
		}

		/** Water surface of a cell holding the volume, from its volume table (extended past its ends). */
		double elevationOf(int cell, double volume) {
			int[] info = _bathymetry.getCellVolumeElevationInfo()[cell];
			double[][] table = _bathymetry.getCellVolumeElevationValues();
			int first = info[0];
			int last = info[0] + info[1] - 1;
			if (volume <= table[first][1])
				return table[first][0];
			for (int r = first + 1; r <= last; r++)
				if (volume <= table[r][1])
					return interpolate(volume, table[r - 1][1], table[r][1], table[r - 1][0], table[r][0]);
			if (last == first)
				return table[last][0];
			return interpolate(volume, table[last - 1][1], table[last][1], table[last - 1][0], table[last][0]);
		}

		/** Slope of the cell's volume table at the elevation: its wet plan area. */
		double wetArea(int cell, double elevation) {
			int[] info = _bathymetry.getCellVolumeElevationInfo()[cell];
			double[][] table = _bathymetry.getCellVolumeElevationValues();
			int first = info[0];
			int last = info[0] + info[1] - 1;
			if (last == first)
				return 0.0;
			int r = first + 1;
			while (r < last && elevation > table[r][0])
				r++;
			double dz = table[r][0] - table[r - 1][0];
			return dz > 0.0 ? (table[r][1] - table[r - 1][1]) / dz : 0.0;
		}

		/** Plan area of a cell used to limit exchanges: its wet area, or its top area when dry. */
		double planArea(int cell) {
			double area = wetArea(cell, _wse[cell]);
			if (area <= 0.0) {
				int[] info = _bathymetry.getCellVolumeElevationInfo()[cell];
				area = wetArea(cell, _bathymetry.getCellVolumeElevationValues()[info[0] + info[1] - 1][0]);
			}
			return Math.max(area, 1.0e-6);
		}

		/**
		 * Manning flow through a face at the water surface and energy slope given.
		 * @return {flow, flow area}
		 */
		double[] manning(int face, double elevation, double slope) {
			int[] info = _bathymetry.getFaceAreaElevationInfo()[face];
			double[][] table = _bathymetry.getFaceAreaElevationValues();
			int first = info[0];
			int last = info[0] + info[1] - 1;
			if (elevation <= table[first][0] || slope <= 0.0)
				return new double[] { 0.0, 0.0 };
			int r = Math.min(first + 1, last);
			while (r < last && elevation > table[r][0])
				r++;
			double area;
			double perimeter;
			if (r == first) {
				area = table[first][1];
				perimeter = table[first][2];
			} else {
				area = interpolate(elevation, table[r - 1][0], table[r][0], table[r - 1][1], table[r][1]);
				perimeter = elevation > table[r][0] ? table[r][2]
						: interpolate(elevation, table[r - 1][0], table[r][0], table[r - 1][2], table[r][2]);
			}
			double n = table[r][3] > 0.0 ? table[r][3] : 0.035;
			if (area <= 0.0 || perimeter <= 0.0)
				return new double[] { 0.0, 0.0 };
			double k = _us ? 1.486 : 1.0;
			double flow = k / n * area * Math.pow(area / perimeter, 2.0 / 3.0) * Math.sqrt(slope);
			return new double[] { flow, area };
		}

		/**
		 * Advances the mesh by the seconds given: cell inflow (cfs) and boundary lines act in every
		 * sub-step; rain rates (feet per second) loosen sediment when given.
		 */
		void step(double seconds, double[] inflowCfs, double[] rainRate, double[] depth) {
			for (Line line : _lines.values()) {
				line._meanFlow = 0.0;
				line._sedimentLoad = 0.0;
			}
			double[] inflow = new double[_cells];
			for (int c = 0; c < Math.min(_cells, inflowCfs.length); c++)
				inflow[c] = fromCfs(inflowCfs[c]);
			double remaining = seconds;
			int substeps = 0;
			while (remaining > 1.0e-9 && substeps++ < MAX_SUBSTEPS) {
				double dt = Math.min(remaining, _maxTimeStep > 0.0 ? _maxTimeStep : remaining);
				// Face flows from the higher cell to the lower; the Courant limit shortens the sub-step
				double[] flow = new double[_faces];
				double[] velocity = new double[_faces];
				for (int f = 0; f < _faces; f++) {
					int a = _faceCells[f][0];
					int b = _faceCells[f][1];
					if (a < 0 || b < 0)
						continue;
					double dh = _wse[a] - _wse[b];
					if (Math.abs(dh) <= _waterSurfaceTolerance || Math.abs(dh) == 0.0)
						continue;
					double[] qa = manning(f, Math.max(_wse[a], _wse[b]), Math.abs(dh) / _faceDistance[f]);
					if (qa[0] <= 0.0)
						continue;
					flow[f] = Math.signum(dh) * qa[0];
					velocity[f] = flow[f] / qa[1];
					if (_courant > 0.0)
						dt = Math.min(dt, Math.max(_courant * _faceDistance[f] / Math.abs(velocity[f]), 1.0e-3));
				}
				// No face moves more than half the difference between its cells
				for (int f = 0; f < _faces; f++) {
					if (flow[f] == 0.0)
						continue;
					int a = _faceCells[f][0];
					int b = _faceCells[f][1];
					double aa = planArea(a);
					double ab = planArea(b);
					double cap = 0.5 * Math.abs(_wse[a] - _wse[b]) * aa * ab / (aa + ab) / dt;
					if (Math.abs(flow[f]) > cap) {
						velocity[f] *= cap / Math.abs(flow[f]);
						flow[f] = Math.signum(flow[f]) * cap;
					}
				}
				// Boundary flows, positive out of the mesh
				Map<Line, double[]> lineFlows = new HashMap<>();
				for (Line line : _lines.values()) {
					double[] out = new double[line._faces.length];
					double lineStage = lineStage(line);
					for (int k = 0; k < line._faces.length; k++) {
						int f = line._faces[k];
						int c = cellOf(f);
						switch (line._boundary.getBoundaryType()) {
						case FLOW:
							out[k] = -fromCfs(line._setFlow) * _flowFactor * line._fractions[k];
							break;
						case STAGE: {
							if (Double.isNaN(line._setStage))
								break;
							double stage = fromFeet(line._setStage);
							double dh = _wse[c] - stage;
							if (Math.abs(dh) <= _waterSurfaceTolerance)
								break;
							double[] q = manning(f, Math.max(_wse[c], stage), Math.abs(dh) / _faceDistance[f]);
							double cap = 0.5 * Math.abs(dh) * planArea(c) / dt;
							out[k] = Math.signum(dh) * Math.min(q[0], cap);
							break;
						}
						case NORMAL_DEPTH: {
							double slope = line._boundary.getSlope() > 0.0 ? line._boundary.getSlope() : _bedSlope;
							out[k] = manning(f, _wse[c], slope)[0];
							break;
						}
						case RATING_CURVE: {
							double[] stages = line._boundary.getRatingCurveStage();
							double[] flows = line._boundary.getRatingCurveFlow();
							if (stages != null && stages.length > 0 && !Double.isNaN(lineStage))
								out[k] = Math.max(rating(stages, flows, lineStage), 0.0) * line._fractions[k];
							break;
						}
						default:
							break;
						}
					}
					lineFlows.put(line, out);
				}
				// No cell gives more than it holds (less the volume tolerance it keeps back)
				double[] outgoing = new double[_cells];
				double[] incoming = new double[_cells];
				for (int c = 0; c < _cells; c++)
					incoming[c] = inflow[c] * dt;
				for (int f = 0; f < _faces; f++) {
					if (flow[f] > 0.0)
						outgoing[_faceCells[f][0]] += flow[f] * dt;
					else if (flow[f] < 0.0)
						outgoing[_faceCells[f][1]] -= flow[f] * dt;
				}
				for (Map.Entry<Line, double[]> entry : lineFlows.entrySet()) {
					Line line = entry.getKey();
					for (int k = 0; k < line._faces.length; k++) {
						double q = entry.getValue()[k];
						int c = cellOf(line._faces[k]);
						if (q > 0.0)
							outgoing[c] += q * dt;
						else
							incoming[c] -= q * dt;
					}
				}
				double[] factor = new double[_cells];
				for (int c = 0; c < _cells; c++) {
					double available = _volume[c] >= _volumeTolerance ? _volume[c] : 0.0;
					factor[c] = outgoing[c] > available ? (outgoing[c] > 0.0 ? available / outgoing[c] : 0.0) : 1.0;
				}
				double[] change = new double[_cells];
				double[] sedimentChange = new double[_cells];
				double[] concentration = new double[_cells];
				for (int c = 0; c < _cells; c++) {
					change[c] = inflow[c] * dt;
					concentration[c] = _volume[c] > 0.0 ? _sediment[c] / _volume[c] : 0.0;
				}
				for (int f = 0; f < _faces; f++) {
					if (flow[f] == 0.0)
						continue;
					int from = flow[f] > 0.0 ? _faceCells[f][0] : _faceCells[f][1];
					int to = flow[f] > 0.0 ? _faceCells[f][1] : _faceCells[f][0];
					double moved = Math.abs(flow[f]) * dt * factor[from];
					flow[f] *= factor[from];
					velocity[f] *= factor[from];
					change[from] -= moved;
					change[to] += moved;
					sedimentChange[from] -= moved * concentration[from];
					sedimentChange[to] += moved * concentration[from];
				}
				for (Map.Entry<Line, double[]> entry : lineFlows.entrySet()) {
					Line line = entry.getKey();
					double lineVolume = 0.0;
					for (int k = 0; k < line._faces.length; k++) {
						int f = line._faces[k];
						int c = cellOf(f);
						double q = entry.getValue()[k];
						if (q > 0.0)
							q *= factor[c];
						change[c] -= q * dt;
						lineVolume += q * dt;
						if (q > 0.0) {
							sedimentChange[c] -= q * dt * concentration[c];
							line._sedimentLoad += q * dt * concentration[c];
						}
						double[] fa = manning(f, _wse[c], 1.0);
						velocity[f] = fa[1] > 0.0 ? q / fa[1] : 0.0;
					}
					boolean inward = line._boundary.getBoundaryType() == hec.surface.MeshBoundaryType.FLOW;
					line._meanFlow += (inward ? -lineVolume : lineVolume) / seconds;
				}
				for (int c = 0; c < _cells; c++) {
					_volume[c] = Math.max(_volume[c] + change[c], 0.0);
					_wse[c] = elevationOf(c, _volume[c]);
					_sediment[c] = Math.max(_sediment[c] + sedimentChange[c], 0.0);
					if (rainRate != null && c < rainRate.length && _volume[c] > 0.0)
						_sediment[c] += SEDIMENT_COEFFICIENT * rainRate[c] * rainRate[c] * wetArea(c, _wse[c]) * dt;
				}
				_faceVelocity = velocity;
				remaining -= dt;
			}
		}

		/** Flow of a stage-flow curve at a stage (linear, held at its ends). */
		static double rating(double[] stages, double[] flows, double stage) {
			if (stage <= stages[0])
				return flows[0];
			for (int i = 1; i < stages.length; i++)
				if (stage <= stages[i])
					return interpolate(stage, stages[i - 1], stages[i], flows[i - 1], flows[i]);
			return flows[flows.length - 1];
		}

		static double interpolate(double x, double x0, double x1, double y0, double y1) {
			return x1 == x0 ? y1 : y0 + (x - x0) * (y1 - y0) / (x1 - x0);
		}
	}
}
