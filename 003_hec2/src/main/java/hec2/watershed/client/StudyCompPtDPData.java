package hec2.watershed.client;

import hec.watershed.client.CompPtDrawPropData;
import hec.watershed.client.StudySystemMapGlyph;

/**
 * The study default drawing properties of computation points (mark size), kept in preferences
 * under "CompPt.".
 */
public class StudyCompPtDPData extends StudyKindDPData implements CompPtDrawPropData
{
	private static final long serialVersionUID = 1L;
	private static StudyCompPtDPData _data;

	StudyCompPtDPData()
	{
		super(StudySystemMapGlyph.COMP_PT_COLOR, 9);
	}

	/**
	 * @return the study's properties, read from preferences on the first call and current for
	 *         the study map from then on
	 */
	public static synchronized CompPtDrawPropData getData()
	{
		if (_data == null)
		{
			_data = new StudyCompPtDPData();
			_data.register(CompPtDrawPropData.class);
		}
		return _data;
	}

	@Override
	protected String getPrefPrefix()
	{
		return "CompPt.";
	}
}
