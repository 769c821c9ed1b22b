/*
 * Keeps the computation point layers of a project and makes sure a default layer exists. When the
 * project is set, a layer with the localized default name is created and flagged as default if
 * none exists by that name. Callers can list layers with the default placed first or left out,
 * fetch the flagged default layer, or find every layer that contains a given point.
 */
package hec2.watershed.model;

import com.ixnebex.model.Project;

import hec.model.DataObject;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;
import hec.watershed.model.ComputationPointLayerContainer;

import hec2.watershed.util.WatershedI18n;

import java.util.ArrayList;
import java.util.List;

public class ComputationPointLayerManager extends StudyManager implements ComputationPointLayerContainer {

    private static final String COMP_PT_LAYER_CLASS = "hec.watershed.model.ComputationPointLayer";


    public ComputationPointLayerManager() {
        super(WatershedI18n.getI18n("Watershed.CompPtLayerManager.Name").getText());
    }


    public String getObjectClass() {
        return COMP_PT_LAYER_CLASS;
    }
    /**
     * The default layer is checked by its localized name only after the superclass has set the
     * project, so objects loaded with the project are seen first.
     */
    public void setProject(Project project) {
        super.setProject(project);
        if(getObject(WatershedI18n.getI18n("Watershed.CompPtLayerDefault.Name").getText()) == null) {
            createDefaultLayer();
        }
    }


    /**
     * creates the default layer of computation points.
     */
    private void createDefaultLayer() {
        // name of the default layer
        String layerName = WatershedI18n.getI18n("Watershed.CompPtLayerDefault.Name").getText();
        System.out.println("creating default CompPtLayer " + layerName);
        // The layer is flagged as default before it is added.
        ComputationPointLayer newDefaultLayer = (ComputationPointLayer)newDataObject(layerName, "");
        newDefaultLayer.setIsDefaultLayer(true);
        addNewObject(newDefaultLayer);
    }


    /**
     * returns a list of ComputationPoint layers that contain cp
     */
    public List<ComputationPointLayer> getLayersForComputationPoint(ComputationPoint cp) {
        List<ComputationPointLayer> list = new ArrayList<ComputationPointLayer>();
        // A null point yields an empty list, not null.
        if(cp == null)
            return list;
        DataObject[] layers = getObjects();
        // Tests each layer in getObjects order and keeps every one that contains the point, so the
        // result may be empty or hold several layers.
        for(int i=0; i<layers.length; i++) {
            if(((ComputationPointLayer)layers[i]).contains(cp))
                list.add((ComputationPointLayer)layers[i]);
        }
        return list;
    }

    /**
     * returns list of comp point layers; the default layer, if included, comes first
     */
    public List<ComputationPointLayer> getCompPointLayers(boolean includeDefaultLayer) {
        DataObject[] layers = getObjects();
        List<ComputationPointLayer> list = new ArrayList<ComputationPointLayer>();
        ComputationPointLayer defaultLayer = null;

        // Non-default layers keep their getObjects order. The flagged layer is held back and
        // inserted at index 0, and if several are flagged the last one seen is used. Example:
        // objects A, D (default), B with the flag true give D, A, B; with false they give A, B.
        for(int i=0; i<layers.length; i++) {
            ComputationPointLayer cpl = (ComputationPointLayer)layers[i];
            if(cpl.isDefaultLayer()) {
                if(includeDefaultLayer) {
                    defaultLayer = cpl;
                }
            } else {
                list.add(cpl);
            }
        }
        if(defaultLayer != null) {
            list.add(0, defaultLayer);
        }

        return list;
    }

    public ComputationPointLayer getDefaultLayer() {
        // Returns the first layer flagged as default, or null when none is flagged.
        DataObject[] layers = getObjects();
        for(int i=0; i<layers.length; i++) {
            ComputationPointLayer cpl = (ComputationPointLayer)layers[i];
            if(cpl.isDefaultLayer()) {
                return cpl;
            }
        }
        return null;
    }

}
