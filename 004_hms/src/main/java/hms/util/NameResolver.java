package hms.util;

import java.io.File;

/**
 * Names of new files that do not overwrite existing ones.
 */
public final class NameResolver {
    private NameResolver() {
    }

    /**
     * The path itself when no file is there, otherwise the first free path with "_1", "_2" ...
     * before the extension. For example "dir/valley.hdf", when taken, gives "dir/valley_1.hdf".
     * @param path wanted path
     * @return a path where no file exists
     */
    public static String uniquePath(String path) {
        if (!new File(path).exists()) {
            return path;
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
        int dot = path.lastIndexOf('.');
        String base = dot > slash ? path.substring(0, dot) : path;
        String extension = dot > slash ? path.substring(dot) : "";
        int n = 1;
        while (new File(base + "_" + n + extension).exists()) {
            n++;
        }
        return base + "_" + n + extension;
    }
}
