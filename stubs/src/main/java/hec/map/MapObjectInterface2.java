package hec.map;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a map object with a settable
 * identifier and extent that offers its own map tools.
 */
public interface MapObjectInterface2 extends MapObjectInterface {

	void setMapIdentifier(MapIdentifier id);

	void setExtent(WorldRect rect);

	WorldRect getExtent();

	MapToolSet getMapTools();
}
