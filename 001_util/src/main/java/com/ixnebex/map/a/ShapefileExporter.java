package com.ixnebex.map.a;

import com.ixnebex.client.ClientI18n;

import hec.io.Identifier;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.crs.CoordinateReferenceSystem;

import hec2.watershed.a.ImpactAreaFeature;

import java.awt.Frame;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

/**
 * Writes features to an ESRI polygon shapefile: the shapes (.shp) and their index (.shx), the
 * attribute table (.dbf, dBase III: NAME, DESC, STREAM, STATION) and, when a coordinate reference
 * system is given, its well-known text (.prj). Each polygon is written as one ring, closed and
 * clockwise (the ESRI order of an outer ring); a feature without a polygon of three points or
 * more is written as a null shape, so that shapes and table rows stay in step.
 */
public class ShapefileExporter {

	private static final Logger LOGGER = Logger.getLogger(ShapefileExporter.class.getName());

	private static final int FILE_CODE = 9994;
	private static final int VERSION = 1000;
	private static final int POLYGON = 5;
	private static final int HEADER_SIZE = 100;
	/** The fields of the table; STATION (the last) is a number, the others text. */
	private static final String[] FIELD_NAMES = {"NAME", "DESC", "STREAM", "STATION"};
	private static final int STATION_WIDTH = 18;
	private static final int STATION_DECIMALS = 3;

	private ShapefileExporter() {
	}

	/**
	 * Writes the features to the shapefile of the identifier (its .shp path; the other files
	 * beside it). A .prj left there before is removed when no system is given. A file that cannot
	 * be written is told to the user.
	 * @param parent the window for the error message
	 * @param features the features (ImpactAreaFeature), in record order
	 * @param identifier the .shp file
	 * @param crs the coordinate reference system of the points, or null
	 */
	public static void exportToShapefile(Frame parent, List<ImpactAreaFeature> features, Identifier identifier,
			CoordinateReferenceSystem crs) {
		String base = RMAIO.getPathNoExtension(identifier.getFile().getAbsolutePath());
		try {
			List<List<WorldPt>> rings = new ArrayList<>();
			for (ImpactAreaFeature feature : features) {
				rings.add(ring(feature.getRegion()));
			}
			writeShapes(base, rings);
			Files.write(Paths.get(base + ".dbf"), table(features));
			Path prj = Paths.get(base + ".prj");
			if (crs != null && !crs.getWkt().trim().isEmpty()) {
				Files.write(prj, crs.getWkt().trim().getBytes(StandardCharsets.UTF_8));
			} else {
				Files.deleteIfExists(prj);
			}
			LOGGER.info("Exported " + features.size() + " features to " + base + ".shp");
		} catch (IOException | RuntimeException ex) {
			LOGGER.log(Level.WARNING, "Cannot write shapefile " + identifier.getPath(), ex);
			RMAIO.postError(parent, ClientI18n.getI18n("ShapefileExport.Failed").format(identifier.getPath()));
		}
	}

	/**
	 * @return the points of the region, closed and clockwise, or null when it has fewer than
	 *         three points
	 */
	private static List<WorldPt> ring(WorldRegion region) {
		if (region == null || region.pts.size() < 3) {
			return null;
		}
		List<WorldPt> pts = new ArrayList<>(region.pts);
		WorldPt first = pts.get(0);
		WorldPt last = pts.get(pts.size() - 1);
		if (first.e != last.e || first.n != last.n) {
			pts.add(first);
		}
		double twiceArea = 0;
		for (int i = 1; i < pts.size(); i++) {
			twiceArea += pts.get(i - 1).e * pts.get(i).n - pts.get(i).e * pts.get(i - 1).n;
		}
		if (twiceArea > 0) {
			Collections.reverse(pts);
		}
		return pts;
	}

	/** Bounds [minE, minN, maxE, maxN] of the points, or zeros when there are none. */
	private static double[] bounds(List<WorldPt> pts) {
		double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (WorldPt pt : pts) {
			box[0] = Math.min(box[0], pt.e);
			box[1] = Math.min(box[1], pt.n);
			box[2] = Math.max(box[2], pt.e);
			box[3] = Math.max(box[3], pt.n);
		}
		return pts.isEmpty() ? new double[4] : box;
	}

