package hms.model.basin.discretization;

/**
 * The discretization of a subbasin: the method and the file that holds the cells, if any.
 */
public class BasinSpec {
    private final DiscretizationMethod _method;
    private final String _filePath;

    /**
     * @param method how the subbasin is divided
     * @param filePath the geometry file of the cells; null or empty when there is none
     */
    public BasinSpec(DiscretizationMethod method, String filePath) {
        _method = method;
        _filePath = filePath;
    }

    public DiscretizationMethod getMethod() {
        return _method;
    }

    /**
     * @return the geometry file of the cells; null or empty when there is none
     */
    public String getFilePath() {
        return _filePath;
    }
}
