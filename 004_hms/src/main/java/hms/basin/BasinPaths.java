package hms.basin;

import hms.model.data.BasinProxy;

import java.nio.file.Path;

/**
 * Paths of a basin model's files.
 */
public final class BasinPaths {
    private BasinPaths() {
    }

    /**
     * The geometry of a basin model is the SQLite file beside its basin file with the same base
     * name: Two.basin has Two.sqlite.
     * @param basinProxy the basin model
     * @return path of its geometry file
     */
    public static Path getGeometryPath(BasinProxy basinProxy) {
        Path path = basinProxy.getPath();
        String fileName = path.getFileName().toString();
        return path.resolveSibling(fileName.substring(0, fileName.lastIndexOf('.')) + ".sqlite");
    }
}