	/** Writes the .shp and .shx files; file lengths and offsets are in 16-bit words. */
	private static void writeShapes(String base, List<List<WorldPt>> rings) throws IOException {
		List<WorldPt> all = new ArrayList<>();
		int shpSize = HEADER_SIZE;
		for (List<WorldPt> ring : rings) {
			shpSize += 8 + (ring == null ? 4 : 48 + 16 * ring.size());
			if (ring != null) {
				all.addAll(ring);
			}
		}
		double[] box = bounds(all);
		ByteBuffer shp = header(shpSize, box);
		ByteBuffer shx = header(HEADER_SIZE + 8 * rings.size(), box);
		for (int record = 0; record < rings.size(); record++) {
			List<WorldPt> ring = rings.get(record);
			int contentLength = ring == null ? 4 : 48 + 16 * ring.size();
			shx.order(ByteOrder.BIG_ENDIAN).putInt(shp.position() / 2).putInt(contentLength / 2);
			shp.order(ByteOrder.BIG_ENDIAN).putInt(record + 1).putInt(contentLength / 2);
			shp.order(ByteOrder.LITTLE_ENDIAN);
			if (ring == null) {
				shp.putInt(0);
				continue;
			}
			shp.putInt(POLYGON);
			for (double value : bounds(ring)) {
				shp.putDouble(value);
			}
			shp.putInt(1).putInt(ring.size()).putInt(0);
			for (WorldPt pt : ring) {
				shp.putDouble(pt.e).putDouble(pt.n);
			}
		}
		Files.write(Paths.get(base + ".shp"), shp.array());
		Files.write(Paths.get(base + ".shx"), shx.array());
	}

	private static ByteBuffer header(int size, double[] box) {
		ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN);
		buf.putInt(FILE_CODE).position(24);
		buf.putInt(size / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(VERSION).putInt(POLYGON);
		for (double value : box) {
			buf.putDouble(value);
		}
		buf.position(HEADER_SIZE);
		return buf;
	}

	/** The values of a feature's row, as text in the order of FIELD_NAMES. */
	private static String[] row(ImpactAreaFeature feature) {
		String stream = feature.getStreamName();
		return new String[] {feature.getName(), feature.getDescription(), stream,
				stream == null ? null : String.format(Locale.ROOT, "%." + STATION_DECIMALS + "f", feature.getStation())};
	}

	/** The bytes of the .dbf file (ISO-8859-1 text, character fields as wide as their longest value). */
	private static byte[] table(List<ImpactAreaFeature> features) {
		List<byte[][]> rows = new ArrayList<>();
		int[] widths = new int[FIELD_NAMES.length];
		Arrays.fill(widths, 1);
		widths[3] = STATION_WIDTH;
		for (ImpactAreaFeature feature : features) {
			String[] values = row(feature);
			byte[][] bytes = new byte[values.length][];
			for (int f = 0; f < values.length; f++) {
				bytes[f] = (values[f] == null ? "" : values[f].trim()).getBytes(StandardCharsets.ISO_8859_1);
				bytes[f] = Arrays.copyOf(bytes[f], Math.min(bytes[f].length, 254));
				widths[f] = Math.max(widths[f], bytes[f].length);
			}
			rows.add(bytes);
		}
		int headerLength = 32 + 32 * FIELD_NAMES.length + 1;
		int recordLength = 1 + Arrays.stream(widths).sum();
		ByteBuffer buf = ByteBuffer.allocate(headerLength + recordLength * rows.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
		LocalDate today = LocalDate.now();
		buf.put((byte) 3).put((byte) (today.getYear() - 1900)).put((byte) today.getMonthValue())
				.put((byte) today.getDayOfMonth());
		buf.putInt(rows.size()).putShort((short) headerLength).putShort((short) recordLength);
		for (int f = 0; f < FIELD_NAMES.length; f++) {
			buf.position(32 + 32 * f);
			buf.put(FIELD_NAMES[f].getBytes(StandardCharsets.ISO_8859_1));
			buf.position(32 + 32 * f + 11);
			buf.put((byte) (f == 3 ? 'N' : 'C')).position(32 + 32 * f + 16);
			buf.put((byte) widths[f]).put((byte) (f == 3 ? STATION_DECIMALS : 0));
		}
		buf.position(headerLength - 1);
		buf.put((byte) 0x0D);
		for (byte[][] bytes : rows) {
			buf.put((byte) ' ');
			for (int f = 0; f < bytes.length; f++) {
				byte[] cell = new byte[widths[f]];
				Arrays.fill(cell, (byte) ' ');
				// numbers are right-aligned, text left-aligned
				System.arraycopy(bytes[f], 0, cell, f == 3 ? widths[f] - bytes[f].length : 0, bytes[f].length);
				buf.put(cell);
			}
		}
		buf.put((byte) 0x1A);
		return buf.array();
	}
}
