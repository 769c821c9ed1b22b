package hec2.model;

/**
 * Where the data of a data location comes from: computed by a model run (the default), or known
 * beforehand, as the value of a known scalar location that is kept with the project.
 */
public enum DataLocationComputeType
{
	Computed, Known
}
