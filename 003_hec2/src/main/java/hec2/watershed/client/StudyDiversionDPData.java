package hec2.watershed.client;

import hec.watershed.client.DiversionDrawPropData;
import hec.watershed.client.StudySystemMapGlyph;

/**
 * The study default drawing properties of diversions (line width), kept in preferences
 * under "Diversion.".
 */
public class StudyDiversionDPData extends StudyKindDPData implements DiversionDrawPropData
{
	private static final long serialVersionUID = 1L;
	private static StudyDiversionDPData _data;

	StudyDiversionDPData()
	{
		super(StudySystemMapGlyph.DIVERSION_COLOR, 3);
	}

	/**
	 * @return the study's properties, read from preferences on the first call and current for
	 *         the study map from then on
	 */
	public static synchronized DiversionDrawPropData getData()
	{
		if (_data == null)
		{
			_data = new StudyDiversionDPData();
			_data.register(DiversionDrawPropData.class);
		}
		return _data;
	}

	@Override
	protected String getPrefPrefix()
	{
		return "Diversion.";
	}
}
