package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.map.a.ShapeFileChooser;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.util.UnitsTzInfoDialog;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.AiShapeMap;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import rma.util.RMAIO;

/**
 * The main window: the File, Edit, Import, Tools and Help menus and the map windows (as tabs)
 * of the current project. Opening a project displays its stream alignments and then its map
 * object managers that are shown on the map (a study), then its shapefile layers; File &gt; Add
 * Shapefile Layer adds a layer to the project and the map; closing it closes its map windows and
 * forgets the commands that could be undone. Edit &gt; Delete removes the object selected on the
 * active map window.
 */
public class BrowserFrame extends JFrame implements ProjectListener {

	private static final Logger LOGGER = Logger.getLogger(BrowserFrame.class.getName());

	private final String _title;
	private final String _projectClassName;
	private final JMenu _fileMenu = ClientI18n.getI18n("BrowserFrame.FileMenu").createMenu();
	private final JMenu _editMenu = ClientI18n.getI18n("BrowserFrame.EditMenu").createMenu();
	private final JMenu _importMenu = ClientI18n.getI18n("BrowserFrame.ImportMenu").createMenu();
	private final JMenu _toolsMenu = ClientI18n.getI18n("BrowserFrame.ToolsMenu").createMenu();
	private final JMenu _helpMenu = ClientI18n.getI18n("BrowserFrame.HelpMenu").createMenu();
	private final JTabbedPane _mapTabs = new JTabbedPane();
	private final Action _undoAction;
	private final Action _redoAction;
	private Runnable _newProjectStep = this::newProject;

