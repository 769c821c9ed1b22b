/*
 * Panel with a label, a combo box of project locations and a "..." button that opens a dialog for
 * creating a new location. The combo's model is rebuilt from ProjectLocations on construction and
 * after each creation. Its tool tips, on both the closed box and the open list, show the directory
 * of the location concerned. Listener and selection methods forward to the combo, so callers never
 * touch it directly.
 */
package hec2.ui;

import com.ixnebex.model.ProjectLocation;
import com.ixnebex.model.ProjectLocations;

import hec2.actions.ProjectLocationCreator;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

public class ProjectLocationsSelectorPanel extends JPanel
{
	private RmaJComboBox _projectLocCombo;
	private JButton _editButton;
	private RmaListModel<ProjectLocation> _comboModel;
	
	/**
	 * The controls must exist before listeners are added and before the combo is filled, so these
	 * three calls keep this order.
	 */
	public ProjectLocationsSelectorPanel(String labelTitle)
	{
		super(new GridBagLayout());
		
		buildControls(labelTitle);
		
		addListeners();
		
		fillProjectLocationsCombo();		
	}
	
	protected void buildControls(String labelTitle)
	{
		GridBagConstraints gbc;
		
		// label for the project locations combo box
		JLabel titleLabel = new JLabel(labelTitle);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;		
		add(titleLabel, gbc);

		
		_projectLocCombo = new RmaJComboBox()
		{
			/**
			 * This special case allows the tool tip to change as the text
			 * of the combo box changes.
			 * @param event the MouseEvent that triggered the tool tip text request
			 */
			public String getToolTipText(MouseEvent event)
			{
				// The closed box's tool tip follows the selection: the selected location's
				// directory, or the default tool tip when nothing is selected.
				ProjectLocation pl = (ProjectLocation)getSelectedItem();
				if (pl == null)
				{
					return super.getToolTipText(event);
				}
				else
				{
					return pl.getDirectory();
				}
			}
		};
		// The original renderer is wrapped rather than replaced, so it still paints the items
		// while the wrapper only sets the list's tool tip.
		_projectLocCombo.setRenderer(new ToolTipComboBoxRenderer(_projectLocCombo.getRenderer()));

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		// Only the combo has a horizontal weight, so it takes all extra width while the label and
		// button keep their natural size; REMAINDER on the button ends the row.
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_projectLocCombo, gbc);

		_editButton = new JButton("...");
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_editButton, gbc);		
	}
	
	protected void addListeners()
	{
		_editButton.addActionListener(new CreateLocationListener(this));
	}
	
	protected void createProjectLocationAction()
	{
		ProjectLocationCreator creator = new ProjectLocationCreator();
		// The selection is remembered because refilling installs a new model and drops it; it is
		// restored only when the refreshed model still contains that location.
		Object currDir = _projectLocCombo.getSelectedItem();
		// The panel must sit inside a JDialog, or this cast throws ClassCastException.
		JDialog parent = (JDialog)SwingUtilities.windowForComponent(ProjectLocationsSelectorPanel.this);		
		creator.displayCreateProjectLocationDialog(parent);
		
		fillProjectLocationsCombo();
		if (currDir != null && ((RmaListModel)_projectLocCombo.getModel()).contains(currDir))
		{
			_projectLocCombo.setSelectedItem(currDir); 
		}		
	}
	
	protected void fillProjectLocationsCombo()
	{
		List<ProjectLocation> currLocations = ProjectLocations.getProjectLocations(false);
		// A new model replaces the old one on every call, and the renderer reads _comboModel, so
		// it always indexes the list currently shown.
		_comboModel = new RmaListModel<ProjectLocation>(true, currLocations);
		_projectLocCombo.setModel(_comboModel);
		
		// A single location is selected automatically; with none or several, the choice is left to
		// the user.
		if (_comboModel.size() == 1)
		{
			_projectLocCombo.setSelectedIndex(0);
		}
	}
	
	public ProjectLocation getSelectedProjectLocation()
	{
		return (ProjectLocation)_projectLocCombo.getSelectedItem();
	}
	
	public void setSelectedProjectLocation(ProjectLocation projectLocation)
	{
		if (projectLocation == null)
		{
			// Passing null clears the selection through index -1.
			_projectLocCombo.setSelectedIndex(-1);
		}
		else
		{
			_projectLocCombo.setSelectedItem(projectLocation);
		}
	}
	
	public void addActionListener(ActionListener al)
	{
		_projectLocCombo.addActionListener(al);				
	}
	
	public void removeActionListener(ActionListener al)
	{
		_projectLocCombo.removeActionListener(al);				
	}
	
	public void addItemListener(ItemListener il)
	{
		_projectLocCombo.addItemListener(il);				
	}
	
	public void removeItemListener(ItemListener il)
	{
		_projectLocCombo.removeItemListener(il);				
	}
	
	public void setModifiable(boolean isModifiable)
	{
		_projectLocCombo.setModifiable(isModifiable);
	}

	/**
	 * Renderer that shows the directory of the selected project location
	 * as the tool tip of the list.
	 */
	public class ToolTipComboBoxRenderer extends BasicComboBoxRenderer
	{
		private ListCellRenderer _renderer;
		public ToolTipComboBoxRenderer(ListCellRenderer renderer)
		{
			super();
			_renderer = renderer;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Only the highlighted row sets the tool tip. An index inside the model gives that
			// location's directory, while index -1, used when the combo paints its closed display
			// area, or an out-of-range index clears it. For example, hovering the third of five
			// rows gives index 2 and shows the directory of _comboModel.get(2).
			if (isSelected)
				if (!_comboModel.isEmpty() && index >= 0 && index < _comboModel.size())
				{
					list.setToolTipText(_comboModel.get(index).getDirectory());
				} else
				{
					list.setToolTipText(null);
				}
			return _renderer.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
		}
	}
}
