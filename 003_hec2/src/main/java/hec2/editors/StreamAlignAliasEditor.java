package hec2.editors;

import com.ixnebex.client.ClientI18n;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.model.StreamElement;

import hec2.model.StreamAlignAliasManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;

/**
 * Edits the aliases of the reaches of the project's stream alignments: a stream alignment
 * chooser, a tree of the chosen alignment's reaches with their aliases, add and remove alias
 * buttons and OK / Apply / Cancel. The aliases are kept by the project's
 * StreamAlignAliasManager (its .sam file), which is added to the project on the first save.
 * Edits stay in the editor until they are applied.
 */
public class StreamAlignAliasEditor extends RmaJDialog
{
	private final RmaJComboBox<StreamAlignmentContainer> _alignmentCombo = new RmaJComboBox<>();
	private final DefaultTreeModel _treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
	private final JTree _tree = new JTree(_treeModel);
	private JButton _addButton;
	private JButton _removeButton;

	private Project _project;
	/** Edited aliases: stream alignment name, reach name, aliases. */
	private final Map<String, Map<String, List<String>>> _aliases = new LinkedHashMap<>();

	/**
	 * @param frame the main window
	 */
	public StreamAlignAliasEditor(Frame frame)
	{
		super(frame, false);
		setTitle(ClientI18n.getI18n("StreamAlignAliasEditor.Title").getText());
		buildControls();
		setDefaultSize(420, 400);
		setLocationRelativeTo(frame);
	}

	/**
	 * Opens the editor on the current project, or tells that it has no stream alignment.
	 * @param frame the main window
	 */
	public static void showEditor(Frame frame)
	{
		StreamAlignAliasEditor editor = new StreamAlignAliasEditor(frame);
		if (editor.fillForm(Project.getCurrentProject()))
		{
			editor.setVisible(true);
			return;
		}
		editor.dispose();
		JOptionPane.showMessageDialog(frame, ClientI18n.getI18n("StreamAlignAliasEditor.NoStreamAlignment")
				.format(Project.getCurrentProject().getName()));
	}

