package hms.model;

/**
 * Aborts a model operation. Unchecked, so it may be thrown from inside lambdas.
 */
public class ModelException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ModelException() {
        super();
    }

    /**
     * @param message what went wrong
     */
    public ModelException(String message) {
        super(message);
    }
}
