package hms.model.basin;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.discretization.BasinSpec;
import hms.model.basin.discretization.DiscretizationMethod;
import hms.model.basin.sediment.HydraulicModel;
import hms.model.control.RunControl;

import java.util.Collection;
import java.util.Collections;

/**
 * A subbasin with a two-dimensional discretization; its polygon is a feature of the basin
 * geometry's subbasin layer. For a run it has a discretization spec (the mesh file), a computation
 * grid of cells, a baseflow method, a run control and optionally a hydraulic (sediment) model.
 */
public class Basin extends BasinElement {
    private BasinSpec _discretizationSpec;

    private BaseflowMethod _baseflowMethod = BaseflowMethod.BASEFLOW_NONE;

    private RunControl _runControl;

    private ComputationGrid _grid;

    private HydraulicModel _hydraulicModel;

    /**
     * @param name element name
     * @param downstream name of the element it drains to, null at an outlet
     */
    public Basin(String name, String downstream) {
        super(name, downstream, true);
    }

    /**
     * @return the number of cells of the computation grid, 0 without a grid
     */
    public int getCellCount() {
        return _grid == null ? 0 : _grid.getCellCount();
    }

    /**
     * @return the cells of the computation grid in grid order, empty without a grid
     */
    public Collection getElements() {
        return _grid == null ? Collections.emptyList() : _grid.getElements();
    }

    public BasinSpec getDiscretizationSpec() {
        return _discretizationSpec;
    }

    public void setDiscretizationSpec(BasinSpec discretizationSpec) {
        _discretizationSpec = discretizationSpec;
    }

    /**
     * @return the discretization method of the spec, NONE without a spec
     */
    public DiscretizationMethod getGridType() {
        return _discretizationSpec == null ? DiscretizationMethod.NONE : _discretizationSpec.getMethod();
    }

    /**
     * @return the baseflow method, BASEFLOW_NONE unless set
     */
    public BaseflowMethod getBaseflowMethod() {
        return _baseflowMethod;
    }

    public void setBaseflowMethod(BaseflowMethod baseflowMethod) {
        _baseflowMethod = baseflowMethod;
    }

    public RunControl getRunControl() {
        return _runControl;
    }

    public void setRunControl(RunControl runControl) {
        _runControl = runControl;
    }

    public ComputationGrid getGrid() {
        return _grid;
    }

    public void setGrid(ComputationGrid grid) {
        _grid = grid;
    }

    /**
     * @return the hydraulic (sediment) model, null when none
     */
    public HydraulicModel getHydraulicModel() {
        return _hydraulicModel;
    }

    public void setHydraulicModel(HydraulicModel hydraulicModel) {
        _hydraulicModel = hydraulicModel;
    }
}
