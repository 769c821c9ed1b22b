package hec.watershed.client;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): the drawing
 * properties of reservoirs (the width of their outlines).
 */
public interface ResDrawPropData extends DrawPropData {
}
