package org.gdal.osr;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): a spatial reference held
 * as OGC WKT 1. EPSG codes are known from a small table (4326, 4269, 5070, 26915, 2278), each also
 * as proj4 parameters for the transformations; WKT is taken as given, with the blanks outside quotes
 * removed.
 */
public class SpatialReference {

	/** OGRERR_NONE. */
	private static final int NONE = 0;
	/** OGRERR_CORRUPT_DATA. */
	private static final int CORRUPT_DATA = 5;

	private static final String NAD83 = "GEOGCS[\"NAD83\",DATUM[\"North_American_Datum_1983\",SPHEROID[\"GRS 1980\",6378137,298.257222101,"
			+ "AUTHORITY[\"EPSG\",\"7019\"]],AUTHORITY[\"EPSG\",\"6269\"]],PRIMEM[\"Greenwich\",0,AUTHORITY[\"EPSG\",\"8901\"]],"
			+ "UNIT[\"degree\",0.0174532925199433,AUTHORITY[\"EPSG\",\"9122\"]]";
	private static final String METRE = "UNIT[\"metre\",1,AUTHORITY[\"EPSG\",\"9001\"]],AXIS[\"Easting\",EAST],AXIS[\"Northing\",NORTH]";
	private static final Map<Integer, String> EPSG = new TreeMap<>();
	private static final Map<Integer, String> PROJ4 = new TreeMap<>();
	static {
		EPSG.put(4326, "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563,AUTHORITY[\"EPSG\",\"7030\"]],"
				+ "AUTHORITY[\"EPSG\",\"6326\"]],PRIMEM[\"Greenwich\",0,AUTHORITY[\"EPSG\",\"8901\"]],"
				+ "UNIT[\"degree\",0.0174532925199433,AUTHORITY[\"EPSG\",\"9122\"]],AXIS[\"Latitude\",NORTH],AXIS[\"Longitude\",EAST],"
				+ "AUTHORITY[\"EPSG\",\"4326\"]]");
		EPSG.put(4269, NAD83 + ",AXIS[\"Latitude\",NORTH],AXIS[\"Longitude\",EAST],AUTHORITY[\"EPSG\",\"4269\"]]");
		EPSG.put(5070, "PROJCS[\"NAD83 / Conus Albers\"," + NAD83 + ",AUTHORITY[\"EPSG\",\"4269\"]],"
				+ "PROJECTION[\"Albers_Conic_Equal_Area\"],PARAMETER[\"latitude_of_center\",23],PARAMETER[\"longitude_of_center\",-96],"
				+ "PARAMETER[\"standard_parallel_1\",29.5],PARAMETER[\"standard_parallel_2\",45.5],PARAMETER[\"false_easting\",0],"
				+ "PARAMETER[\"false_northing\",0]," + METRE + ",AUTHORITY[\"EPSG\",\"5070\"]]");
		EPSG.put(26915, "PROJCS[\"NAD83 / UTM zone 15N\"," + NAD83 + ",AUTHORITY[\"EPSG\",\"4269\"]],"
				+ "PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",-93],"
				+ "PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],"
				+ METRE + ",AUTHORITY[\"EPSG\",\"26915\"]]");
		EPSG.put(2278, "PROJCS[\"NAD83 / Texas South Central (ftUS)\"," + NAD83 + ",AUTHORITY[\"EPSG\",\"4269\"]],"
				+ "PROJECTION[\"Lambert_Conformal_Conic_2SP\"],PARAMETER[\"latitude_of_origin\",27.8333333333333],"
				+ "PARAMETER[\"central_meridian\",-99],PARAMETER[\"standard_parallel_1\",30.2833333333333],"
				+ "PARAMETER[\"standard_parallel_2\",28.3833333333333],PARAMETER[\"false_easting\",1968500],"
				+ "PARAMETER[\"false_northing\",13123333.333],UNIT[\"US survey foot\",0.304800609601219,AUTHORITY[\"EPSG\",\"9003\"]],"
				+ "AXIS[\"Easting\",EAST],AXIS[\"Northing\",NORTH],AUTHORITY[\"EPSG\",\"2278\"]]");
		PROJ4.put(4326, "+proj=longlat +datum=WGS84 +no_defs");
		PROJ4.put(4269, "+proj=longlat +datum=NAD83 +no_defs");
		PROJ4.put(5070, "+proj=aea +lat_0=23 +lon_0=-96 +lat_1=29.5 +lat_2=45.5 +x_0=0 +y_0=0 +datum=NAD83 +units=m +no_defs");
		PROJ4.put(26915, "+proj=utm +zone=15 +datum=NAD83 +units=m +no_defs");
		PROJ4.put(2278, "+proj=lcc +lat_0=27.8333333333333 +lon_0=-99 +lat_1=30.2833333333333 +lat_2=28.3833333333333 "
				+ "+x_0=600000 +y_0=4000000 +datum=NAD83 +units=us-ft +no_defs");
	}
	private static final Pattern TOP_AUTHORITY = Pattern.compile("AUTHORITY\\[\"EPSG\",\"(\\d+)\"\\]\\]$");

	/** The WKT without blanks outside quotes; "" while empty. */
	private String _wkt = "";

	public SpatialReference() {
	}

	/** A spatial reference from WKT (used by the other stand-in classes). */
	public SpatialReference(String wkt) {
		ImportFromWkt(wkt);
	}

	/**
	 * Sets this reference from an EPSG code of the stand-in's table.
	 * @return 0
	 * @throws IllegalArgumentException for a code outside the table
	 */
	public int ImportFromEPSG(int code) {
		String wkt = EPSG.get(code);
		if (wkt == null) {
			throw new IllegalArgumentException("the org.gdal stand-in knows EPSG codes " + EPSG.keySet() + " only, not " + code);
		}
		_wkt = wkt;
		return NONE;
	}

	/** Sets this reference from WKT; returns 5 (corrupt data) and stays empty if it is not WKT. */
	public int ImportFromWkt(String wkt) {
		String compact = compact(wkt);
		if (!compact.matches("[A-Za-z_]+\\[.*\\]")) {
			_wkt = "";
			return CORRUPT_DATA;
		}
		_wkt = compact;
		return NONE;
	}

	/** 1 if both WKT are equal or both name the same top-level EPSG code, else 0. */
	public int IsSame(SpatialReference other) {
		if (other == null) {
			return 0;
		}
		if (_wkt.equals(other._wkt)) {
			return 1;
		}
		String code = topCode(_wkt);
		return code != null && code.equals(topCode(other._wkt)) ? 1 : 0;
	}

	/** WKT on one line. */
	public String ExportToWkt() {
		return _wkt;
	}

	/** WKT with each node on its own line, indented 4 blanks a level, as GDAL prints it. */
	public String ExportToPrettyWkt() {
		StringBuilder out = new StringBuilder();
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < _wkt.length(); i++) {
			char c = _wkt.charAt(i);
			out.append(c);
			if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && c == '[') {
				depth++;
			} else if (!quoted && c == ']') {
				depth--;
			} else if (!quoted && c == ',' && startsNode(i + 1)) {
				out.append('\n').append(" ".repeat(4 * depth));
			}
		}
		return out.toString();
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}

	/** The proj4j reference system of the top-level EPSG code, or null for a code outside the table. */
	CoordinateReferenceSystem crs() {
		String code = topCode(_wkt);
		String parameters = code == null ? null : PROJ4.get(Integer.valueOf(code));
		return parameters == null ? null : new CRSFactory().createFromParameters("EPSG:" + code, parameters);
	}

	/** True if a keyword followed by '[' starts at index i. */
	private boolean startsNode(int i) {
		int j = i;
		while (j < _wkt.length() && (Character.isLetterOrDigit(_wkt.charAt(j)) || _wkt.charAt(j) == '_')) {
			j++;
		}
		return j > i && j < _wkt.length() && _wkt.charAt(j) == '[';
	}

	private static String topCode(String wkt) {
		Matcher m = TOP_AUTHORITY.matcher(wkt);
		return m.find() ? m.group(1) : null;
	}

	/** The text without blanks outside double quotes. */
	private static String compact(String wkt) {
		if (wkt == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		boolean quoted = false;
		for (char c : wkt.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
			}
			if (quoted || !Character.isWhitespace(c)) {
				out.append(c);
			}
		}
		return out.toString();
	}
}
