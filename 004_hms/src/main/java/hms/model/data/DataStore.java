package hms.model.data;

/**
 * The model's directory: the project directory that holds the basin model files and their
 * geometry files. It is the working directory until {@link #setModelPath(String)} is called.
 */
public final class DataStore {
    private static String _modelPath = System.getProperty("user.dir");

    private DataStore() {
    }

    /**
     * @return the project directory
     */
    public static synchronized String getModelPath() {
        return _modelPath;
    }

    /**
     * @param modelPath the project directory
     */
    public static synchronized void setModelPath(String modelPath) {
        _modelPath = modelPath;
    }
}
