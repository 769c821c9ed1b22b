package hec2.watershed.a;

import hec.watershed.client.StudySystemMapGlyph;

import hec2.watershed.model.StudyIfcManager;

/**
 * Import &gt; Impact Areas...: imports the polygons of a polygon shapefile layer of the map as
 * impact areas of the open study.
 */
public class ImportImpactAreasAction extends AbstractImportImpactAreasAction {

	public ImportImpactAreasAction() {
		super("Import/ImpactAreas");
	}

	@Override
	public Class getStudyGlyphClass() {
		return StudySystemMapGlyph.class;
	}

	/**
	 * The study glyph shows a StudyIfcManager, which is displayed when no study shows yet.
	 */
	@Override
	protected Class getStudyManagerClass() {
		return StudyIfcManager.class;
	}
}
