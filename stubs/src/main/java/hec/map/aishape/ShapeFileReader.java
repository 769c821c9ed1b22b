package hec.map.aishape;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): reads the main file (.shp) and the attribute table (.dbf, dBase III) of an ESRI shapefile.
 * The .shp header and record headers are big-endian, the shape contents and the .dbf little-endian.
 * Z and M variants are read for their x and y only.
 */
final class ShapeFileReader {

	private static final int FILE_CODE = 9994;
	private static final int HEADER_SIZE = 100;

	private ShapeFileReader() {
	}

	/** The shape type in the header of the .shp file. */
	static int readType(File shp) throws IOException {
		return header(Files.readAllBytes(shp.toPath()), shp).getInt(32);
	}

	/** The extents in the header of the .shp file. */
	static WorldRect readExtent(File shp) throws IOException {
		ByteBuffer buf = header(Files.readAllBytes(shp.toPath()), shp);
		return new WorldRect(buf.getDouble(36), buf.getDouble(44), buf.getDouble(52), buf.getDouble(60));
	}

	private static ByteBuffer header(byte[] data, File shp) throws IOException {
		ByteBuffer buf = ByteBuffer.wrap(data);
		if (data.length < HEADER_SIZE || buf.order(ByteOrder.BIG_ENDIAN).getInt(0) != FILE_CODE) {
			throw new IOException("Not a shapefile: " + shp);
		}
		return buf.order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Reads the shapes of the .shp file; a null shape is kept as a null entry so that the entries
	 * stay in step with the rows of the .dbf file.
	 */
	static Vector<AiShapeObject> readShapes(File shp) throws IOException {
		byte[] data = Files.readAllBytes(shp.toPath());
		ByteBuffer buf = header(data, shp);
		int end = Math.min(data.length, buf.order(ByteOrder.BIG_ENDIAN).getInt(24) * 2);
		Vector<AiShapeObject> shapes = new Vector<>();
		int pos = HEADER_SIZE;
		while (pos + 8 <= end) {
			int length = buf.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
			int start = pos + 8;
			if (start + length > data.length) {
				throw new IOException("Shapefile record " + (shapes.size() + 1) + " is cut off: " + shp);
			}
			buf.order(ByteOrder.LITTLE_ENDIAN);
			shapes.add(length < 4 ? null : readShape(buf, start, shapes.size()));
			pos = start + length;
		}
		return shapes;
	}

	private static AiShapeObject readShape(ByteBuffer buf, int at, int index) throws IOException {
		int type = buf.getInt(at);
		switch (type % 10) {
			case 0:
				return null;
			case 1:
				Vector<WorldPt> pt = new Vector<>();
				pt.add(new WorldPt(buf.getDouble(at + 4), buf.getDouble(at + 12)));
				return new AiShapePoint(index, pt);
			case 8:
				return new AiShapePoint(index, points(buf, at + 40, buf.getInt(at + 36)));
			case 3:
			case 5:
				int numParts = buf.getInt(at + 36);
				int numPoints = buf.getInt(at + 40);
				int partsAt = at + 44;
				Vector<WorldPt> all = points(buf, partsAt + 4 * numParts, numPoints);
				Vector<WorldLine> lines = new Vector<>();
				Vector<WorldRegion> regions = new Vector<>();
				for (int i = 0; i < numParts; i++) {
					int from = buf.getInt(partsAt + 4 * i);
					int to = i + 1 < numParts ? buf.getInt(partsAt + 4 * (i + 1)) : numPoints;
					if (type % 10 == 3) {
						WorldLine line = new WorldLine();
						line.pts.addAll(all.subList(from, to));
						lines.add(line);
					} else {
						WorldRegion region = new WorldRegion();
						region.pts.addAll(all.subList(from, to));
						regions.add(region);
					}
				}
				return type % 10 == 3 ? new AiShapeArc(index, lines) : new AiShapePolygon(index, regions);
			default:
				throw new IOException("Unsupported shape type " + type);
		}
	}

	private static Vector<WorldPt> points(ByteBuffer buf, int at, int count) {
		Vector<WorldPt> pts = new Vector<>(count);
		for (int i = 0; i < count; i++) {
			pts.add(new WorldPt(buf.getDouble(at + 16 * i), buf.getDouble(at + 16 * i + 8)));
		}
		return pts;
	}

	/**
	 * Reads the .dbf file: fills the descriptors and returns one attribute record a row, every
	 * value as trimmed text (ISO-8859-1).
	 */
	static Vector<AiShapeAttribute> readTable(File dbf, Vector<AiShapeFieldDescriptor> descriptors)
			throws IOException {
		byte[] data = Files.readAllBytes(dbf.toPath());
		ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		if (data.length < 32) {
			throw new IOException("Not a dBase file: " + dbf);
		}
		int numRecords = buf.getInt(4);
		int headerLength = buf.getShort(8) & 0xFFFF;
		int recordLength = buf.getShort(10) & 0xFFFF;
		for (int at = 32; at + 32 <= headerLength && data[at] != 0x0D; at += 32) {
			int nameEnd = 0;
			while (nameEnd < 11 && data[at + nameEnd] != 0) {
				nameEnd++;
			}
			descriptors.add(new AiShapeFieldDescriptor(new String(data, at, nameEnd, StandardCharsets.ISO_8859_1).trim(),
					(char) data[at + 11], data[at + 16] & 0xFF, data[at + 17] & 0xFF));
		}
		Vector<AiShapeAttribute> records = new Vector<>(numRecords);
		for (int r = 0; r < numRecords; r++) {
			int at = headerLength + r * recordLength + 1;
			if (at - 1 + recordLength > data.length) {
				throw new IOException("dBase record " + (r + 1) + " is cut off: " + dbf);
			}
			Field[] fields = new Field[descriptors.size()];
			for (int f = 0; f < fields.length; f++) {
				AiShapeFieldDescriptor d = descriptors.get(f);
				fields[f] = new Field(d.getName(), new String(data, at, d.getLength(), StandardCharsets.ISO_8859_1).trim());
				at += d.getLength();
			}
			records.add(new AiShapeAttribute(fields));
		}
		return records;
	}
}
