package hms.geo.reach.store;

import java.util.List;

/**
 * Builds a {@link ReachWriter}.
 */
public class ReachWriterBuilder {
    String featuresPath;
    List reaches;

    ReachWriterBuilder() {
    }

    /**
     * @param featuresPath the SQLite features file
     * @return the builder
     */
    public ReachWriterBuilder setFeaturesPath(String featuresPath) {
        this.featuresPath = featuresPath;
        return this;
    }

    /**
     * @param reaches a {@code List} of {@code hms.a.reach.Reach}
     * @return the builder
     */
    public ReachWriterBuilder setReaches(List reaches) {
        this.reaches = reaches;
        return this;
    }

    /**
     * @throws IllegalArgumentException when the path or the reaches are missing
     */
    public ReachWriter build() {
        if (featuresPath == null || featuresPath.isEmpty()) {
            throw new IllegalArgumentException("Path to features must be provided");
        }
        if (reaches == null) {
            throw new IllegalArgumentException("Reaches must be provided");
        }
        return new ReachWriter(this);
    }
}
