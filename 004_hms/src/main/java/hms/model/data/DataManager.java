package hms.model.data;

import hms.model.ModelException;
import hms.util.FilePaths;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The project's data: its basin models, found as files &lt;name&gt;.basin (name through
 * {@link FilePaths#normalize(String)}) in {@link DataStore#getModelPath()}, and its time-series
 * gages and paired-data tables, kept in memory.
 */
public final class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    private final TimeSeriesStore _timeSeriesStore = new TimeSeriesStore();
    private final PairedDataManager _pairedDataManager = new PairedDataManager();
    private final Map<Path, BasinProxy> _basinProxies = new HashMap<>();

    private DataManager() {
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public static TimeSeriesStore getTimeSeriesStore() {
        return INSTANCE._timeSeriesStore;
    }

    public static PairedDataManager getPairedDataManager() {
        return INSTANCE._pairedDataManager;
    }

    /**
     * @param basinName basin model name
     * @return the proxy of the project's basin model of that name; the same one while its file stays
     * @throws ModelException when the project has no such basin model
     */
    public synchronized BasinProxy getBasinProxy(String basinName) {
        Path path = Paths.get(DataStore.getModelPath(), FilePaths.normalize(basinName + ".basin"));
        if (!Files.isRegularFile(path)) {
            throw new ModelException("Basin model \"" + basinName + "\" not found: " + path);
        }
        return _basinProxies.computeIfAbsent(path, p -> new BasinProxy(basinName, p));
    }
}
