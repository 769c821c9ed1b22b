package hec2.watershed.model;

import hec.io.AsciiDBFDataStorage;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.watershed.model.ImpactArea;

import hec2.watershed.util.WatershedI18n;

/**
 * Holds the impact areas of a study. A new area is tied to the stream at the point of the
 * alignment nearest to the centre of its bounds (its index point).
 */
public class ImpactAreaManager extends StudyRegionManager
{
	private static final long serialVersionUID = 1L;

	private transient AsciiDBFDataStorage _dataStorage;

	public ImpactAreaManager()
	{
		super(WatershedI18n.getI18n("Watershed.ImpactAreaManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return ImpactArea.class.getName();
	}

	/**
	 * @return the storage that numbers the records of the impact areas
	 */
	public AsciiDBFDataStorage getDataStorage()
	{
		if (_dataStorage == null)
		{
			_dataStorage = new AsciiDBFDataStorage(this);
		}
		return _dataStorage;
	}

	/**
	 * @return the impact area at the point (see findRegion), or null
	 */
	public ImpactArea findImpactArea(WorldPt pt, double toler)
	{
		return (ImpactArea)findRegion(pt, toler);
	}

	/**
	 * Adds an area named "ImpactArea" and its id.
	 */
	public ImpactArea addImpactArea(WorldRegion rgn, StreamAlignmentIfc alignment)
	{
		return addImpactArea(rgn, alignment, null, "");
	}

	/**
	 * Adds an area of the polygon, tied to the nearest reach of the alignment (when given). A
	 * null name gives "ImpactArea" and the new id.
	 * @return the area, or null for a polygon without points
	 */
	public ImpactArea addImpactArea(WorldRegion rgn, StreamAlignmentIfc alignment, String name, String desc)
	{
		if (rgn == null || rgn.pts.isEmpty())
		{
			return null;
		}
		ImpactArea ia = (ImpactArea)newDataObject(name != null ? name : "ImpactArea", desc != null ? desc : "");
		if (ia == null)
		{
			return null;
		}
		ia.setRegion(rgn);
		if (alignment != null)
		{
			WorldRect bounds = rgn.getWorldRectBounds();
			WorldPt centre = new WorldPt((bounds.minE + bounds.maxE) / 2, (bounds.minN + bounds.maxN) / 2);
			WorldPt index = new WorldPt();
			StreamElement reach = alignment.findNearestReach(centre, index);
			if (reach != null)
			{
				ia.setStreamName(reach.getName());
				ia.setStreamIndex(reach.getIndex());
				ia.setStation(reach.getStationByLocation(index));
				ia.setIndexLocation(index);
			}
		}
		addNewObject(ia);
		if (name == null)
		{
			ia.setName(ia.getName() + ia.getId());
		}
		ia.setModified(true);
		return ia;
	}
}
