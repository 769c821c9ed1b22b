package hec2.editors;

import hec2.model.ProgramOrderItem;
import hec2.util.Hec2I18n;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJComboBox;

/**
 * Asks for one program to add to a program order: a chooser of the programs offered, a line
 * telling whether the chosen one is a standard model, and OK / Cancel. Modal.
 */
public class SelectProgramOrderItemDialog extends JDialog
{
	private final RmaJComboBox<ProgramOrderItem> _itemCombo = new RmaJComboBox<ProgramOrderItem>();
	private final JLabel _infoLabel = new JLabel(" ");
	private ProgramOrderItem _selectedItem;

	/**
	 * @param owner the program order editor
	 * @param items the programs offered
	 */
	public SelectProgramOrderItemDialog(Dialog owner, List<ProgramOrderItem> items)
	{
		super(owner, Hec2I18n.getI18n("SelectProgramOrderItemDialog.Title").getText(), true);
		for (ProgramOrderItem item : items)
		{
			_itemCombo.addItem(item);
		}
		JPanel itemPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = Hec2I18n.getI18n("SelectProgramOrderItemDialog.Label.Program").createJLabel();
		label.setLabelFor(_itemCombo);
		itemPanel.add(label);
		itemPanel.add(_itemCombo);
		getContentPane().add(itemPanel, BorderLayout.NORTH);
		getContentPane().add(_infoLabel, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(new SelectDialogButtonListener(this));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		_itemCombo.addItemListener(new ProgramOrderItemComboListener(this));
		fillForm((ProgramOrderItem) _itemCombo.getSelectedItem());
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Tells whether the program is a standard model (one that stays in an order once added).
	 * @param item the chosen program, or null
	 */
	public void fillForm(ProgramOrderItem item)
	{
		if (item == null)
		{
			_infoLabel.setText(" ");
			return;
		}
		String key = item.isStandardModel() ? "SelectProgramOrderItemDialog.Msg.Standard"
				: "SelectProgramOrderItemDialog.Msg.NotStandard";
		_infoLabel.setText(Hec2I18n.getI18n(key).format(item.getName()));
	}

	/** Keeps the chosen program and closes. */
	public void okAction()
	{
		_selectedItem = (ProgramOrderItem) _itemCombo.getSelectedItem();
		setVisible(false);
	}

	/** Closes without a program. */
	public void cancelAction()
	{
		_selectedItem = null;
		setVisible(false);
	}

	/**
	 * @return the program chosen with OK, or null
	 */
	public ProgramOrderItem getSelectedProgramOrderItem()
	{
		return _selectedItem;
	}

	/** The chooser of programs. */
	static JComboBox<ProgramOrderItem> getItemCombo(SelectProgramOrderItemDialog dialog)
	{
		return dialog._itemCombo;
	}
}
