package hec.io;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the maker's endian output stream (hec.io, served nowhere): writes numbers
 * little-endian (least significant byte first), as EndianInputStream reads them.
 */
public class EndianOutputStream extends FilterOutputStream {

	private final DataOutputStream _data;

	public EndianOutputStream(OutputStream out) {
		super(out);
		_data = new DataOutputStream(out);
	}

	public void writeInt(int value) throws IOException {
		_data.writeInt(Integer.reverseBytes(value));
	}

	public void writeFloat(float value) throws IOException {
		writeInt(Float.floatToIntBits(value));
	}
}
