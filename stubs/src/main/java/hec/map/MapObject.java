package hec.map;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): an object that a map shows,
 * known by its map identifier.
 */
public interface MapObject {

	MapIdentifier getMapIdentifier();
}
