package hec.watershed.client;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): the drawing
 * properties of levees (the width of their lines).
 */
public interface LeveeDrawPropData extends DrawPropData {
}
