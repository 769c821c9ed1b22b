package hec.watershed.client;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): the drawing
 * properties of impact areas (the width of their outlines).
 */
public interface ImpactAreaDrawPropData extends DrawPropData {
}
