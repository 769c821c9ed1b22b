package hec2.watershed.client;

import hec.watershed.client.LeveeDrawPropData;
import hec.watershed.client.StudySystemMapGlyph;

/**
 * The study default drawing properties of levees (line width), kept in preferences
 * under "Levee.".
 */
public class StudyLeveeDPData extends StudyKindDPData implements LeveeDrawPropData
{
	private static final long serialVersionUID = 1L;
	private static StudyLeveeDPData _data;

	StudyLeveeDPData()
	{
		super(StudySystemMapGlyph.LEVEE_COLOR, 5);
	}

	/**
	 * @return the study's properties, read from preferences on the first call and current for
	 *         the study map from then on
	 */
	public static synchronized LeveeDrawPropData getData()
	{
		if (_data == null)
		{
			_data = new StudyLeveeDPData();
			_data.register(LeveeDrawPropData.class);
		}
		return _data;
	}

	@Override
	protected String getPrefPrefix()
	{
		return "Levee.";
	}
}
