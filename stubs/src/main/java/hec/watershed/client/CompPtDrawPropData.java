package hec.watershed.client;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): the drawing
 * properties of computation points (the size of their marks).
 */
public interface CompPtDrawPropData extends DrawPropData {
}
