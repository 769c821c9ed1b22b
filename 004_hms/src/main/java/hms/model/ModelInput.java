package hms.model;

/**
 * The run-wide input a basin model is built from: the settings every model of the run starts
 * with.
 */
public class ModelInput {
    private final int _defaultNumberOfCores;

    /**
     * The default core count is the number of processors available to this program.
     */
    public ModelInput() {
        this(Runtime.getRuntime().availableProcessors());
    }

    /**
     * @param defaultNumberOfCores the core count a new model starts with
     */
    public ModelInput(int defaultNumberOfCores) {
        _defaultNumberOfCores = defaultNumberOfCores;
    }

    /**
     * @return the core count a new model starts with
     */
    public int getDefaultNumberOfCores() {
        return _defaultNumberOfCores;
    }
}
