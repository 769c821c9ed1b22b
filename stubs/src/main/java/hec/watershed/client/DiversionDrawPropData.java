package hec.watershed.client;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): the drawing
 * properties of diversions (the width of their lines).
 */
public interface DiversionDrawPropData extends DrawPropData {
}
