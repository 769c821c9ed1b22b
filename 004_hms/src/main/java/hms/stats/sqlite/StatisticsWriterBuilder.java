/*
 * Checks that a database path and a statistics list are given, then picks a writer by file
 * extension.
 */
package hms.stats.sqlite;

import java.util.List;

public class StatisticsWriterBuilder {
    String databasePath;

    List basinStatistics;

    public StatisticsWriterBuilder setDatabasePath(String filePath) {
        this.databasePath = filePath;
        return this;
    }

    public StatisticsWriterBuilder setBasinStatistics(List values) {
        this.basinStatistics = values;
        return this;
    }

    public StatisticsWriter build() {
        if (databasePath == null) {
            throw new IllegalArgumentException("Target database must be provided");
        }
        if (basinStatistics == null) {
            throw new IllegalArgumentException("Basin statistics must be provided");
        }
        // matches needs the whole path to end in ".sqlite", case-sensitive: "run.sqlite" builds a
        // SqliteStatisticsWriter, while "run.SQLITE" or "run.db" throws IllegalStateException; an
        // empty list passes, and only null is refused.
        if (databasePath.matches(".*\\.sqlite")) {
            return new SqliteStatisticsWriter(this);
        }
        throw new IllegalStateException("Destination file format not supported");
    }
}
