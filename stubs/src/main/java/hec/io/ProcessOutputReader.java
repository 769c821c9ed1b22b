package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the maker's process output reader (hec.io, served nowhere): a thread that reads
 * the lines of a process stream into a list, and optionally echoes them to standard output.
 */
public class ProcessOutputReader extends Thread {

	private final BufferedReader _reader;
	private final List<String> _lines;
	private final String _label;
	private final boolean _echo;

	public ProcessOutputReader(BufferedReader reader, List<String> lines, String label, boolean echo, boolean daemon) {
		super(label);
		_reader = reader;
		_lines = lines;
		_label = label;
		_echo = echo;
		setDaemon(daemon);
		start();
	}

	@Override
	public void run() {
		try {
			String line;
			while ((line = _reader.readLine()) != null) {
				synchronized (_lines) {
					_lines.add(line);
				}
				if (_echo) {
					System.out.println(_label + ": " + line);
				}
			}
		} catch (IOException e) {
			// the stream was closed
		}
	}

	/** Waits for the stream to end, then closes it. */
	public void close() {
		try {
			join(5000L);
			_reader.close();
		} catch (InterruptedException | IOException e) {
		}
	}
}
