package hec.io;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's endian input stream (hec.io, served nowhere): reads numbers stored
 * little-endian (least significant byte first), as Windows programs write them.
 */
public class EndianInputStream extends FilterInputStream {

	private final DataInputStream _data;

	public EndianInputStream(InputStream in) {
		super(in);
		_data = new DataInputStream(in);
	}

	public int readInt() throws IOException {
		return Integer.reverseBytes(_data.readInt());
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}
}
