/*
 * Builds the linear reservoir table over a LinearReservoirTableModel made from the project
 * settings, then finds columns by their localized headers to attach renderers and editors. The
 * subbasin column is centred. Every other column first gets a right-aligned text editor and
 * renderer, and afterwards the layer, initial type and step columns have that editor replaced by a
 * combo box or a spinner. Unit system 1 picks the _EN flow and rate headers and other values pick
 * the _SI ones, matching the choice the model makes for its column names.
 */
package hms.gui.routing.table;

import hms.Messages;
import hms.gui.TableStyler;
import hms.gui.components.SteppedSpinnerEditor;
import hms.gui.components.ComboBoxEditor;
import hms.gui.components.table.CellEditorAdapter;
import hms.gui.components.table.CenteredEditorField;
import hms.gui.components.table.CenteredRenderer;
import hms.gui.components.table.SpinnerEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * Creates a table for specifying/editing Linear Reservoir parameters.
 */

@SuppressWarnings("serial")
public class LinearReservoirPanel extends TablePanel {


    private static final Logger LOGGER = Logger.getLogger(LinearReservoirPanel.class.getName());
    /**
     * Instantiates the table.
     * @param projectSettings the unit system and the rows ({@link LinearReservoirRow}) to show
     */
    public LinearReservoirPanel(ProjectSettings projectSettings) {
        // The model, made from the settings' unit system and rows, must be set first, because every
        // lookup below finds columns by its header text.
        super(projectSettings);
        this.setModel(new LinearReservoirTableModel(projectSettings));

        // Only the subbasin column is centred; its lookup is wrapped so that a missing header is
        // logged rather than stopping construction.
        List<String> firstColumns = new ArrayList<>(Collections.singletonList(Messages.get("Global_LinRes_Subbasin")));
        List<String> secondColumns;
        CenteredRenderer renderer = new CenteredRenderer();
        renderer.setCentered(true);

        // centered subbasin column
        firstColumns.forEach(header -> {
            try {
                this.getColumn(header).setCellRenderer(renderer);
            } catch (IllegalArgumentException exception) {
                LOGGER.log(Level.SEVERE, exception, exception::getMessage);
            }
        });

        // These seventeen headers cover every column except the subbasin, in the model's column
        // order, so each of them first receives the plain right-aligned text editor.
        if (settings.getUnitSystem() == 1) {
            secondColumns = new ArrayList<>(Arrays.asList(
                    Messages.get("Global_LinRes_Layers"),
                    Messages.get("Global_LinRes_InitialType"),
                    Messages.get("Global_LinRes_InitialFlow1_EN"),
                    Messages.get("Global_LinRes_InitialRate1_EN"),
                    Messages.get("Global_LinRes_Fraction1"),
                    Messages.get("Global_LinRes_Coefficient1"),
                    Messages.get("Global_LinRes_Steps1"),
                    Messages.get("Global_LinRes_InitialFlow2_EN"),
                    Messages.get("Global_LinRes_InitialRate2_EN"),
                    Messages.get("Global_LinRes_Fraction2"),
                    Messages.get("Global_LinRes_Coefficient2"),
                    Messages.get("Global_LinRes_Steps2"),
                    Messages.get("Global_LinRes_InitialFlow3_EN"),
                    Messages.get("Global_LinRes_InitialRate3_EN"),
                    Messages.get("Global_LinRes_Fraction3"),
                    Messages.get("Global_LinRes_Coefficient3"),
                    Messages.get("Global_LinRes_Steps3")));
        } else {
            secondColumns = new ArrayList<>(Arrays.asList(
                    Messages.get("Global_LinRes_Layers"),
                    Messages.get("Global_LinRes_InitialType"),
                    Messages.get("Global_LinRes_InitialFlow1_SI"),
                    Messages.get("Global_LinRes_InitialRate1_SI"),
                    Messages.get("Global_LinRes_Fraction1"),
                    Messages.get("Global_LinRes_Coefficient1"),
                    Messages.get("Global_LinRes_Steps1"),
                    Messages.get("Global_LinRes_InitialFlow2_SI"),
                    Messages.get("Global_LinRes_InitialRate2_SI"),
                    Messages.get("Global_LinRes_Fraction2"),
                    Messages.get("Global_LinRes_Coefficient2"),
                    Messages.get("Global_LinRes_Steps2"),
                    Messages.get("Global_LinRes_InitialFlow3_SI"),
                    Messages.get("Global_LinRes_InitialRate3_SI"),
                    Messages.get("Global_LinRes_Fraction3"),
                    Messages.get("Global_LinRes_Coefficient3"),
                    Messages.get("Global_LinRes_Steps3")));
        }
        // One renderer instance serves all seventeen columns.
        CenteredRenderer rightJustifiedRenderer = new CenteredRenderer();

        rightJustifiedRenderer.setCentered(true);
        rightJustifiedRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // right justified with dynamic table column labels
        secondColumns.forEach(header -> {
                    TableColumn column = this.getColumn(header);
                    CenteredEditorField editor = new CenteredEditorField();

                    // Editing text is right-aligned so it lines up with the right-aligned renderer
                    // used for display.
                    editor.setHorizontalAlignment(SwingConstants.RIGHT);
                    column.setCellEditor(new CellEditorAdapter(editor));
                    column.setCellRenderer(rightJustifiedRenderer);
                }
        );

        TableStyler.style(this);

        // initial type choices
        String[] initialTypes = {Messages.get("Global_LinRes_InitialType_Flow"), Messages.get("Global_LinRes_InitialType_Rate")};
        // The combo offers two localized choices, flow and rate; the chosen string is what the
        // model's setValueAt stores as the row's initial type.
        ComboBoxEditor comboBoxEditor = new ComboBoxEditor();

        comboBoxEditor.setModel(new DefaultComboBoxModel<>(initialTypes));
        // Setting a column's cell editor again replaces the text editor it got in the loop above,
        // so these assignments must come after that loop.
        this.getColumn(Messages.get("Global_LinRes_InitialType")).setCellEditor(new CellEditorAdapter(comboBoxEditor));

        // spinner editors for layer count and steps
        SpinnerEditor layerEditor = new SpinnerEditor(new SpinnerNumberModel(1, 1, 3, 1));

        // The spinner allows 1 to 3 layers in steps of 1, starting at 1, which matches the one-,
        // two- and three-layer cases in the model's isCellEditable; the model's setValueAt casts
        // this column's value to Integer.
        this.getColumn(Messages.get("Global_LinRes_Layers")).setCellEditor(new CellEditorAdapter(layerEditor));

        // Each layer's step count is limited to 1 through 99, starting at 1; the three step
        // columns get separate editor instances, and the model casts their values to Integer.
        SteppedSpinnerEditor steps1Editor = new SteppedSpinnerEditor(new SpinnerNumberModel(1, 1, 99, 1));

        this.getColumn(Messages.get("Global_LinRes_Steps1")).setCellEditor(new CellEditorAdapter(steps1Editor));

        SteppedSpinnerEditor steps2Editor = new SteppedSpinnerEditor(new SpinnerNumberModel(1, 1, 99, 1));

        this.getColumn(Messages.get("Global_LinRes_Steps2")).setCellEditor(new CellEditorAdapter(steps2Editor));

        SteppedSpinnerEditor steps3Editor = new SteppedSpinnerEditor(new SpinnerNumberModel(1, 1, 99, 1));

        this.getColumn(Messages.get("Global_LinRes_Steps3")).setCellEditor(new CellEditorAdapter(steps3Editor));

    }


}
