/*
 * Builds the Clark routing table by filling a ClarkTableModel with the given basins and
 * parameters, then finds each column by its localized header to attach renderers and editors. The
 * flow length and slope headers carry US or SI unit labels, chosen by the unit system. These
 * labels must match the ones the model builds for the same setting, because columns are found by
 * their text. The subbasin and time-area columns are centred, the three numeric columns get
 * right-aligned text editors, and the time-area method and curve columns get their own editors.
 */
package hms.gui.routing.table;

import hms.Messages;
import hms.gui.TableStyler;
import hms.gui.editors.TimeAreaComboEditor;
import hms.gui.editors.TimeAreaCurveEditor;
import hms.gui.components.table.CellEditorAdapter;
import hms.gui.components.table.CenteredEditorField;
import hms.gui.components.table.CenteredRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * Creates a table for specifying/editing Clark parameters.
 *
 */
public class ClarkPanel extends TablePanel {
    private static final Logger LOGGER = Logger.getLogger(ClarkPanel.class.getName());
    /**
     * The Time area curve editor.
     */
    TimeAreaCurveEditor timeAreaCurveEditor;
    /**
     * Instantiates the table.
     * @param params the settings
     */
    public ClarkPanel(ClarkPanelParams params) {
        super(params);
        // The model must be set before any getColumn call, because every lookup below finds a
        // column by the header text that this model supplies.
        this.setModel(ClarkTableModel.newModelBuilder()
                .withBasins(params.basins)
                .withParameters(params.parameters)
                .build());
        this.setName(Messages.get("Global_Clark_Tab_Maricopa"));

        List<String> firstColumns = new ArrayList<>(Arrays.asList(
                Messages.get("Global_Clark_Subbasin"),
                Messages.get("Global_Clark_TimeArea"),
                Messages.get("Global_Clark_TimeAreaCurve")));
        List<String> secondColumns;
        CenteredRenderer renderer = new CenteredRenderer();
        renderer.setCentered(true);

        // centered columns without unit-specific labels
        firstColumns.forEach(header -> {
            // A header with no matching column is logged and skipped here, so the rest of the
            // constructor still runs.
            try {
                this.getColumn(header).setCellRenderer(renderer);
            } catch (IllegalArgumentException exception) {
                LOGGER.log(Level.SEVERE, exception, exception::getMessage);
            }
        });

        // Unit system 1 selects the US-labelled flow length and slope headers, and any other value
        // selects the SI ones; ClarkTableModel makes the same choice, so both sides produce
        // identical header text.
        if (settings.getUnitSystem() == 1) {
            secondColumns = new ArrayList<>(Arrays.asList(
                    Messages.get("Global_Clark_FlowLength_US"),
                    Messages.get("Global_Clark_FlowSlope_US"),
                    Messages.get("Global_Clark_Resistance")));
        } else {
            secondColumns = new ArrayList<>(Arrays.asList(
                    Messages.get("Global_Clark_FlowLength_SI"),
                    Messages.get("Global_Clark_FlowSlope_SI"),
                    Messages.get("Global_Clark_Resistance")));
        }
        CenteredRenderer rightJustifiedRenderer = new CenteredRenderer();
        rightJustifiedRenderer.setCentered(true);
        rightJustifiedRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // right justified with dynamic table column label units
        secondColumns.forEach(header -> {
                    // All three columns share one right-aligned renderer, but each column gets its
                    // own editor field.
                    TableColumn column = this.getColumn(header);
                    CenteredEditorField editor = new CenteredEditorField();

                    editor.setHorizontalAlignment(SwingConstants.RIGHT);
                    column.setCellEditor(new CellEditorAdapter(editor));
                    column.setCellRenderer(rightJustifiedRenderer);
                }
        );

        TableStyler.style(this);

        // The time-area method column takes its value from a combo editor; in ClarkTableModel the
        // curve column is editable only while the chosen method is not DEFAULT.
        this.getColumn(Messages.get("Global_Clark_TimeArea")).setCellEditor(new CellEditorAdapter(new TimeAreaComboEditor()));

        // Unlike the other editors, the curve editor is kept in a field, so it stays reachable
        // after construction.
        timeAreaCurveEditor = new TimeAreaCurveEditor();
        this.getColumn(Messages.get("Global_Clark_TimeAreaCurve")).setCellEditor(new CellEditorAdapter(timeAreaCurveEditor));
    }

    /**
     * New builder for settings
     * @return a builder
     */
    public static ClarkPanelParams newSettings() {
        // Each call returns a new, separate params object.
        return new ClarkPanelParams();
    }


}
