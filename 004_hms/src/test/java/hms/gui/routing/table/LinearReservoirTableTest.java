/*
 * Drives the linear-reservoir table through its own cell editors, the way a user would. The first
 * test builds three rows on the event thread and edits them through text fields, spinners and a
 * combo. It then checks which model columns each row leaves editable and what the rows hold. The
 * second test runs the example's linres window with System.out captured, types into a cell without
 * committing it, and presses Print.
 */
package hms.gui.routing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import examples.hms.HmsExample;
import hms.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Edits linear-reservoir rows of one, two and three layers through the table's own editors.
 */
class LinearReservoirTableTest {

	/** Starts an edit of the cell, changes its editor component, and stops the edit (a combo stops itself). */
	private static void edit(LinearReservoirPanel table, int row, int column, Consumer<Component> change) {
		// editCellAt returns false for a locked cell, so a wrong column fails here with its number
		// rather than later with a null editor.
		assertEquals(true, table.editCellAt(row, column), "column " + column + " editable");
		change.accept(table.getEditorComponent());
		// getCellEditor is null once no edit is open, so a combo that has already stopped itself
		// must not be stopped again.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	/** The model columns of the row that can be edited. */
	private static List<Integer> editable(LinearReservoirPanel table, int row) {
		List<Integer> columns = new ArrayList<>();
		for (int column = 0; column < table.getModel().getColumnCount(); column++) {
			if (table.getModel().isCellEditable(row, column)) {
				columns.add(column);
			}
		}
		return columns;
	}

	@Test
	void editsRowsOfOneTwoAndThreeLayers() throws Exception {
		// Swing components are built and edited on the event thread; an assertion failing inside
		// reaches the test through invokeAndWait's exception.
		SwingUtilities.invokeAndWait(() -> {
			// The example passes 2 for SI and 1 for US, so the column names carry the _SI labels
			// checked below.
			ProjectSettings settings = new ProjectSettings(2);
			for (String name : new String[]{"Upper", "Middle", "Lower"}) {
				settings.getRows().add(new LinearReservoirRow(name));
			}
			LinearReservoirPanel table = new LinearReservoirPanel(settings);
			assertEquals(Messages.get("Global_LinRes_InitialFlow1_SI"), table.getColumnName(3));

			// One layer, discharge: the first layer's discharge, fraction, coefficient and steps.
			edit(table, 0, 3, c -> ((JTextField) c).setText("2.5"));
			edit(table, 0, 5, c -> ((JTextField) c).setText("0.4"));
			edit(table, 0, 7, c -> ((JSpinner) c).setValue(4));
			// Each layer k takes five columns from 3 + 5(k - 1): flow, rate, fraction,
			// coefficient, steps. Layer 1 is therefore 3 to 7, and its rate column 4 stays locked
			// under discharge.
			assertEquals(List.of(1, 2, 3, 5, 6, 7), editable(table, 0));

			// Two layers, discharge per area: the flow columns are locked, the third layer too.
			edit(table, 1, 1, c -> ((JSpinner) c).setValue(2));
			edit(table, 1, 2, c -> ((JComboBox<?>) c).setSelectedIndex(1));
			edit(table, 1, 9, c -> ((JTextField) c).setText("0.03"));
			// Under discharge per area the flow columns 3 and 8 give way to the rate columns 4 and
			// 9.
			assertEquals(List.of(1, 2, 4, 5, 6, 7, 9, 10, 11, 12), editable(table, 1));

			// Three layers, discharge: every layer, but not the rates.
			edit(table, 2, 1, c -> ((JSpinner) c).setValue(3));
			edit(table, 2, 2, c -> ((JComboBox<?>) c).setSelectedIndex(0));
			edit(table, 2, 13, c -> ((JTextField) c).setText("7"));
			assertEquals(List.of(1, 2, 3, 5, 6, 7, 8, 10, 11, 12, 13, 15, 16, 17), editable(table, 2));

			LinearReservoirRow one = (LinearReservoirRow) settings.getRows().get(0);
			LinearReservoirRow two = (LinearReservoirRow) settings.getRows().get(1);
			LinearReservoirRow three = (LinearReservoirRow) settings.getRows().get(2);
			assertEquals(List.of("2.5", "0.4", 4), List.of(one.getInitialFlow1(), one.getFraction1(), one.getSteps1()));
			assertEquals(List.of(2, Messages.get("Global_LinRes_InitialType_Rate"), "0.03"),
					List.of(two.getLayers(), two.getInitialType(), two.getInitialRate2()));
			// The expected flags are the flow marked modified by its edit and the type not, after
			// index 0 was selected.
			assertEquals(List.of(3, "7", true, false), List.of(three.getLayers(), three.getInitialFlow3(),
					three.isInitialFlow3Modified(), three.isInitialTypeModified()));
		});
	}

	/** The example's linres window: Print prints a value still being typed. */
	@Test
	void examplePrintTakesTheOpenEdit() throws Exception {
		// The original stream is kept so that finally can restore it even when an assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// main only queues the window with invokeLater, so the invokeAndWait below runs after
			// the frame exists.
			HmsExample.main(new String[]{"linres", "SI"});
			SwingUtilities.invokeAndWait(() -> {
				// Only displayable frames are searched, so a disposed window from an earlier run
				// is not picked; get() fails if none is open.
				Frame frame = Arrays.stream(Frame.getFrames()).filter(Frame::isDisplayable)
						.filter(f -> f.getTitle().equals("Linear Reservoir")).findFirst().get();
				Container content = ((JFrame) frame).getContentPane();
				// The frame's content pane holds the scroll pane first (CENTER) and the button
				// second (SOUTH).
				LinearReservoirPanel table = (LinearReservoirPanel) ((JScrollPane) content.getComponent(0)).getViewport().getView();
				// The edit is left open on purpose: the 2.5 reaches the model only if Print stops
				// the edit before reading the rows.
				table.editCellAt(0, 3);
				((JTextField) table.getEditorComponent()).setText("2.5");
				((JButton) content.getComponent(1)).doClick();
				assertTrue(printed.toString().contains(Messages.get("Global_LinRes_InitialFlow1_SI") + "=2.5"), printed.toString());
				// Disposing the frame keeps it out of the search in later runs.
				frame.dispose();
			});
		} finally {
			System.setOut(out);
		}
	}
}
