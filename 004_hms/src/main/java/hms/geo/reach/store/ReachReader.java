package hms.geo.reach.store;

import hms.a.reach.Reach;
import hms.a.reach.ReachLength;
import hms.a.reach.ReachRelief;
import hms.a.reach.ReachSinuosity;
import hms.a.reach.ReachSlope;
import hms.geo.UnitLookup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.measure.Unit;

import org.sqlite.SQLiteConfig;

import tech.units.indriya.AbstractUnit;
import tech.units.indriya.unit.Units;

/**
 * Reads the reach parameters that {@link ReachWriter} stored in the SQLite features file.
 */
public class ReachReader {

    private final String featuresPath;

    ReachReader(ReachReaderBuilder builder) {
        this.featuresPath = builder.featuresPath;
    }

    public static ReachReaderBuilder builder() {
        return new ReachReaderBuilder();
    }

    /**
     * Reads the stored reaches, in the order stored. A unit system is restored when it is the one
     * of indriya's Units (SI), otherwise it stays null.
     *
     * @return a {@code List} of {@code Reach}; empty when the file or the table does not exist
     * @throws IllegalStateException when the file cannot be read
     */
    public List read() {
        List reaches = new ArrayList();
        if (!Files.isRegularFile(Paths.get(featuresPath))) {
            return reaches;
        }
        SQLiteConfig config = new SQLiteConfig();
        config.setReadOnly(true);
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + featuresPath, config.toProperties())) {
            try (PreparedStatement statement = connection.prepareStatement(
                    "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?")) {
                statement.setString(1, ReachWriter.TABLE);
                try (ResultSet rs = statement.executeQuery()) {
                    if (!rs.next() || rs.getInt(1) == 0) {
                        return reaches;
                    }
                }
            }
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + ReachWriter.TABLE);
                    ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    String system = rs.getString("unit_system");
                    reaches.add(Reach.builder()
                            .setFid(rs.getLong("fid"))
                            .setName(rs.getString("name"))
                            .setLength(ReachLength.create(value(rs, "length"), unit(rs, "length")))
                            .setSlope(ReachSlope.create(value(rs, "slope"), unit(rs, "slope")))
                            .setRelief(ReachRelief.create(value(rs, "relief"), unit(rs, "relief")))
                            .setSinuosity(ReachSinuosity.create(value(rs, "sinuosity"), unit(rs, "sinuosity")))
                            .setUnits(Units.getInstance().getName().equals(system) ? Units.getInstance() : null)
                            .build());
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read the reach parameters of " + featuresPath, e);
        }
        return reaches;
    }

    /** A stored value; NaN, which SQLite stores as NULL, for NULL. */
    private static double value(ResultSet rs, String column) throws SQLException {
        double value = rs.getDouble(column);
        return rs.wasNull() ? Double.NaN : value;
    }

    /** A stored unit: a length unit by its symbol, or the dimensionless one. */
    private static Unit unit(ResultSet rs, String column) throws SQLException {
        String symbol = rs.getString(column + "_unit");
        if (symbol == null || symbol.isEmpty() || symbol.equals(String.valueOf(AbstractUnit.ONE))) {
            return AbstractUnit.ONE;
        }
        return UnitLookup.lookup(symbol);
    }
}
