package hms.model.data;

/**
 * Length limits of data names.
 */
public enum NameLength {
    /** The longest name a gage or table may have. */
    MAXIMUM(64);

    private final int _length;

    NameLength(int length) {
        _length = length;
    }

    /**
     * @return the number of characters
     */
    public int getLength() {
        return _length;
    }
}
