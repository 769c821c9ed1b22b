package hms.geo.reach.store;

import hms.a.reach.Metric;
import hms.a.reach.Reach;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Writes reach parameters as the table {@value #TABLE} of the SQLite features file, replacing the
 * table's former rows. One row a reach: fid, name, each parameter's value and unit (columns length
 * and length_unit, slope, relief, sinuosity) and the name of the reach's system of units.
 */
public class ReachWriter {

    static final String TABLE = "reach_parameters";

    /** Column stems in the order of {@link #metrics(Reach)}. */
    static final String[] COLUMNS = {"length", "slope", "relief", "sinuosity"};

    private final String featuresPath;
    private final List reaches;

    ReachWriter(ReachWriterBuilder builder) {
        this.featuresPath = builder.featuresPath;
        this.reaches = builder.reaches;
    }

    public static ReachWriterBuilder builder() {
        return new ReachWriterBuilder();
    }

    /**
     * Replaces the stored reaches by the given ones, in one transaction.
     *
     * @throws IllegalStateException when the file cannot be written
     */
    public void write() {
        StringBuilder create = new StringBuilder("CREATE TABLE " + TABLE + " (fid INTEGER, name TEXT");
        StringBuilder insert = new StringBuilder("INSERT INTO " + TABLE + " VALUES (?, ?");
        for (String column : COLUMNS) {
            create.append(", ").append(column).append(" REAL, ").append(column).append("_unit TEXT");
            insert.append(", ?, ?");
        }
        create.append(", unit_system TEXT)");
        insert.append(", ?)");

        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + featuresPath)) {
            connection.setAutoCommit(false);
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate("DROP TABLE IF EXISTS " + TABLE);
                statement.executeUpdate(create.toString());
            }
            try (PreparedStatement statement = connection.prepareStatement(insert.toString())) {
                for (Reach reach : (List<Reach>) reaches) {
                    statement.setLong(1, reach.getFid());
                    statement.setString(2, reach.getName());
                    int parameter = 3;
                    for (Metric metric : metrics(reach)) {
                        statement.setDouble(parameter++, metric.value());
                        statement.setString(parameter++, String.valueOf(metric.unit()));
                    }
                    statement.setString(parameter, reach.getUnits() == null ? null : reach.getUnits().getName());
                    statement.addBatch();
                }
                statement.executeBatch();
            }
            connection.commit();
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot write the reach parameters to " + featuresPath, e);
        }
    }

    private static Metric[] metrics(Reach reach) {
        return new Metric[] {reach.getLength(), reach.getSlope(), reach.getRelief(), reach.getSinuosity()};
    }
}
