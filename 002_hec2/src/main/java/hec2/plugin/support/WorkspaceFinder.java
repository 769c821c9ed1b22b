package hec2.plugin.support;

import com.ixnebex.io.FileManagerImpl;

import hec2.plugin.PluginException;

import java.io.FilenameFilter;
import java.util.List;

import rma.util.RMAIO;

/**
 * Provides a static method to determine the workspace name from directory listing.
 */
public class WorkspaceFinder {

	public static String findWorkspaceFile(String nameRoot, String filePath, FilenameFilter filter)
			throws PluginException {

		List<String> fileList = FileManagerImpl.getFileManager().list(filePath, filter);
		if (fileList.size() == 0) {
			System.out.println("openProject:no workspace files found in " + filePath);
			// An empty listing always fails; the method never returns null.
			throw new PluginException("No project files found");
		}

		//try to match the name against the file name without extension, else use the first file
		String projectFile = null;
		for (int i = 0; i < fileList.size(); i++) {

			// The name is compared without its extension and ignoring case. For example "Basin"
			// matches "basin.prj".
			if (nameRoot.equalsIgnoreCase(RMAIO.getFileNameNoExtension(fileList.get(i)))) {
				projectFile = fileList.get(i);
				break;
			}
		}

		if (projectFile == null) {
			// With no match, the first file in listing order is used.
			projectFile = fileList.get(0);
		}

		// Backslashes become forward slashes, so "C:\a\b.prj" becomes "C:/a/b.prj".
		String workspacePath = projectFile.replace('\\', "/".charAt(0));
		return workspacePath;
	}

}
