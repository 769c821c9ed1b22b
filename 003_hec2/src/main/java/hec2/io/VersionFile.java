package hec2.io;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;

/**
 * A general class for retrieving and saving single line strings from a version
 * file.
 *
 */
public class VersionFile
{
	/**
	 * The file path to the version file.
	 */
	private String path;
	
	/**
	 * The version number as a string. 
	 */
	private String version;
	
	/**
	 * Construct a new version file.
	 * @param path  a string absolute path to the file
	 */
	public VersionFile(String path) 
	{
		this.path = path;
	}
	
	/**
	 * Retrieve version number.
	 * @return the version field which may be null if this operation fails
	 */
	public String getVersion() 
	{
		if (path == null) {
			System.out.println("getVersion:no version file path specified");
			return null;
		}
		RmaFile f = FileManagerImpl.getFileManager().getFile(path);
		if (f == null) {
			System.out.println("getVersion:failed to find "+path);
			return null;
		}
		if (!f.exists()) {	
			System.out.println("getVersion:failed to fine "+f.getAbsolutePath());
			return null;
		}	
		// Blank lines and lines starting with # or ! are skipped. The first other line, trimmed,
		// becomes the version. Given "#saved", "", and "  1.2 ", the result is "1.2".
		BufferedReader reader = f.getBufferedReader();
		if (reader == null) {
			System.out.println("getVersion:failed to get reader for "+f.getAbsolutePath());
			return null;
		}
		String line;
		try {
			while( (line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				if (!line.startsWith("#") && !line.startsWith("!")) {
					version = line;
					break;
				}
			}
		}
		catch (IOException e) {
			System.out.println(
				"getVersion:IOException reading "+
				f.getAbsolutePath()+
				" Error:"+e);
		}
		finally {
			// The reader is closed whether or not reading succeeded. A failure to close is
			// ignored.
			try {if (reader != null) reader.close();}
			catch (IOException ioe) {};
		}
		// The version field is not reset before reading. When no version line is found or reading
		// fails, the previously held value (possibly null) is returned.
		return version;
	}
	
	/**
	 * Accessor for version field.
	 * Set this field before actually writing file with {@link VersionFile#writeVersionFile}.
	 * @param version  the string to put in the version file
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Write the version field to the version file.
	 * @return true if the file was written
	 */
	public boolean writeVersionFile() { 
		if (path == null) {
			System.out.println("writeVersionFile:no version file path specified");
			return false;
		}
		RmaFile f = FileManagerImpl.getFileManager().getFile(path);
		if (f == null) {
			System.out.println("writeVersionFile:failed to find "+path);
			return false;
		}
		if (!f.canWrite()) {
			System.out.println("writeVersionFile:can't write to "+f.getAbsolutePath());
			return false;
		}
		BufferedWriter writer = f.getBufferedWriter();
		if (writer == null) {
			System.out.println("writeVersionFile:failed to get writer for "+f.getAbsolutePath());
			return false;
		}
		try {
			// The header line starts with # so that getVersion skips it when the file is read
			// back.
			writer.write("#file saved at "+(new Date()).toString()+" by "+System.getProperty("user.name"));
			writer.newLine();
			writer.write(version);
			writer.newLine();
		} 
		catch (IOException e) {
			System.out.println(
				"writeVersionFile:error writing version file "
				+f.getAbsolutePath()+" Error:"+e);
			return false;
		}
		finally {
			// The writer is closed on both success and failure paths. A close error does not
			// change the returned result.
			try {if (writer != null) writer.close();}
			catch (IOException ioe) {};
		}		
		
		return true;
	}

	
}
