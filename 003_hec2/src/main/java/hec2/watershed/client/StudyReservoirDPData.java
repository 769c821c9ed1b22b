package hec2.watershed.client;

import hec.watershed.client.ResDrawPropData;
import hec.watershed.client.StudySystemMapGlyph;

/**
 * The study default drawing properties of reservoirs (outline width), kept in preferences
 * under "Reservoir.".
 */
public class StudyReservoirDPData extends StudyKindDPData implements ResDrawPropData
{
	private static final long serialVersionUID = 1L;
	private static StudyReservoirDPData _data;

	StudyReservoirDPData()
	{
		super(StudySystemMapGlyph.RESERVOIR_COLOR, 3);
	}

	/**
	 * @return the study's properties, read from preferences on the first call and current for
	 *         the study map from then on
	 */
	public static synchronized ResDrawPropData getData()
	{
		if (_data == null)
		{
			_data = new StudyReservoirDPData();
			_data.register(ResDrawPropData.class);
		}
		return _data;
	}

	@Override
	protected String getPrefPrefix()
	{
		return "Reservoir.";
	}
}
