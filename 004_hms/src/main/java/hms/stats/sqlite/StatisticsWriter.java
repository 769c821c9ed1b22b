/*
 * Base for writers that store a list of basin statistics in a database file; the static block runs
 * LibraryLoader.load once, when the class is first initialised, before any writer exists.
 */
package hms.stats.sqlite;

import hms.LibraryLoader;

import java.util.List;

public abstract class StatisticsWriter {
    String databasePath;

    List basinStatistics;

    static {
        LibraryLoader.load();
    }

    public StatisticsWriter(StatisticsWriterBuilder builder) {
        databasePath = builder.databasePath;
        basinStatistics = builder.basinStatistics;
    }

    public static StatisticsWriterBuilder builder() {
        return new StatisticsWriterBuilder();
    }

    public abstract void write();
}
