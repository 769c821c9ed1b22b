package hec2.model;

/**
 * What a data location stands for: a simple location, or nothing more specific (the type of a
 * plain {@link DataLocation}).
 */
public enum DataLocationType
{
	UNSPECIFIED, LOCATION
}
