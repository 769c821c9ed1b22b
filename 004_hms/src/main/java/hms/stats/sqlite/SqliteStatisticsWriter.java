/*
 * Writes a list of subbasin records to one SQLite table that is rebuilt on each write. write()
 * builds both the CREATE and the INSERT statement from COLUMNS, then binds each record's metrics,
 * in the fixed order of metrics(), to the insert's placeholders by position. The file path and the
 * records come from the inherited fields databasePath and basinStatistics.
 */
package hms.stats.sqlite;

import hms.a.reach.Metric;
import hms.a.reach.SubbasinRecord;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Writes the subbasin records as the table basin_statistics of the SQLite file at the database
 * path, replacing the table's former rows. One row a record: fid, name, then each metric's
 * value and unit (columns longest_flowpath_length and longest_flowpath_length_unit, ...).
 */
class SqliteStatisticsWriter extends StatisticsWriter {

    static final String TABLE = "basin_statistics";

    /**
     * Column stems in the order of the record's metrics in {@link #metrics(SubbasinRecord)}.
     */
    static final String[] COLUMNS = {
        "longest_flowpath_length", "longest_flowpath_slope",
        "centroidal_flowpath_length", "centroidal_flowpath_slope",
        "ten_eighty_five_flowpath_length", "ten_eighty_five_flowpath_slope",
        "basin_relief", "relief_ratio", "basin_slope", "elongation_ratio", "drainage_density"
    };

    SqliteStatisticsWriter(StatisticsWriterBuilder builder) {
        super(builder);
    }

    @Override
    public void write() {
        // Both statements grow in the same loop, so the column and placeholder counts match: 2 + 2
        // × 11 = 24 of each.
        final StringBuilder create = new StringBuilder("CREATE TABLE " + TABLE + " (fid INTEGER PRIMARY KEY, name TEXT");
        final StringBuilder insert = new StringBuilder("INSERT INTO " + TABLE + " VALUES (?, ?");
        for (String column : COLUMNS) {
            create.append(", ").append(column).append(" REAL, ").append(column).append("_unit TEXT");
            insert.append(", ?, ?");
        }
        create.append(')');
        insert.append(')');

        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + databasePath)) {
            // With auto-commit off, the drop, the create and every insert form one transaction,
            // and nothing is committed when an SQLException is thrown before commit().
            connection.setAutoCommit(false);
            try (Statement statement = connection.createStatement()) {
                // Dropping first replaces the former rows and any former column layout with the
                // one COLUMNS gives.
                statement.executeUpdate("DROP TABLE IF EXISTS " + TABLE);
                statement.executeUpdate(create.toString());
            }
            try (PreparedStatement statement = connection.prepareStatement(insert.toString())) {
                for (SubbasinRecord record : (List<SubbasinRecord>) basinStatistics) {
                    statement.setLong(1, record.getFid());
                    statement.setString(2, record.getName());
                    // Metric k (counted from 0) binds its value at 3 + 2k and its unit at 4 + 2k,
                    // so the last of the eleven takes 23 and 24.
                    int parameter = 3;
                    for (Metric metric : metrics(record)) {
                        statement.setDouble(parameter++, metric.value());
                        statement.setString(parameter++, String.valueOf(metric.unit()));
                    }
                    statement.addBatch();
                }
                statement.executeBatch();
            }
            connection.commit();
        } catch (SQLException e) {
            // Callers get an unchecked exception naming the file, with the SQL error as its cause.
            throw new IllegalStateException("Cannot write the basin statistics to " + databasePath, e);
        }
    }

    /**
     * Must hold as many metrics as COLUMNS has stems, in the same order, because the insert binds
     * them by position alone.
     */
    private static Metric[] metrics(SubbasinRecord record) {
        return new Metric[] {
            record.getFlowpathLength(), record.getFlowpathSlope(),
            record.getCentroidalFlowpathLength(), record.getCentroidalFlowpathSlope(),
            record.getTenEightyFiveFlowpathLength(), record.getTenEightyFiveFlowpathSlope(),
            record.getBasinRelief(), record.getReliefRatio(), record.getBasinSlope(),
            record.getDrainageMetrics(), record.getDrainageDensity()
        };
    }
}
