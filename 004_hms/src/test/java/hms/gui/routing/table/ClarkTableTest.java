/*
 * Tests ClarkPanel's table model and the example's clark window. The first test builds a panel
 * over two subbasins on the Swing event thread, edits a row through the TableModel, and checks
 * what apply writes back to the subbasin. It also checks how the time-area method column unlocks
 * or clears the curve column. The second test runs the example, captures System.out, and drives a
 * cell editor and the Apply button on the event thread.
 */
package hms.gui.routing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import examples.hms.HmsExample;
import hms.Messages;
import hms.model.basin.BasinElement;
import hms.model.basin.diffusion.BasinElement2;
import hms.model.basin.diffusion.ClarkParameter;
import hms.model.basin.diffusion.TimeAreaMethod;

import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/**
 * Editing a row of the Clark table and applying it to the subbasin.
 */
class ClarkTableTest {
    @Test
    void editRowAndApply() throws Exception {
        BasinElement2 north = new BasinElement2(new BasinElement("North", "Outlet", true));
        BasinElement2 south = new BasinElement2(new BasinElement("South", "Outlet", true));
        List<BasinElement2> basins = Arrays.asList(north, south);
        // A one-element array lets the lambda run by invokeAndWait hand the panel back to the test
        // thread.
        ClarkPanel[] panel = new ClarkPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new ClarkPanel(ClarkPanel.newSettings().withBasins(basins)
                .withParameters(Collections.singletonMap(ClarkParameter.RESISTANCE_COEFFICIENT.getKey(), "0.04"))));
        TableModel model = panel[0].getModel();
        assertEquals(2, model.getRowCount());
        assertEquals(Messages.get("Global_Clark_FlowLength_US"), model.getColumnName(1));
        assertEquals("South", model.getValueAt(1, 0));
        // the parameter given for every row reaches every subbasin
        assertEquals(0.04, south.getResistanceCoefficient(), 1e-12);

        // Columns 1 to 3 take text. "x" in column 3 is not a number, yet the cell is still marked
        // as modified.
        model.setValueAt("3.5", 0, 1);
        model.setValueAt("12", 0, 2);
        model.setValueAt("x", 0, 3);
        assertTrue(((RoutingTableModel) model).isModified(0, 3));
        // The name column is never editable, and the curve column stays locked while the method is
        // not SPECIFIED.
        assertFalse(model.isCellEditable(0, 0));
        assertFalse(model.isCellEditable(0, 5));

        model.setValueAt(TimeAreaMethod.SPECIFIED.toString(), 0, 4);
        assertTrue(model.isCellEditable(0, 5));
        // Choosing SPECIFIED fills the curve cell with the row's subbasin name.
        assertEquals("North", model.getValueAt(0, 5));
        model.setValueAt("Urban curve", 0, 5);

        ((RoutingTableModel) model).apply();
        // After apply, the typed length and slope are on the subbasin.
        assertEquals(3.5, north.getFlowPathLength(), 1e-12);
        assertEquals(12.0, north.getFlowPathSlope(), 1e-12);
        assertFalse(((RoutingTableModel) model).isModified(0, 2)); // "12" is written as 12.0
        // invalid text is blanked and the subbasin keeps its value
        assertEquals("", model.getValueAt(0, 3));
        // The resistance coefficient keeps the 0.04 given in the settings.
        assertEquals(0.04, north.getResistanceCoefficient(), 1e-12);
        assertEquals(TimeAreaMethod.SPECIFIED, north.getTimeAreaMethod());
        assertEquals("Urban curve", north.getTimeAreaCurve());
        // Applying clears the modified mark on the curve cell.
        assertFalse(((RoutingTableModel) model).isModified(0, 5));

        // back to DEFAULT clears and locks the curve
        model.setValueAt(TimeAreaMethod.DEFAULT.toString(), 0, 4);
        // Switching back to DEFAULT empties the curve cell and locks it again.
        assertEquals("", model.getValueAt(0, 5));
        assertFalse(model.isCellEditable(0, 5));
    }

    /** The example's clark window: Apply takes a value still being typed, and Enter ends a curve edit. */
    @Test
    void exampleApplyTakesTheOpenEditAndEnterEndsACurveEdit() throws Exception {
        // Prints from the example go into a buffer until System.out is restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            HmsExample.main(new String[] {"clark"});
            SwingUtilities.invokeAndWait(() -> {
                // The example's window is found among displayable frames by its title.
                Frame frame = Arrays.stream(Frame.getFrames()).filter(Frame::isDisplayable)
                        .filter(f -> f.getTitle().equals(Messages.get("Global_Clark_Tab_Maricopa"))).findFirst().get();
                Container content = ((JFrame) frame).getContentPane();
                // Component 0 is the scroll pane around the table, and component 1 is the Apply
                // button.
                ClarkPanel table = (ClarkPanel) ((JScrollPane) content.getComponent(0)).getViewport().getView();
                // The edit is left open when Apply is clicked, so the printed length of 9.0 shows
                // that Apply takes it.
                table.editCellAt(1, 1);
                ((JTextField) table.getEditorComponent()).setText("9");
                ((JButton) content.getComponent(1)).doClick();
                assertTrue(printed.toString().contains("Middle   length 9.0"), printed.toString());

                table.getModel().setValueAt(TimeAreaMethod.SPECIFIED.toString(), 1, 4);
                table.editCellAt(1, 5);
                // The curve column's editor is a combo box; its text field receives the typed
                // text.
                JTextField curve = (JTextField) ((JComboBox<?>) table.getEditorComponent()).getEditor().getEditorComponent();
                curve.setText("Urban");
                // Firing the field's action stands for Enter; it must end the edit and store the
                // text.
                curve.postActionEvent(); // Enter
                assertFalse(table.isEditing());
                assertEquals("Urban", table.getModel().getValueAt(1, 5));
                // Disposing the frame keeps it out of the displayable frames that later lookups
                // search.
                frame.dispose();
            });
        } finally {
            System.setOut(out);
        }
    }
}
