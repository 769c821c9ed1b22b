package hec2.model;

import hec2.plugin.model.ModelAlternative;

/**
 * DataLocation for a simple location.
 */
public class LocationDataLocation extends DataLocation
{
	/** For DataLocationIO, which recreates a location from its Class attribute. */
	public LocationDataLocation()
	{
	}

	public LocationDataLocation(ModelAlternative modelAlt,String name,String fileName)
	{
		super(modelAlt,name,fileName);
	}
	/**
	 * Always reports the LOCATION type.
	 */
	@Override
	public DataLocationType getType()
	{
		return(DataLocationType.LOCATION);
	}
}
