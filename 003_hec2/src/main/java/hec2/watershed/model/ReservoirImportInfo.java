package hec2.watershed.model;

import hec.map.aishape.Field;

import java.util.List;

/**
 * One pool polygon of the reservoir import: its value of the chosen pool field, the name of the
 * reservoir to make from it (the pool's value at first), and the values of the chosen reach field
 * of the reach lines inside it, which give the reservoir's nodes when imported.
 */
public class ReservoirImportInfo
{
	private final Field _poolMapField;
	private final List<Field> _reachList;
	private String _reservoirName;
	private boolean _importReaches;

	/**
	 * @param poolMapField the pool's field (the Field object of the pool shape)
	 * @param reachList the reach lines' fields (the Field objects of the reach shapes); reaches
	 *        are imported when there are any
	 */
	public ReservoirImportInfo(Field poolMapField, List<Field> reachList)
	{
		_poolMapField = poolMapField;
		_reachList = reachList;
		_reservoirName = poolMapField.getValue();
		_importReaches = !reachList.isEmpty();
	}

	public Field getPoolMapField()
	{
		return _poolMapField;
	}

	public List<Field> getReachList()
	{
		return _reachList;
	}

	public String getReservoirName()
	{
		return _reservoirName;
	}

	public void setReservoirName(String name)
	{
		_reservoirName = name;
	}

	public boolean shouldImportReaches()
	{
		return _importReaches;
	}

	public void setImportReaches(boolean importReaches)
	{
		_importReaches = importReaches;
	}
}
