package com.ixnebex.io;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FileLock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A file of the program, read and written through buffered streams. Subclasses serve files that
 * are not on the local disk.
 * <p>
 * Writers that replace the file first copy it to getBackupPath() when backups are on, and write
 * to getPath() + ".tmp" when writing to a temporary file is on (cleanupFromWrite then moves the
 * temporary file over the file). Appending writers and writes at a position change the file
 * itself. With compression on, getByteArray, setByteArray and appendByteArray keep the contents
 * gzip-compressed on disk.
 */
public class RmaFile extends File {

	private static final Logger LOGGER = Logger.getLogger(RmaFile.class.getName());

	private boolean _createBackups;
	private boolean _writeToTmp;
	private boolean _useCompression;
	/** The buffer of getByteArrayOutputStream, written to the file by save(). */
	private transient ByteArrayOutputStream _pending;
	private transient FileChannel _inputChannel;
	private transient FileChannel _outputChannel;
	private transient FileLock _lock;

	public RmaFile(String pathname) {
		super(pathname);
	}

	/**
	 * A file that does not exist yet is writable when its nearest existing ancestor is a
	 * writable directory (getBufferedWriter creates the missing directories).
	 */
	@Override
	public boolean canWrite() {
		if (exists()) {
			return super.canWrite();
		}
		File dir = getAbsoluteFile().getParentFile();
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		return dir != null && dir.isDirectory() && dir.canWrite();
	}

	/**
	 * Makes the missing parent directories and, for a write that replaces the file, the backup.
	 * @return the file to write to
	 */
	private File beginWrite(boolean append) throws IOException {
		File parent = getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		if (append) {
			return this;
		}
		if (_createBackups && exists()) {
			copyFile(this, new File(getBackupPath()));
		}
		return _writeToTmp ? new File(getPath() + ".tmp") : this;
	}

	public void setCreateBackups(boolean createBackups) {
		_createBackups = createBackups;
	}

	public boolean getCreateBackups() {
		return _createBackups;
	}

