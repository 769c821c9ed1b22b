package hec2.editors;

import com.ixnebex.client.ClientI18n;
import com.ixnebex.model.Project;

import hec2.model.ProgramOrder;
import hec2.model.ProgramOrderItem;
import hec2.model.ProgramOrderManager;
import hec2.util.Hec2I18n;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Edits the program orders of the project's ProgramOrderManager: a table with, for each order,
 * one row per program (the order's name on its first row) and a spacer row after them, and
 * buttons to make and delete orders and to add, move and remove programs. Standard models
 * cannot be removed from an order. Edits stay in the editor until they are applied; Close asks
 * whether to save them.
 */
public class ProgramOrderEditor extends RmaJDialog
{
	/** The file of the manager in the project directory. */
	public static final String FILE_NAME = "programOrders.xml";
	private static final int ORDER_COLUMN = 0;
	private static final int PROGRAM_COLUMN = 1;

	private final RmaJTable _table;
	private final JTextField _nameField = new JTextField(12);
	private final JLabel _statusLabel = new JLabel(" ");
	private JButton _deleteButton;
	private JButton _addButton;
	private JButton _upButton;
	private JButton _downButton;
	private JButton _removeButton;

	private ProgramOrderManager _manager;
	/** The edited orders. */
	private final List<EditedOrder> _orders = new ArrayList<EditedOrder>();
	/** Orders of the manager to delete when the edits are saved. */
	private final List<ProgramOrder> _deleted = new ArrayList<ProgramOrder>();
	/** For each table row: the index of its order and of its program (-1 on a spacer row). */
	private final List<int[]> _rows = new ArrayList<int[]>();
	private boolean _modified;

	/**
	 * @param frame the main window
	 */
	public ProgramOrderEditor(Frame frame)
	{
		super(frame, false);
		setTitle(Hec2I18n.getI18n("ProgramOrderEditor.Title").getText());
		_table = new RmaJTable(this, new String[] {
				Hec2I18n.getI18n("ProgramOrderEditor.Column.Order").getText(),
				Hec2I18n.getI18n("ProgramOrderEditor.Column.Program").getText()});
		buildControls();
		setDefaultSize(460, 420);
		setLocationRelativeTo(frame);
	}

	/**
	 * Opens the editor on the program orders of the current project.
	 * @param frame the main window
	 */
	public static void showEditor(Frame frame)
	{
		ProgramOrderEditor editor = new ProgramOrderEditor(frame);
		editor.fillForm(getProgramOrderManager(Project.getCurrentProject()));
		editor.setVisible(true);
	}

	/**
	 * The project's program order manager. A project without one gets a new manager holding the
	 * default order, saved with the project in {@link #FILE_NAME}.
	 */
	public static ProgramOrderManager getProgramOrderManager(Project project)
	{
		List<?> managers = project.getManagerListForType(ProgramOrderManager.class);
		if (!managers.isEmpty())
		{
			return (ProgramOrderManager) managers.get(0);
		}
		ProgramOrderManager manager = new ProgramOrderManager();
		manager.setName(Hec2I18n.getI18n("ProgramOrderEditor.Title").getText());
		manager.createDefaultProgramOrder();
		project.addManager(manager, FILE_NAME);
		return manager;
	}

	private void buildControls()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = ClientI18n.getI18n("BrowserFrame.FileMenu").createMenu();
		JMenuItem closeItem = Hec2I18n.getI18n("Menu.Close").createMenuItem();
		final CloseActionListener closeListener = new CloseActionListener(this);
		closeItem.addActionListener(closeListener);
		menu.add(closeItem);
		menuBar.add(menu);
		setJMenuBar(menuBar);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				closeListener.actionPerformed(null);
			}
		});

		JPanel orderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel nameLabel = Hec2I18n.getI18n("ProgramOrderEditor.Label.Name").createJLabel();
		nameLabel.setLabelFor(_nameField);
		orderPanel.add(nameLabel);
		orderPanel.add(_nameField);
		JButton newButton = button("ProgramOrderEditor.Button.NewOrder", this::newOrderAction);
		orderPanel.add(newButton);
		_deleteButton = button("ProgramOrderEditor.Button.DeleteOrder", this::deleteOrderAction);
		orderPanel.add(_deleteButton);
		getContentPane().add(orderPanel, BorderLayout.NORTH);

		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.setColumnEnabled(false, ORDER_COLUMN);
		_table.setColumnEnabled(false, PROGRAM_COLUMN);
		_table.getSelectionModel().addListSelectionListener(new ProgramOrderSelectionListener(this));
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);

		JPanel itemPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		_addButton = button("ProgramOrderEditor.Button.AddProgram", this::addItemAction);
		_upButton = button("ProgramOrderEditor.Button.MoveUp", this::moveUpAction);
		_downButton = button("ProgramOrderEditor.Button.MoveDown", this::moveDownAction);
		_removeButton = button("ProgramOrderEditor.Button.RemoveProgram", this::removeItemAction);
		for (JButton b : Arrays.asList(_addButton, _upButton, _downButton, _removeButton))
		{
			itemPanel.add(b);
		}
		JPanel east = new JPanel(new BorderLayout());
		east.add(itemPanel, BorderLayout.NORTH);
		getContentPane().add(east, BorderLayout.EAST);

		JPanel south = new JPanel(new BorderLayout());
		south.add(_statusLabel, BorderLayout.NORTH);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_CANCEL_APPLY_BUTTONS);
		buttons.addCmdPanelListener(new ProgramOrderButtonListener(this));
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		updateOrderButtons();
	}

	private static JButton button(String key, Runnable action)
	{
		JButton button = Hec2I18n.getI18n(key).createJButton();
		button.addActionListener(e -> action.run());
		return button;
	}

	/**
	 * Fills the form with the orders of the manager, dropping any edits.
	 */
	public void fillForm(ProgramOrderManager manager)
	{
		_manager = manager;
		_orders.clear();
		_deleted.clear();
		for (ProgramOrder order : manager.getProgramOrderList())
		{
			_orders.add(new EditedOrder(order, order.getName(), order.getDescription(), order.getPrograms()));
		}
		_modified = false;
		_statusLabel.setText(" ");
		fillTable(-1, -1);
	}

	/**
	 * Fills the table from the edited orders and selects the row of a program.
	 * @param order the index of the order to select in, or -1 for no selection
	 * @param index the index of the program in the order (-1 for its spacer row)
	 */
	private void fillTable(int order, int index)
	{
		_table.clear();
		_rows.clear();
		for (int i = 0; i < _orders.size(); i++)
		{
			EditedOrder edited = _orders.get(i);
			for (int j = 0; j < edited.programs.size(); j++)
			{
				addRow(j == 0 ? edited.name : "", edited.programs.get(j), i, j);
			}
			addRow(edited.programs.isEmpty() ? edited.name : "", null, i, -1);
		}
		int selectRow = rowOf(order, index);
		if (selectRow >= 0)
		{
			// the selection listener sets the buttons
			_table.setRowSelectionInterval(selectRow, selectRow);
		}
		else
		{
			updateOrderButtons();
		}
	}

	private void addRow(String orderName, ProgramOrderItem program, int order, int index)
	{
		_table.appendRow(new Vector<Object>(Arrays.asList(orderName, program)));
		_rows.add(new int[] {order, index});
	}

	/** @return the row of the order's program (its spacer row for -1) */
	private int rowOf(int order, int index)
	{
		for (int row = 0; row < _rows.size(); row++)
		{
			if (_rows.get(row)[0] == order && _rows.get(row)[1] == index)
			{
				return row;
			}
		}
		return -1;
	}

	/** @return {order index, program index} of the selected row, or null */
	private int[] selection()
	{
		int row = _table.getSelectedRow();
		return row < 0 || row >= _rows.size() ? null : _rows.get(row);
	}

	/**
	 * Enables the order buttons while a row is selected and disables the program buttons (the
	 * selection listener enables them again on a program's row).
	 * @return true when a row is selected
	 */
	private boolean updateOrderButtons()
	{
		boolean selected = selection() != null;
		_deleteButton.setEnabled(selected);
		_addButton.setEnabled(selected);
		_upButton.setEnabled(false);
		_downButton.setEnabled(false);
		_removeButton.setEnabled(false);
		return selected;
	}

	private void edited(int order, int index)
	{
		_modified = true;
		_statusLabel.setText(" ");
		fillTable(order, index);
	}

	/**
	 * Adds an empty order named by the name field, unless an order has that name (ignoring case).
	 */
	public void newOrderAction()
	{
		String name = _nameField.getText().trim();
		if (name.isEmpty())
		{
			_statusLabel.setText(Hec2I18n.getI18n("ProgramOrderEditor.Msg.NoName").getText());
			return;
		}
		for (EditedOrder order : _orders)
		{
			if (order.name.equalsIgnoreCase(name))
			{
				_statusLabel.setText(Hec2I18n.getI18n("ProgramOrderEditor.Msg.NameUsed").format(name));
				return;
			}
		}
		_orders.add(new EditedOrder(null, name, "", new ArrayList<ProgramOrderItem>()));
		_nameField.setText("");
		edited(_orders.size() - 1, -1);
	}

	/**
	 * Deletes the selected order, unless a listener of the manager keeps it.
	 */
	public void deleteOrderAction()
	{
		int[] sel = selection();
		if (sel == null)
		{
			return;
		}
		EditedOrder order = _orders.get(sel[0]);
		if (order.order != null && !_manager.canDeleteProgramOrder(order.order))
		{
			_statusLabel.setText(Hec2I18n.getI18n("ProgramOrderEditor.Msg.CannotDelete").format(order.name));
			return;
		}
		_orders.remove(sel[0]);
		if (order.order != null)
		{
			_deleted.add(order.order);
		}
		edited(-1, -1);
	}

	/**
	 * Asks for a program not yet in the selected order and puts it after the selected program (at
	 * the end on the spacer row).
	 */
	public void addItemAction()
	{
		int[] sel = selection();
		if (sel == null)
		{
			return;
		}
		EditedOrder order = _orders.get(sel[0]);
		List<ProgramOrderItem> items = new ArrayList<ProgramOrderItem>();
		for (ProgramOrderItem item : _manager.getProgramOrderItemList())
		{
			if (item != null && !order.programs.contains(item))
			{
				items.add(item);
			}
		}
		if (items.isEmpty())
		{
			_statusLabel.setText(Hec2I18n.getI18n("ProgramOrderEditor.Msg.AllPrograms").format(order.name));
			return;
		}
		SelectProgramOrderItemDialog dialog = new SelectProgramOrderItemDialog(this, items);
		dialog.setVisible(true);
		ProgramOrderItem item = dialog.getSelectedProgramOrderItem();
		dialog.dispose();
		if (item == null)
		{
			return;
		}
		int index = sel[1] < 0 ? order.programs.size() : sel[1] + 1;
		order.programs.add(index, item);
		edited(sel[0], index);
	}

	/** Moves the selected program one place up in its order. */
	public void moveUpAction()
	{
		move(-1);
	}

	/** Moves the selected program one place down in its order. */
	public void moveDownAction()
	{
		move(1);
	}

	private void move(int step)
	{
		int[] sel = selection();
		if (sel == null || sel[1] < 0)
		{
			return;
		}
		List<ProgramOrderItem> programs = _orders.get(sel[0]).programs;
		int to = sel[1] + step;
		if (to < 0 || to >= programs.size())
		{
			return;
		}
		programs.add(to, programs.remove(sel[1]));
		edited(sel[0], to);
	}

	/** Removes the selected program from its order, unless it is a standard model. */
	public void removeItemAction()
	{
		int[] sel = selection();
		if (sel == null || sel[1] < 0)
		{
			return;
		}
		List<ProgramOrderItem> programs = _orders.get(sel[0]).programs;
		if (programs.get(sel[1]).isStandardModel())
		{
			return;
		}
		programs.remove(sel[1]);
		edited(sel[0], Math.min(sel[1], programs.size() - 1));
	}

	/**
	 * @return true when the form holds edits not yet saved
	 */
	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Saves the edits into the manager: deletes the deleted orders, makes the new ones and sets
	 * the programs of each. An order the manager refuses (a listener keeps it, or its name is
	 * taken) is told in the status line.
	 * @param refill true to fill the form again from the manager afterwards
	 */
	public void saveForm(boolean refill)
	{
		if (_manager == null)
		{
			return;
		}
		String message = " ";
		for (ProgramOrder order : _deleted)
		{
			if (!_manager.deleteProgramOrder(order))
			{
				message = Hec2I18n.getI18n("ProgramOrderEditor.Msg.CannotDelete").format(order.getName());
			}
		}
		_deleted.clear();
		for (EditedOrder edited : _orders)
		{
			if (edited.order == null)
			{
				edited.order = _manager.createProgramOrder(edited.name, edited.description);
				if (edited.order == null)
				{
					message = Hec2I18n.getI18n("ProgramOrderEditor.Msg.NameUsed").format(edited.name);
					continue;
				}
			}
			if (!edited.programs.equals(edited.order.getPrograms()))
			{
				edited.order.setPrograms(edited.programs);
				_manager.setModified(true);
			}
		}
		_modified = false;
		if (refill)
		{
			fillForm(_manager);
		}
		_statusLabel.setText(message);
	}

	/** The table of orders and programs. */
	static RmaJTable getTable(ProgramOrderEditor editor)
	{
		return editor._table;
	}

	/** Sets the buttons for the selected row: see updateOrderButtons. */
	static boolean updateOrderButtonsOf(ProgramOrderEditor editor)
	{
		return editor.updateOrderButtons();
	}

	/** The Move Up button. */
	static JButton getUpButton(ProgramOrderEditor editor)
	{
		return editor._upButton;
	}

	/** The Move Down button. */
	static JButton getDownButton(ProgramOrderEditor editor)
	{
		return editor._downButton;
	}

	/** The Remove Program button, never enabled for a standard model. */
	static JButton getRemoveButton(ProgramOrderEditor editor)
	{
		return editor._removeButton;
	}

	/** An order as edited: the manager's order (null for a new one) and its programs. */
	private static final class EditedOrder
	{
		ProgramOrder order;
		final String name;
		final String description;
		final List<ProgramOrderItem> programs;

		EditedOrder(ProgramOrder order, String name, String description, List<ProgramOrderItem> programs)
		{
			this.order = order;
			this.name = name;
			this.description = description;
			this.programs = new ArrayList<ProgramOrderItem>(programs);
		}
	}
}
