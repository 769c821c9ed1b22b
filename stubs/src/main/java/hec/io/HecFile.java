package hec.io;

import com.ixnebex.io.RmaFile;

import hec.csinterface.RmiFileManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the maker's data file (hec.io, served nowhere): a file on the local disk, or a file
 * of a file server. A local file reads, writes, locks, compresses and sums as the program's
 * RmaFile does, so a HecFile wrapped as an RmaFile (hec2.io.RmaToHecFile) reads and writes the
 * same bytes. A server's file (made by the server for the Identifiers it answers) reads its bytes
 * from the server and writes them back there when a writer or stream is closed; its directory
 * flag, length and time are those at opening, followed by this file's own writes.
 */
public class HecFile extends RmaFile {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(HecFile.class.getName());

	private RmiFileManager _server;
	private String _userId;
	private boolean _directory;
	private long _length;
	private long _lastModified;

	public HecFile(String path) {
		super(path);
	}

	/**
	 * A file of a file server.
	 * @param path the path the client named the file by
	 * @param server the file server (sent to the client as its remote reference)
	 * @param userId the user the reads and writes are made for
	 * @param served the server's own file for the path
	 */
	public HecFile(String path, RmiFileManager server, String userId, File served) {
		super(path);
		_server = server;
		_userId = userId;
		_directory = served.isDirectory();
		_length = served.length();
		_lastModified = served.lastModified();
	}

	/**
	 * @return the bytes stored on the server, or null when they cannot be read
	 */
	private byte[] read() {
		try {
			return _server.readFile(_userId, new Identifier(getPath()));
		} catch (RemoteException e) {
			LOGGER.log(Level.WARNING, "read:cannot read " + getPath() + " " + e);
			return null;
		}
	}

	private boolean send(byte[] bytes, boolean append) {
		try {
			if (!_server.writeFile(_userId, new Identifier(getPath()), bytes, append)) {
				return false;
			}
		} catch (RemoteException e) {
			LOGGER.log(Level.WARNING, "write:cannot write " + getPath() + " " + e);
			return false;
		}
		_length = append ? _length + bytes.length : bytes.length;
		_lastModified = System.currentTimeMillis();
		return true;
	}

