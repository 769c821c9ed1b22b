package hms.util;

import java.nio.file.Paths;

/**
 * File-name helpers of the model's files.
 */
public final class FilePaths {
    private FilePaths() {
    }

    /**
     * Makes a file name of a model name: every character other than a letter, a digit, '.', '-'
     * and '_' becomes '_'. For example "Upper Creek.hdf" gives "Upper_Creek.hdf".
     * @param fileName file name, may hold spaces or separators
     * @return the normalized name
     */
    public static String normalize(String fileName) {
        return fileName.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * @param directory directory path
     * @param fileName file name within it
     * @return the joined path
     */
    public static String combine(String directory, String fileName) {
        return Paths.get(directory, fileName).toString();
    }
}
