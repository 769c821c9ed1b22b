package hec.appInterface;

/**
 * Stand-in for hec.appInterface.FileOpener (served nowhere): the marker type under which the
 * program hands out its file access (a local or remote com.ixnebex.io.FileManager).
 */
public interface FileOpener {
}