	private InputStream input() throws IOException {
		byte[] bytes = read();
		if (bytes == null) {
			throw new IOException("cannot read " + getPath());
		}
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * @return a buffer written to the server when it is closed
	 */
	private ByteArrayOutputStream output(boolean append) {
		return new ByteArrayOutputStream() {
			private boolean _closed;

			@Override
			public void close() throws IOException {
				if (!_closed) {
					_closed = true;
					if (!send(toByteArray(), append)) {
						throw new IOException("cannot write " + getPath());
					}
				}
			}
		};
	}

	@Override
	public byte[] getByteArray() {
		if (_server == null) {
			return super.getByteArray();
		}
		byte[] bytes = read();
		if (bytes == null || !getUsingCompression()) {
			return bytes;
		}
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
			return in.readAllBytes();
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "getByteArray:cannot read " + getPath() + " " + e);
			return null;
		}
	}

	@Override
	public byte[] getByteArray(long startPosition, int length) {
		if (_server == null) {
			return super.getByteArray(startPosition, length);
		}
		byte[] bytes = read();
		if (bytes == null) {
			return null;
		}
		int start = (int) Math.min(startPosition, bytes.length);
		return java.util.Arrays.copyOfRange(bytes, start, Math.max(start, Math.min(start + length, bytes.length)));
	}

	private boolean setBytes(byte[] barray, boolean append) {
		if (!getUsingCompression()) {
			return send(barray, append);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(barray);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return send(bytes.toByteArray(), append);
	}

	@Override
	public boolean setByteArray(byte[] barray) {
		return _server == null ? super.setByteArray(barray) : setBytes(barray, false);
	}

	@Override
	public boolean appendByteArray(byte[] barray) {
		return _server == null ? super.appendByteArray(barray) : setBytes(barray, true);
	}

	@Override
	public BufferedReader getBufferedReader() {
		if (_server == null) {
			return super.getBufferedReader();
		}
		try {
			return new BufferedReader(new InputStreamReader(input()));
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public BufferedWriter getBufferedWriter() {
		return _server == null ? super.getBufferedWriter() : new BufferedWriter(new OutputStreamWriter(output(false)));
	}

	@Override
	public BufferedWriter getAppendedBufferedWriter() {
		return _server == null ? super.getAppendedBufferedWriter()
				: new BufferedWriter(new OutputStreamWriter(output(true)));
	}

	@Override
	public DataOutputStream getDataOutputStream() {
		return _server == null ? super.getDataOutputStream() : new DataOutputStream(output(false));
	}

	@Override
	public DataOutputStream getAppendedDataOutputStream() {
		return _server == null ? super.getAppendedDataOutputStream() : new DataOutputStream(output(true));
	}

	@Override
	public DataInputStream getDataInputStream() {
		if (_server == null) {
			return super.getDataInputStream();
		}
		try {
			return new DataInputStream(input());
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public ObjectOutputStream getObjectOutputStream() throws IOException {
		return _server == null ? super.getObjectOutputStream() : new ObjectOutputStream(output(false));
	}

	@Override
	public ObjectInputStream getObjectInputStream() {
		if (_server == null) {
			return super.getObjectInputStream();
		}
		try {
			return new ObjectInputStream(input());
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public EndianInputStream getEndianInputStream() {
		if (_server == null) {
			return super.getEndianInputStream();
		}
		try {
			return new EndianInputStream(input());
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public EndianOutputStream getEndianOutputStream() {
		return _server == null ? super.getEndianOutputStream() : new EndianOutputStream(output(false));
	}

	/**
	 * Writes the bytes at the position (of the bytes stored), creating the file when it is missing.
	 */
	@Override
	public void writeBytes(long position, byte[] bytes) {
		if (_server == null) {
			super.writeBytes(position, bytes);
			return;
		}
		byte[] stored = exists() ? read() : new byte[0];
		if (stored == null) {
			return;
		}
		byte[] all = java.util.Arrays.copyOf(stored, (int) Math.max(stored.length, position + bytes.length));
		System.arraycopy(bytes, 0, all, (int) position, bytes.length);
		send(all, false);
	}

	@Override
	public long getCheckSum() {
		if (_server == null) {
			return super.getCheckSum();
		}
		byte[] bytes = read();
		if (bytes == null) {
			return 0;
		}
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return crc.getValue();
	}

	/**
	 * @return true for a file of a file server
	 */
	@Override
	public boolean isNetworked() {
		return _server != null;
	}

	/**
	 * A server's file is locked on the server.
	 */
	@Override
	public boolean lockFile(FileLock lock) {
		if (_server == null) {
			return super.lockFile(lock);
		}
		try {
			return _server.lockFile(new Identifier(getPath()), lock);
		} catch (RemoteException e) {
			LOGGER.log(Level.WARNING, "lockFile:cannot lock " + getPath() + " " + e);
			return false;
		}
	}

	@Override
	public boolean unlockFile(FileLock lock) {
		if (_server == null) {
			return super.unlockFile(lock);
		}
		try {
			return _server.unlockFile(new Identifier(getPath()), lock);
		} catch (RemoteException e) {
			LOGGER.log(Level.WARNING, "unlockFile:cannot unlock " + getPath() + " " + e);
			return false;
		}
	}

	@Override
	public boolean exists() {
		if (_server == null) {
			return super.exists();
		}
		try {
			return _server.fileExists(getPath());
		} catch (RemoteException e) {
			return false;
		}
	}

	@Override
	public boolean isDirectory() {
		return _server == null ? super.isDirectory() : _directory;
	}

	@Override
	public long length() {
		return _server == null ? super.length() : _length;
	}

	@Override
	public long lastModified() {
		return _server == null ? super.lastModified() : _lastModified;
	}
}
