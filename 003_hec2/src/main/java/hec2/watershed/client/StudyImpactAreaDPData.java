package hec2.watershed.client;

import hec.watershed.client.ImpactAreaDrawPropData;
import hec.watershed.client.StudySystemMapGlyph;

/**
 * The study default drawing properties of impact areas (outline width), kept in preferences
 * under "ImpactArea.".
 */
public class StudyImpactAreaDPData extends StudyKindDPData implements ImpactAreaDrawPropData
{
	private static final long serialVersionUID = 1L;
	private static StudyImpactAreaDPData _data;

	StudyImpactAreaDPData()
	{
		super(StudySystemMapGlyph.IMPACT_AREA_COLOR, 3);
	}

	/**
	 * @return the study's properties, read from preferences on the first call and current for
	 *         the study map from then on
	 */
	public static synchronized ImpactAreaDrawPropData getData()
	{
		if (_data == null)
		{
			_data = new StudyImpactAreaDPData();
			_data.register(ImpactAreaDrawPropData.class);
		}
		return _data;
	}

	@Override
	protected String getPrefPrefix()
	{
		return "ImpactArea.";
	}
}
