package hec2.watershed.client;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Study map tool: clicks give the corners of a storage pool, a double click adds it to the
 * study's condition.
 */
public class StoragePoolTool extends StudyMapTool {

	public StoragePoolTool() {
		super(WatershedI18n.getI18n("Watershed.Tool.StoragePool").getText(), StoragePool.class, 0, 3);
	}

	@Override
	protected DataObject create(StudyIfc study, List<WorldPt> pts) {
		return study.addStoragePool(region(pts), null, "");
	}
}
