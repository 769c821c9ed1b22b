package hms.geo.reach.store;

/**
 * Builds a {@link ReachReader}.
 */
public class ReachReaderBuilder {
    String featuresPath;

    ReachReaderBuilder() {
    }

    /**
     * @param featuresPath the SQLite features file
     * @return the builder
     */
    public ReachReaderBuilder setFeaturesPath(String featuresPath) {
        this.featuresPath = featuresPath;
        return this;
    }

    /**
     * @throws IllegalArgumentException when the path is null (an empty path reads no reaches)
     */
    public ReachReader build() {
        if (featuresPath == null) {
            throw new IllegalArgumentException("Path to features must be provided");
        }
        return new ReachReader(this);
    }
}
