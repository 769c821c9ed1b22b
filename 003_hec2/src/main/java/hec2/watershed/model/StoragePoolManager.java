package hec2.watershed.model;

import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.watershed.model.StoragePool;

import hec2.watershed.util.WatershedI18n;

/**
 * Holds the storage pools of a study.
 */
public class StoragePoolManager extends StudyManager
{
	private static final long serialVersionUID = 1L;

	public StoragePoolManager()
	{
		super(WatershedI18n.getI18n("Watershed.StoragePoolManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return StoragePool.class.getName();
	}

	/**
	 * Adds a pool of the polygon. A null name gives "StoragePool" and the new id.
	 * @return the pool, or null for a polygon without points
	 */
	public StoragePool addStoragePool(WorldRegion rgn, StreamAlignmentIfc alignment, String name, String desc)
	{
		if (rgn == null || rgn.pts.isEmpty())
		{
			return null;
		}
		StoragePool p = (StoragePool)newDataObject(name != null ? name : "StoragePool", desc != null ? desc : "");
		if (p == null)
		{
			return null;
		}
		p.setRegion(rgn);
		p.setStreamAlignment(alignment);
		addNewObject(p);
		if (name == null)
		{
			p.setName(p.getName() + p.getId());
		}
		p.setModified(true);
		return p;
	}
}
