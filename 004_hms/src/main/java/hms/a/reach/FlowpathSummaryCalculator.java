package hms.a.reach;

import static hms.geo.UnitLookup.parseUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.measure.Unit;
import javax.measure.quantity.Dimensionless;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;

import hms.geo.flow.FlowLengthCalculator;
import hms.model.data.grid.GridDefinition;

/**
 * Traces the longest flowpath inside the mask: from the mask cell with the greatest flow length
 * down the flow directions to the last cell inside the mask. The vertices are the cell centres
 * with the cell elevation as Z, ordered from the outlet up.
 */
public class FlowpathSummaryCalculator {
    private final GridDefinition grid;
    private final double[] elevations;
    private final byte[] flowDirection;
    private final byte[] mask;

    FlowpathSummaryCalculator(FlowpathSummaryCalculatorBuilder builder) {
        this.grid = builder.grid;
        this.elevations = builder.elevations;
        this.flowDirection = builder.flowDirection;
        this.mask = builder.mask;
    }

    public static FlowpathSummaryCalculatorBuilder builder() {
        return new FlowpathSummaryCalculatorBuilder();
    }

    public FlowpathSummary calculate() {
        final int columns = grid.getColumns();
        final int rows = grid.getRows();
        final double[] flowLengths = FlowLengthCalculator.builder()
                .mask(mask)
                .flowDirection(flowDirection)
                .cellWidth(grid.getCellWidth())
                .cellHeight(grid.getCellHeight())
                .columns(columns)
                .build()
                .calculate();

        // The most remote mask cell; ties keep the lowest index, as in ReliefCalculator.
        int farthest = -1;
        for (int i = 0; i < mask.length; i++) {
            if (mask[i] != 0 && (farthest == -1 || flowLengths[i] > flowLengths[farthest])) {
                farthest = i;
            }
        }
        if (farthest == -1) {
            throw new IllegalStateException("The mask holds no cell");
        }

        // Follows the flow directions while the next cell lies in the mask. The step count is
        // bounded by the cell count, so cycling directions end the trace instead of looping.
        final List<Coordinate> coordinates = new ArrayList<>();
        int cell = farthest;
        for (int steps = 0; cell != -1 && steps < mask.length; steps++) {
            coordinates.add(centre(cell, columns));
            final int next = downstreamIndex(cell, columns, rows);
            cell = next != -1 && mask[next] != 0 ? next : -1;
        }
        Collections.reverse(coordinates);
        if (coordinates.size() == 1) {
            // A one-cell path becomes a zero-length line, as a line needs two vertices.
            coordinates.add(coordinates.get(0).copy());
        }

        final LineString flowpath = new GeometryFactory().createLineString(coordinates.toArray(new Coordinate[0]));
        final double length = flowpath.getLength();
        final double drop = Math.abs(coordinates.get(coordinates.size() - 1).getZ() - coordinates.get(0).getZ());
        final Unit unit = parseUnit(grid.getUnits());
        return new FlowpathSummary(flowpath, grid.getUnits(),
                FlowpathLengthQuantity.create(length, unit),
                FlowpathSlopeQuantity.create(length == 0 ? 0 : drop / length,
                        unit.divide(unit).asType(Dimensionless.class)));
    }

    /**
     * Cell centre with its elevation. The origin is the grid's top-left corner with a signed
     * (usually negative) cell height, as in CentroidElevation.
     */
    private Coordinate centre(int index, int columns) {
        final int row = index / columns;
        final int column = index % columns;
        return new Coordinate(grid.getMinX() + (column + 0.5) * grid.getCellWidth(),
                grid.getMinY() + (row + 0.5) * grid.getCellHeight(), elevations[index]);
    }

    /**
     * Codes 1 to 8 run right, top-right, top, top-left, left, bottom-left, bottom, bottom-right.
     * Any other code, or a step off the grid, gives -1.
     */
    private int downstreamIndex(int index, int columns, int rows) {
        int row = index / columns;
        int column = index % columns;
        switch (flowDirection[index]) {
            case 1: column++; break;
            case 2: row--; column++; break;
            case 3: row--; break;
            case 4: row--; column--; break;
            case 5: column--; break;
            case 6: row++; column--; break;
            case 7: row++; break;
            case 8: row++; column++; break;
            default: return -1;
        }
        if (row < 0 || row >= rows || column < 0 || column >= columns) {
            return -1;
        }
        return row * columns + column;
    }
}
