package hec2.model;

/**
 * Constants shared by the classes that describe model programs. None is used yet.
 */
public interface ModelConstants
{
}