	/**
	 * @return the contents, or null when the file cannot be read
	 */
	public byte[] getByteArray() {
		try (InputStream file = new FileInputStream(this);
				InputStream in = _useCompression ? new GZIPInputStream(file) : file) {
			return in.readAllBytes();
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "getByteArray:cannot read " + getAbsolutePath() + " " + e);
			return null;
		}
	}

	/**
	 * @param wait unused: a local file is read at once
	 */
	public byte[] getByteArray(boolean wait) {
		return getByteArray();
	}

	/**
	 * @return the bytes stored from the position (fewer at the end of the file), or null when the
	 *         file cannot be read
	 */
	public byte[] getByteArray(long startPosition, int length) {
		try (RandomAccessFile file = new RandomAccessFile(this, "r")) {
			byte[] bytes = new byte[(int) Math.max(0, Math.min(length, file.length() - startPosition))];
			file.seek(startPosition);
			file.readFully(bytes);
			return bytes;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "getByteArray:cannot read " + getAbsolutePath() + " " + e);
			return null;
		}
	}

	private boolean write(byte[] bytes, boolean append) {
		try (OutputStream file = new FileOutputStream(beginWrite(append), append);
				OutputStream out = _useCompression ? new GZIPOutputStream(file) : file) {
			out.write(bytes);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "write:cannot write " + getAbsolutePath() + " " + e);
			return false;
		}
	}

	/**
	 * @return true when the bytes replaced the contents
	 */
	public boolean setByteArray(byte[] barray) {
		return write(barray, false);
	}

	/**
	 * @return true when the bytes were added at the end
	 */
	public boolean appendByteArray(byte[] barray) {
		return write(barray, true);
	}

	/**
	 * @return a reader on the file, or null when it cannot be opened
	 */
	public BufferedReader getBufferedReader() {
		try {
			return new BufferedReader(new FileReader(this));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Creates the parent directory when it is missing.
	 * @return a writer that replaces the file, or null when it cannot be opened
	 */
	public BufferedWriter getBufferedWriter() {
		try {
			return new BufferedWriter(new FileWriter(beginWrite(false)));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return a writer adding to the end of the file, or null when it cannot be opened
	 */
	public BufferedWriter getAppendedBufferedWriter() {
		try {
			return new BufferedWriter(new FileWriter(beginWrite(true), true));
		} catch (IOException e) {
			return null;
		}
	}

	private OutputStream openOutput(boolean append) throws IOException {
		return new BufferedOutputStream(new FileOutputStream(beginWrite(append), append));
	}

	private InputStream openInput() throws IOException {
		return new BufferedInputStream(new FileInputStream(this));
	}

	/**
	 * @return a stream replacing the file, or null when it cannot be opened
	 */
	public DataOutputStream getDataOutputStream() {
		try {
			return new DataOutputStream(openOutput(false));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return a stream adding to the end of the file, or null when it cannot be opened
	 */
	public DataOutputStream getAppendedDataOutputStream() {
		try {
			return new DataOutputStream(openOutput(true));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return a stream on the file, or null when it cannot be opened
	 */
	public DataInputStream getDataInputStream() {
		try {
			return new DataInputStream(openInput());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return a stream replacing the file
	 */
	public ObjectOutputStream getObjectOutputStream() throws IOException {
		return new ObjectOutputStream(openOutput(false));
	}

	/**
	 * @return a stream on the file, or null when it cannot be opened or holds no object stream
	 */
	public ObjectInputStream getObjectInputStream() {
		try {
			return new ObjectInputStream(openInput());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return a new buffer; save() writes what it holds as the file's contents
	 */
	public ByteArrayOutputStream getByteArrayOutputStream() {
		_pending = new ByteArrayOutputStream();
		return _pending;
	}

	/**
	 * @return a stream on the contents (see getByteArray), or null when the file cannot be read
	 */
	public ByteArrayInputStream getByteArrayInputStream() {
		byte[] bytes = getByteArray();
		return bytes == null ? null : new ByteArrayInputStream(bytes);
	}

	/**
	 * @return a little-endian stream on the file, or null when it cannot be opened
	 */
	public EndianInputStream getEndianInputStream() {
		try {
			return new EndianInputStream(openInput());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return a little-endian stream replacing the file, or null when it cannot be opened
	 */
	public EndianOutputStream getEndianOutputStream() {
		try {
			return new EndianOutputStream(openOutput(false));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes the buffer of the last getByteArrayOutputStream as the file's contents.
	 * @return true when written, or when there is no such buffer
	 */
	public boolean save() {
		return _pending == null || setByteArray(_pending.toByteArray());
	}

	/**
	 * @return a channel writing into the file (it is created when missing, not truncated), or null
	 */
	public FileChannel getOutputChannel() {
		try {
			if (_outputChannel == null || !_outputChannel.isOpen()) {
				_outputChannel = FileChannel.open(beginWrite(true).toPath(), StandardOpenOption.CREATE,
						StandardOpenOption.WRITE);
			}
			return _outputChannel;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return a channel reading the file, or null when it cannot be opened
	 */
	public FileChannel getInputChannel() {
		try {
			if (_inputChannel == null || !_inputChannel.isOpen()) {
				_inputChannel = FileChannel.open(toPath(), StandardOpenOption.READ);
			}
			return _inputChannel;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Logs a message about the file.
	 */
	public void notify(String text) {
		LOGGER.info(getPath() + ": " + text);
	}

	/**
	 * Closes the channels of this file and gives back its lock.
	 */
	public void close() throws IOException {
		if (_lock != null) {
			unlockFile(_lock);
		}
		if (_inputChannel != null) {
			_inputChannel.close();
		}
		if (_outputChannel != null) {
			_outputChannel.close();
		}
	}

	/**
	 * @return the CRC-32 of the bytes stored, or 0 when the file cannot be read
	 */
	public long getCheckSum() {
		CRC32 crc = new CRC32();
		try (InputStream in = new CheckedInputStream(new FileInputStream(this), crc)) {
			in.transferTo(OutputStream.nullOutputStream());
			return crc.getValue();
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * @return false: the file is on the local disk
	 */
	public boolean isNetworked() {
		return false;
	}

	/**
	 * @return true when the lock now holds this file
	 */
	public boolean lockFile(FileLock lock) {
		if (!lock.acquire(this)) {
			return false;
		}
		_lock = lock;
		return true;
	}

	/**
	 * @return true when the lock was held and is given back
	 */
	public boolean unlockFile(FileLock lock) {
		if (_lock == lock) {
			_lock = null;
		}
		return lock.release();
	}

	/**
	 * @return whether this file holds a lock taken by lockFile
	 */
	public boolean isLocked() {
		return _lock != null;
	}

	/**
	 * Forces what was written through the output channel to the disk.
	 */
	public void sync() {
		try {
			if (_outputChannel != null && _outputChannel.isOpen()) {
				_outputChannel.force(true);
			}
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "sync:failed for " + getAbsolutePath() + " " + e);
		}
	}

	public void setUseCompression(boolean compress) {
		_useCompression = compress;
	}

	public boolean getUsingCompression() {
		return _useCompression;
	}

	/**
	 * Writes the bytes at the position, creating the file when it is missing.
	 */
	public void writeBytes(long position, byte[] bytes) {
		try (RandomAccessFile file = new RandomAccessFile(beginWrite(true), "rw")) {
			file.seek(position);
			file.write(bytes);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "writeBytes:cannot write " + getAbsolutePath() + " " + e);
		}
	}

	/**
	 * Writes the float little-endian (as EndianInputStream reads it) at the position.
	 */
	public void writeFloat(long position, float aFloat) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			new EndianOutputStream(bytes).writeFloat(aFloat);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		writeBytes(position, bytes.toByteArray());
	}

	/**
	 * Copies the file, replacing the destination.
	 */
	protected void copyFile(File src, File dst) throws IOException {
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
	}

	/**
	 * When writing to a temporary file, moves the temporary file written over the file.
	 */
	public void cleanupFromWrite() throws IOException {
		File tmp = new File(getPath() + ".tmp");
		if (_writeToTmp && tmp.exists()) {
			Files.move(tmp.toPath(), toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public void setWriteToTmp(boolean writeToTmp) {
		_writeToTmp = writeToTmp;
	}

	public boolean getWriteToTmp() {
		return _writeToTmp;
	}

	/**
	 * Lets the owner write the file.
	 * @return true when done
	 */
	public boolean setWritable() {
		return setWritable(true);
	}

	/**
	 * @return the name of the file's owner, or null when it cannot be had
	 */
	public String getOwner() {
		try {
			return Files.getOwner(toPath()).getName();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return the path of the copy kept when backups are on
	 */
	public String getBackupPath() {
		return getPath() + ".bak";
	}
}
