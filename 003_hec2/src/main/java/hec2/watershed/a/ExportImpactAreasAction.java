package hec2.watershed.a;

import hec.watershed.model.ImpactArea;

/**
 * File &gt; Export Impact Areas...: writes the impact areas of the open study to a polygon
 * shapefile. Enabled only while a project is open (it follows the project events).
 */
public class ExportImpactAreasAction extends AbstractImpactAreaExportAction {

	public ExportImpactAreasAction() {
		super("File/ExportImpactAreas");
	}

	@Override
	public String getImpactAreaClassName() {
		return ImpactArea.class.getName();
	}
}