	private void buildControls()
	{
		JPanel alignmentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel alignmentLabel = ClientI18n.getI18n("StreamAlignAliasEditor.StreamAlignment").createJLabel();
		alignmentLabel.setLabelFor(_alignmentCombo);
		alignmentPanel.add(alignmentLabel);
		alignmentPanel.add(_alignmentCombo);
		_alignmentCombo.addItemListener(new StreamAlignmentComboListener(this));
		getContentPane().add(alignmentPanel, BorderLayout.NORTH);

		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_tree.addTreeSelectionListener(new AliasTreeSelectionListener(this));
		JPanel center = new JPanel(new BorderLayout());
		center.add(new JScrollPane(_tree), BorderLayout.CENTER);
		JPanel aliasButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		_addButton = ClientI18n.getI18n("StreamAlignAliasEditor.AddAlias").createJButton();
		_addButton.addActionListener(new AddAliasListener(this));
		_removeButton = ClientI18n.getI18n("StreamAlignAliasEditor.RemoveAlias").createJButton();
		_removeButton.addActionListener(new RemoveAliasListener(this));
		aliasButtons.add(_addButton);
		aliasButtons.add(_removeButton);
		center.add(aliasButtons, BorderLayout.SOUTH);
		getContentPane().add(center, BorderLayout.CENTER);

		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_CANCEL_APPLY_BUTTONS);
		buttons.addCmdPanelListener(new AliasEditorButtonListener(this));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		treeSelectionChanged();
	}

	/**
	 * Fills the editor with the project's stream alignments and their stored aliases.
	 * @return false when the project has no stream alignment
	 */
	public boolean fillForm(Project project)
	{
		_project = project;
		_aliases.clear();
		StreamAlignAliasManager manager = findManager();
		_alignmentCombo.removeAllItems();
		for (Object o : project.getManagerListForType(StreamAlignmentContainer.class))
		{
			StreamAlignmentContainer alignment = (StreamAlignmentContainer) o;
			Map<String, List<String>> stored = manager == null ? null : manager.getReachAliasesFor(alignment.getName());
			_aliases.put(alignment.getName(), copy(stored));
			_alignmentCombo.addItem(alignment);
		}
		streamAlignmentComboChanged();
		return _alignmentCombo.getItemCount() > 0;
	}

	private StreamAlignAliasManager findManager()
	{
		List<?> managers = _project.getManagerListForType(StreamAlignAliasManager.class);
		return managers.isEmpty() ? null : (StreamAlignAliasManager) managers.get(0);
	}

	private static Map<String, List<String>> copy(Map<String, List<String>> aliases)
	{
		Map<String, List<String>> copy = new LinkedHashMap<>();
		if (aliases != null)
		{
			aliases.forEach((reach, list) -> copy.put(reach, new ArrayList<>(list)));
		}
		return copy;
	}

	/**
	 * Shows the reaches of the selected stream alignment and their aliases.
	 */
	void streamAlignmentComboChanged()
	{
		StreamAlignmentContainer alignment = (StreamAlignmentContainer) _alignmentCombo.getSelectedItem();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(alignment == null ? "" : alignment.getName());
		if (alignment != null)
		{
			Map<String, List<String>> aliases = _aliases.get(alignment.getName());
			for (StreamElement reach : alignment.getElementVector())
			{
				DefaultMutableTreeNode reachNode = new DefaultMutableTreeNode(reach.getName());
				for (String alias : aliases.getOrDefault(reach.getName(), new ArrayList<>()))
				{
					reachNode.add(new DefaultMutableTreeNode(alias));
				}
				root.add(reachNode);
			}
		}
		_treeModel.setRoot(root);
		for (int row = 0; row < _tree.getRowCount(); row++)
		{
			_tree.expandRow(row);
		}
		treeSelectionChanged();
	}

	/** @return the selected node: depth 1 is a reach, 2 an alias; null when none */
	private DefaultMutableTreeNode selectedNode()
	{
		TreePath path = _tree.getSelectionPath();
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * A reach or an alias selected enables Add; an alias selected enables Remove.
	 */
	void treeSelectionChanged()
	{
		DefaultMutableTreeNode node = selectedNode();
		int level = node == null ? 0 : node.getLevel();
		_addButton.setEnabled(level == 1 || level == 2);
		_removeButton.setEnabled(level == 2);
	}

	/**
	 * Asks the user for an alias of the reach.
	 * @return the alias, or null when canceled
	 */
	protected String askAliasName(String reachName)
	{
		return JOptionPane.showInputDialog(this, ClientI18n.getI18n("StreamAlignAliasEditor.AliasName").format(reachName));
	}

	/**
	 * Adds an alias, asked of the user, to the selected reach (or to the reach of the selected
	 * alias). A blank name or one the reach already has is not added.
	 */
	void addAliasAction()
	{
		DefaultMutableTreeNode node = selectedNode();
		if (node == null || node.getLevel() < 1)
			return;
		DefaultMutableTreeNode reachNode = node.getLevel() == 2 ? (DefaultMutableTreeNode) node.getParent() : node;
		String reachName = (String) reachNode.getUserObject();
		String alias = askAliasName(reachName);
		if (alias == null || alias.trim().isEmpty())
			return;
		alias = alias.trim();
		String alignmentName = (String) ((DefaultMutableTreeNode) _treeModel.getRoot()).getUserObject();
		List<String> list = _aliases.get(alignmentName).computeIfAbsent(reachName, r -> new ArrayList<>());
		if (list.contains(alias))
			return;
		list.add(alias);
		DefaultMutableTreeNode aliasNode = new DefaultMutableTreeNode(alias);
		_treeModel.insertNodeInto(aliasNode, reachNode, reachNode.getChildCount());
		_tree.setSelectionPath(new TreePath(aliasNode.getPath()));
	}

	/**
	 * Removes the selected alias.
	 */
	void removeAliasAction()
	{
		DefaultMutableTreeNode node = selectedNode();
		if (node == null || node.getLevel() != 2)
			return;
		DefaultMutableTreeNode reachNode = (DefaultMutableTreeNode) node.getParent();
		String alignmentName = (String) ((DefaultMutableTreeNode) _treeModel.getRoot()).getUserObject();
		Map<String, List<String>> aliases = _aliases.get(alignmentName);
		List<String> list = aliases.get((String) reachNode.getUserObject());
		list.remove((String) node.getUserObject());
		if (list.isEmpty())
		{
			aliases.remove((String) reachNode.getUserObject());
		}
		_treeModel.removeNodeFromParent(node);
		_tree.setSelectionPath(new TreePath(reachNode.getPath()));
	}

	/**
	 * Stores the edited aliases in the project's StreamAlignAliasManager and saves it; the first
	 * time, the manager is added to the project and the project is saved so that it lists it.
	 * @return true when saved
	 */
	boolean saveForm()
	{
		if (_project == null || _project.isNoProject())
			return false;
		StreamAlignAliasManager manager = findManager();
		boolean added = manager == null;
		if (added)
		{
			manager = new StreamAlignAliasManager();
			manager.setName(StreamAlignAliasManager.NAME);
			_project.addManager(manager, _project.getName() + StreamAlignAliasManager.FILE_EXT);
		}
		for (Map.Entry<String, Map<String, List<String>>> entry : _aliases.entrySet())
		{
			manager.setReachAliasesFor(entry.getKey(), copy(entry.getValue()));
		}
		boolean saved = manager.saveData(manager.getFile()) && (!added || _project.save());
		if (!saved)
		{
			JOptionPane.showMessageDialog(this, ClientI18n.getI18n("StreamAlignAliasEditor.SaveFailed")
					.format(manager.getFile().getPath()), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		return saved;
	}

	/**
	 * Hiding the editor also disposes it: each opening makes a new editor.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (!visible)
		{
			dispose();
		}
	}
}