	/**
	 * @param title the window title
	 * @param projectClassName the class of the projects that File &gt; New Project creates
	 */
	public BrowserFrame(String title, String projectClassName) {
		super(title);
		_title = title;
		_projectClassName = projectClassName;
		addAction(_fileMenu, "BrowserFrame.NewProject", "File/NewProject", false, () -> _newProjectStep.run());
		addAction(_fileMenu, "BrowserFrame.OpenProject", "File/OpenProject", false, this::chooseProject);
		addAction(_fileMenu, "BrowserFrame.SaveProject", "File/SaveProject", true, this::saveProject);
		addAction(_fileMenu, "BrowserFrame.CloseProject", "File/CloseProject", true, this::closeProject);
		addAction(_fileMenu, "BrowserFrame.AddShapefileLayer", "File/AddShapefileLayer", true, this::chooseShapefileLayer);
		_fileMenu.addSeparator();
		addAction(_fileMenu, "BrowserFrame.Exit", "File/Exit", false, this::exit);
		CommandManager commands = CommandManager.getCommandManager();
		_undoAction = addAction(_editMenu, "BrowserFrame.Undo", "Edit/Undo", false, commands::undo);
		_undoAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
		_redoAction = addAction(_editMenu, "BrowserFrame.Redo", "Edit/Redo", false, commands::redo);
		_redoAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
		addAction(_editMenu, "BrowserFrame.Delete", "Edit/Delete", true, this::deleteSelected)
				.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		_editMenu.addSeparator();
		addAction(_editMenu, "BrowserFrame.Options", "Edit/Options", false, () -> new OptionsDialog(this).setVisible(true));
		addAction(_helpMenu, "BrowserFrame.UnitsTz", "Help/UnitsTz", false, () -> new UnitsTzInfoDialog(this).setVisible(true));
		addAction(_helpMenu, "BrowserFrame.About", "Help/About", false, () -> JOptionPane.showMessageDialog(this,
				ClientI18n.getI18n("BrowserFrame.AboutText").format(_title, RMAIO.getVersionStamp()[0])));
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(_fileMenu);
		menuBar.add(_editMenu);
		menuBar.add(_importMenu);
		menuBar.add(_toolsMenu);
		menuBar.add(_helpMenu);
		setJMenuBar(menuBar);
		getContentPane().add(_mapTabs);
		commands.addChangeListener(e -> onEventThread(this::updateUndoRedo));
		updateUndoRedo();
		Project.addProjectListener(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(900, 650);
		setLocationRelativeTo(null);
	}

	private BrowserAction addAction(JMenu menu, String key, String command, boolean needsProject, Runnable run) {
		BrowserAction action = new BrowserAction(ClientI18n.getI18n(key), null, command) {
			@Override
			public void actionPerformed(ActionEvent e) {
				run.run();
			}
		};
		if (needsProject) {
			action.setNeedsProject(true);
		}
		BrowserAction.getActionList().add(action);
		menu.add(action);
		return action;
	}

	private static void onEventThread(Runnable run) {
		if (EventQueue.isDispatchThread()) {
			run.run();
		} else {
			EventQueue.invokeLater(run);
		}
	}

	private void updateUndoRedo() {
		CommandManager commands = CommandManager.getCommandManager();
		_undoAction.setEnabled(commands.canUndo());
		_redoAction.setEnabled(commands.canRedo());
	}

	public JMenu getFileMenu() {
		return _fileMenu;
	}

	public JMenu getEditMenu() {
		return _editMenu;
	}

	public JMenu getImportMenu() {
		return _importMenu;
	}

	public JMenu getToolsMenu() {
		return _toolsMenu;
	}

	public JMenu getHelpMenu() {
		return _helpMenu;
	}

	/**
	 * @return the current project: the "no project" (isNoProject) when none is open
	 */
	public Project getCurrentProject() {
		return Project.getCurrentProject();
	}

	/**
	 * @return the map window shown, or null when there is none
	 */
	public MapSchematic getActiveMapWindow() {
		return (MapSchematic) _mapTabs.getSelectedComponent();
	}

	/**
	 * @return the map windows
	 */
	public List<MapSchematic> getMapSchematicList() {
		List<MapSchematic> list = new ArrayList<>();
		for (int i = 0; i < _mapTabs.getTabCount(); i++) {
			list.add((MapSchematic) _mapTabs.getComponentAt(i));
		}
		return list;
	}

	/**
	 * Shows a manager on the map: brings up the map window that shows it, or adds it to the
	 * active map window (a new one when there is none).
	 * @return the MapSchematic showing the manager
	 */
	public Object displayManager(Manager manager) {
		MapSchematic map = null;
		for (MapSchematic each : getMapSchematicList()) {
			if (each.showsManager(manager)) {
				map = each;
			}
		}
		if (map == null) {
			map = getActiveMapWindow();
		}
		if (map == null) {
			map = new MapSchematic();
			_mapTabs.addTab(getCurrentProject().getName(), map);
		}
		map.addManager(manager);
		_mapTabs.setSelectedComponent(map);
		return map;
	}

	/**
	 * Adds a shapefile layer to the current project's maps (saved with the project) and shows it
	 * on the active map window (a new one when there is none).
	 * @return the glyph that draws the layer
	 */
	public AiShapeGlyph addShapefileLayer(AiShapeMap map) {
		getCurrentProject().addMap(map);
		return displayLayer(map);
	}

	private void chooseShapefileLayer() {
		Object map = new ShapeFileChooser(null).selectShapeSource();
		if (map instanceof AiShapeMap) {
			addShapefileLayer((AiShapeMap) map);
		}
	}

	private AiShapeGlyph displayLayer(AiShapeMap map) {
		MapSchematic window = getActiveMapWindow();
		if (window == null) {
			window = new MapSchematic();
			_mapTabs.addTab(getCurrentProject().getName(), window);
		}
		AiShapeGlyph glyph = new AiShapeGlyph(map);
		window.getMapPanel().addGlyph(glyph);
		return glyph;
	}

	/**
	 * Closes the current project (asking first) and opens a project file.
	 * @return the project opened, or null
	 */
	public Project openProject(String projectFilePath) {
		if (!closeProject()) {
			return null;
		}
		try {
			Project project = Project.openProject(projectFilePath);
			if (project != null && !project.isNoProject()) {
				LOGGER.info("Opened project " + project.getName() + " from " + projectFilePath);
				return project;
			}
		} catch (RuntimeException e) {
			LOGGER.log(Level.WARNING, "Cannot open " + projectFilePath, e);
		}
		RMAIO.postError(this, ClientI18n.getI18n("BrowserFrame.OpenFailed").format(projectFilePath));
		return null;
	}

	/**
	 * Removes the object selected on the active map window.
	 */
	private void deleteSelected() {
		MapSchematic map = getActiveMapWindow();
		if (map != null) {
			map.removeSelected();
		}
	}

	private void chooseProject() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			openProject(chooser.getSelectedFile().getPath());
		}
	}

	private void newProject() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(ClientI18n.getI18n("BrowserFrame.NewProjectLocation").getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String name = JOptionPane.showInputDialog(this, ClientI18n.getI18n("BrowserFrame.NewProjectName").getLabel());
		if (name != null && !name.trim().isEmpty()) {
			createProject(chooser.getSelectedFile().getPath(), name.trim());
		}
	}

	/**
	 * Sets what File &gt; New Project does instead of asking a directory and then a name.
	 */
	public void setNewProjectStep(Runnable step) {
		_newProjectStep = step;
	}

	/**
	 * Closes the current project (asking first) and makes a project of this window's project
	 * class, {@code <dir>/<name>.prj}, which becomes the current project.
	 * @return the project, or null when the user cancelled or it cannot be made (the user is told)
	 */
	public Project createProject(String dir, String name) {
		if (!closeProject()) {
			return null;
		}
		Project project = Project.createProject(dir, name, _projectClassName);
		if (project == null) {
			RMAIO.postError(this, ClientI18n.getI18n("BrowserFrame.CreateFailed").format(new File(dir, name).getPath()));
		}
		return project;
	}

	private void saveProject() {
		Project project = getCurrentProject();
		if (!project.isNoProject() && !project.save()) {
			RMAIO.postError(this, ClientI18n.getI18n("BrowserFrame.SaveFailed").format(project.getName()));
		}
	}

	/**
	 * Closes the current project, asking first whether to save its changes.
	 * @return false when the user cancelled
	 */
	public boolean closeProject() {
		Project project = getCurrentProject();
		if (project.isNoProject()) {
			return true;
		}
		if (project.isModified()) {
			int answer = JOptionPane.showConfirmDialog(this,
					ClientI18n.getI18n("BrowserFrame.SaveChanges").format(project.getName()), _title,
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
				return false;
			}
			if (answer == JOptionPane.YES_OPTION && !project.save()) {
				RMAIO.postError(this, ClientI18n.getI18n("BrowserFrame.SaveFailed").format(project.getName()));
				return false;
			}
		}
		project.close();
		return true;
	}

	private void exit() {
		if (closeProject()) {
			dispose();
			System.exit(0);
		}
	}

	/**
	 * Stops following the project events.
	 */
	@Override
	public void dispose() {
		Project.removeProjectListener(this);
		super.dispose();
	}

	@Override
	public void projectOpened(ProjectEvent projectEvent) {
		Project project = projectEvent.getProject();
		onEventThread(() -> {
			setTitle(_title + " - " + project.getName());
			for (Object manager : project.getManagerListForType(StreamAlignmentContainer.class)) {
				displayManager((Manager) manager);
			}
			for (Object manager : project.getManagerListForType(MapObjectInterface2.class)) {
				MapIdentifier id = ((MapObjectInterface2) manager).getMapIdentifier();
				if (id == null || id.isMapShown()) {
					displayManager((Manager) manager);
				}
			}
			for (Object map : project.getMaps()) {
				if (map instanceof AiShapeMap) {
					displayLayer((AiShapeMap) map);
				}
			}
		});
	}

	@Override
	public void projectClosed(ProjectEvent projectEvent) {
		onEventThread(() -> {
			setTitle(_title);
			_mapTabs.removeAll();
			CommandManager.getCommandManager().clear();
		});
	}

	@Override
	public void childProjectOpened(ProjectEvent projectEvent) {
	}

	@Override
	public void childProjectClosed(ProjectEvent projectEvent) {
	}

	@Override
	public void projectLoaded(ProjectEvent projectEvent) {
	}

	@Override
	public void projectSaved(ProjectEvent projectEvent) {
	}
}
