package hec2.watershed.client;

import hec.watershed.client.ChannelModDrawPropData;
import hec.watershed.client.StudySystemMapGlyph;

/**
 * The study default drawing properties of channel modifications (line width), kept in preferences
 * under "ChannelMod.".
 */
public class StudyChannelModDPData extends StudyKindDPData implements ChannelModDrawPropData
{
	private static final long serialVersionUID = 1L;
	private static StudyChannelModDPData _data;

	StudyChannelModDPData()
	{
		super(StudySystemMapGlyph.CHANNEL_MOD_COLOR, 5);
	}

	/**
	 * @return the study's properties, read from preferences on the first call and current for
	 *         the study map from then on
	 */
	public static synchronized ChannelModDrawPropData getData()
	{
		if (_data == null)
		{
			_data = new StudyChannelModDPData();
			_data.register(ChannelModDrawPropData.class);
		}
		return _data;
	}

	@Override
	protected String getPrefPrefix()
	{
		return "ChannelMod.";
	}
}
