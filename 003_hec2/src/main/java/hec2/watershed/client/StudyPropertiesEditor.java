/*
 * Study properties dialog that plugs study-level draw property data into the shared properties
 * editor. Each protected getter answers one hook of the base editor with the data from a matching
 * Study*DPData class's static getData(), one per feature kind: impact areas, computation points,
 * channel modifications, diversions, levees and reservoirs.
 */
package hec2.watershed.client;

import hec.watershed.client.AbstractStudyPropertiesEditor;
import hec.watershed.client.ChannelModDrawPropData;
import hec.watershed.client.CompPtDrawPropData;
import hec.watershed.client.DiversionDrawPropData;
import hec.watershed.client.ImpactAreaDrawPropData;
import hec.watershed.client.LeveeDrawPropData;
import hec.watershed.client.ResDrawPropData;

import java.awt.Frame;

public class StudyPropertiesEditor
	extends AbstractStudyPropertiesEditor
{
	public StudyPropertiesEditor(Frame parent, boolean modal)
	{
		// The parent frame and modal flag pass straight to the base dialog.
		super(parent, modal);
	}

	protected ImpactAreaDrawPropData getStudyImpactAreaDPData()
	{
		return StudyImpactAreaDPData.getData();
	}

	protected CompPtDrawPropData getStudyCompDPData()
	{
		return StudyCompPtDPData.getData();
	}

	protected ChannelModDrawPropData getStudyChannelModDPData()
	{
		return StudyChannelModDPData.getData();
	}
	
 	protected DiversionDrawPropData getStudyDiversionDPData()
	{
		return StudyDiversionDPData.getData();
	}

	protected LeveeDrawPropData getStudyLeveeDPData()
	{
		return StudyLeveeDPData.getData();
	}

	protected ResDrawPropData getStudyReservoirDPData()
	{
		return StudyReservoirDPData.getData();
	}
}
