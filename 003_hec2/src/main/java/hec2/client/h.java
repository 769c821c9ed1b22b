package hec2.client;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.StreamRenamer;
import com.ixnebex.client.ClientI18n;
import com.ixnebex.io.FileManager;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.util.ThreadDumpReporter;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiLogin;
import hec.login.data.ServerInfo;
import hec.security.UserProfile;

import hec2.editors.ImportLeveesDialog;
import hec2.editors.ProgramOrderEditor;
import hec2.editors.StreamAlignAliasEditor;
import hec2.map.StudyStreamRenamer;
import hec2.model.ProgramOrderItem;
import hec2.plugin.streamCcpFixer.StreamCcpFixerPlugin;
import hec2.rmi.a.RmiClient;
import hec2.rmi.b.LoginServerInfo;
import hec2.rmi.b.RmiServerInfo;
import hec2.rmi.ui.PrefsServerInfoDelegate;
import hec2.rmi.ui.RmiServerLoginSetup;
import hec2.ui.NewProjectDialog;
import hec2.util.AppLauncher;
import hec2.util.Hec2I18n;
import hec2.util.TaskList;
import hec2.watershed.a.ExportImpactAreasAction;
import hec2.watershed.a.ImportComputationPointsAction;
import hec2.watershed.a.ImportImpactAreasAction;
import hec2.watershed.client.CompPointLayerReport;
import hec2.watershed.client.ComputationPointReport;
import hec2.watershed.client.ReservoirFromShapeFilesImporter;
import hec2.watershed.client.StudyChannelModDPData;
import hec2.watershed.client.StudyCompPtDPData;
import hec2.watershed.client.StudyDiversionDPData;
import hec2.watershed.client.StudyImpactAreaDPData;
import hec2.watershed.client.StudyLeveeDPData;
import hec2.watershed.client.StudyPropertiesEditor;
import hec2.watershed.client.StudyReservoirDPData;
import hec2.watershed.client.StudyReportsFrame;
import hec2.watershed.model.StudyProject;
import hec2.watershed.util.WatershedI18n;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The client application: built from the command line
 * ({@code [-user NAME] [-app TYPE] [-server URL -loginServer URL] [project file]}), it opens the
 * main window, starts the thread dump reporter and the plugins, and opens the project given.
 * With a network file server named ({@code -server //host:port/Name}, its login server
 * {@code -loginServer //host:port/Name}) the user logs in first (doLogin) and the project files
 * are those of the server (getFileManager); the hooks here are those of local files, a network
 * client (RmiClient, made by main) fills them in.
 */
public class h {

	private static final Logger LOGGER = Logger.getLogger(h.class.getName());

	/**
	 * The model programs the program's parts run, in their usual order: HMS (the hms part),
	 * ResSim and RAS (the plugins), and Supplemental programs (run by a script, never part of the
	 * default program order).
	 */
	private static final String[] PROGRAMS = {"HMS", "ResSim", "RAS", "Supplemental"};

	private String _user = System.getProperty("user.name");
	private String _appType = "Watershed";
	private String _projectPath;
	private BrowserPreferences _preferences;
	private String _serverUrl;
	private String _loginServerUrl;

	/**
	 * @param args the command-line arguments
	 */
	public h(String[] args) {
		for (int i = 0; i < args.length; i++) {
			if ("-user".equals(args[i]) && i + 1 < args.length) {
				_user = args[++i];
			} else if ("-app".equals(args[i]) && i + 1 < args.length) {
				_appType = args[++i];
			} else if ("-server".equals(args[i]) && i + 1 < args.length) {
				_serverUrl = args[++i];
			} else if ("-loginServer".equals(args[i]) && i + 1 < args.length) {
				_loginServerUrl = args[++i];
			} else if (args[i].startsWith("-")) {
				LOGGER.warning("Unknown option " + args[i]);
			} else {
				_projectPath = args[i];
			}
		}
	}

	/**
	 * @return the name of the user
	 */
	public String getUser() {
		return _user;
	}

	/**
	 * @return the kind of application ("Watershed" unless -app gives another)
	 */
	public String getAppType() {
		return _appType;
	}

	/**
	 * @return the preferences of this kind of application
	 */
	public synchronized BrowserPreferences getPreferences() {
		if (_preferences == null) {
			_preferences = new BrowserPreferences(getAppType());
		}
		return _preferences;
	}

	/**
	 * @return the file manager: local files
	 */
	public FileManager getFileManager() {
		return FileManagerImpl.getFileManager();
	}

	/**
	 * Logs in to a network file server; local files need no login.
	 * @param servers the servers the user may choose from
	 * @param server the server to log in to
	 * @return false when the user canceled the login
	 */
	public boolean doLogin(List<ServerInfo> servers, RmiServerInfo server) {
		return true;
	}

	/**
	 * @return the access to the server's files; here the local disk
	 */
	public FileOpener getFileOpener(RmiServerInfo server) {
		return getFileManager(server);
	}

	/**
	 * @return the file manager of the server's files; here the local disk
	 */
	public FileManager getFileManager(RmiServerInfo server) {
		return new FileManagerImpl();
	}

	/**
	 * @return the user logged in to the login server; here the user of the program
	 */
	public String getUser(LoginServerInfo loginServer) {
		return getUser();
	}

	/**
	 * @return the login server logged in to; none for local files
	 */
	public RmiLogin getLoginServer(LoginServerInfo loginServer) {
		return null;
	}

	/**
	 * @return what the login server answered; none for local files
	 */
	public UserProfile getUserProfile(LoginServerInfo loginServer) {
		return null;
	}

	/**
	 * Logs out of the login server; nothing to do for local files.
	 */
	public void logout(LoginServerInfo loginServer, UserProfile profile) {
	}

	/**
	 * When a network file server is named, logs in to it (doLogin) and makes its file manager
	 * the program's.
	 * @return false when the user canceled the login
	 */
	private boolean openFileServer() {
		if (_serverUrl == null) {
			return true;
		}
		RmiServerInfo server;
		try {
			server = new RmiServerInfo(_serverUrl, _loginServerUrl);
		} catch (IllegalArgumentException e) {
			LOGGER.severe(e.getMessage());
			return false;
		}
		List<ServerInfo> servers = new ArrayList<ServerInfo>();
		servers.add(server);
		if (!doLogin(servers, server)) {
			LOGGER.warning("Not logged in to " + _serverUrl);
			return false;
		}
		FileManagerImpl.setFileManager(getFileManager(server));
		return true;
	}

	/**
	 * Logs in to the network file server when one is named (the window does not open when the
	 * user cancels that), opens the main window, starts the thread dump reporter and the
	 * plugins, and opens the project given on the command line. Returns when the window shows.
	 * Reaches of study projects are renamed with a StudyStreamRenamer; File &gt; New Project
	 * opens a NewProjectDialog.
	 */
	public void start() {
		if (!openFileServer()) {
			return;
		}
		registerPrograms();
		StreamRenamer.register(StudyProject.class, StudyStreamRenamer::new);
		Browser browser = new Browser(this::getUser);
		onEventThread(() -> browser.openFrame(ClientI18n.getI18n("BrowserFrame.Title").format(getAppType()),
				StudyProject.class.getName()));
		new ThreadDumpReporter();
		onEventThread(() -> {
			addStreamAlignAliasItem();
			addProgramOrderItem();
			addStudyPropertiesItem();
			addImportComputationPointsItem();
			addImportLeveesItem();
			addImportReservoirsItem();
			addImpactAreaItems();
			addReportItems();
			addToolsItems();
			addFileServersItem();
			Browser.getBrowserFrame().setNewProjectStep(() -> NewProjectDialog.showDialog(Browser.getBrowserFrame()));
			new StreamCcpFixerPlugin();
			if (_projectPath != null) {
				Browser.getBrowserFrame().openProject(_projectPath);
			}
		});
	}

	/**
	 * Adds Edit &gt; Stream Alignment Aliases..., enabled while a project is open.
	 */
	private static void addStreamAlignAliasItem() {
		BrowserAction action = new BrowserAction(ClientI18n.getI18n("StreamAlignAliasEditor.Menu"), null, "Edit/StreamAlignAliases") {
			@Override
			public void actionPerformed(ActionEvent e) {
				StreamAlignAliasEditor.showEditor(Browser.getBrowserFrame());
			}
		};
		action.setNeedsProject(true);
		Browser.getBrowserFrame().getEditMenu().add(action);
	}

	/**
	 * Registers the programs that program orders may hold.
	 */
	private static void registerPrograms() {
		for (String program : PROGRAMS) {
			ProgramOrderItem.addProgramOrderItem(new ProgramOrderItem(program, ProgramOrderItem.isStandardModel(program)));
		}
	}

	/**
	 * Adds Edit &gt; Program Orders..., enabled while a project is open.
	 */
	private static void addProgramOrderItem() {
		BrowserAction action = new BrowserAction(Hec2I18n.getI18n("ProgramOrderEditor.Menu"), null, "Edit/ProgramOrders") {
			@Override
			public void actionPerformed(ActionEvent e) {
				ProgramOrderEditor.showEditor(Browser.getBrowserFrame());
			}
		};
		action.setNeedsProject(true);
		Browser.getBrowserFrame().getEditMenu().add(action);
	}

	/**
	 * Reads the study's default drawing properties from preferences (the study map draws with them)
	 * and adds Edit &gt; Study Properties..., enabled while a project is open: the modal editor of
	 * those properties.
	 */
	private static void addStudyPropertiesItem() {
		StudyImpactAreaDPData.getData();
		StudyCompPtDPData.getData();
		StudyChannelModDPData.getData();
		StudyDiversionDPData.getData();
		StudyLeveeDPData.getData();
		StudyReservoirDPData.getData();
		BrowserAction action = new BrowserAction(WatershedI18n.getI18n("Watershed.Edit.StudyProperties"), null, "Edit/StudyProperties") {
			@Override
			public void actionPerformed(ActionEvent e) {
				StudyPropertiesEditor editor = new StudyPropertiesEditor(Browser.getBrowserFrame(), true);
				editor.setVisible(true);
				editor.dispose();
			}
		};
		action.setNeedsProject(true);
		Browser.getBrowserFrame().getEditMenu().add(action);
	}

	/**
	 * Adds Import &gt; Computation Points from Shapefile..., enabled while a project is open.
	 */
	private static void addImportComputationPointsItem() {
		BrowserAction action = new ImportComputationPointsAction();
		action.setNeedsProject(true);
		Browser.getBrowserFrame().getImportMenu().add(action);
	}

	/**
	 * Adds Import &gt; Levees from Shapefile..., enabled while a project is open.
	 */
	private static void addImportLeveesItem() {
		BrowserAction action = new BrowserAction(Hec2I18n.getI18n("ImportLeveeDialog.Menu"), null, "Import/LeveesFromShapefile") {
			@Override
			public void actionPerformed(ActionEvent e) {
				ImportLeveesDialog.showDialog(Browser.getBrowserFrame());
			}
		};
		action.setNeedsProject(true);
		Browser.getBrowserFrame().getImportMenu().add(action);
	}

	/**
	 * Adds File &gt; Export Impact Areas... (before the separator above Exit) and Import &gt;
	 * Impact Areas..., both enabled while a project is open.
	 */
	private static void addImpactAreaItems() {
		JMenu file = Browser.getBrowserFrame().getFileMenu();
		int at = file.getItemCount();
		while (at > 0 && file.getItem(at - 1) != null) {
			at--;
		}
		file.insert(new ExportImpactAreasAction(), at > 0 ? at - 1 : file.getItemCount());
		Browser.getBrowserFrame().getImportMenu().add(new ImportImpactAreasAction());
	}

	/**
	 * Adds Import &gt; Reservoirs from Shapefiles..., enabled while a project is open: the modal
	 * reservoir import wizard on the project's open study.
	 */
	private static void addImportReservoirsItem() {
		BrowserAction action = new BrowserAction(WatershedI18n.getI18n("Watershed.Import.Reservoirs"), null, "Import/ReservoirsFromShapefiles") {
			@Override
			public void actionPerformed(ActionEvent e) {
				ReservoirFromShapeFilesImporter wizard = new ReservoirFromShapeFilesImporter(Browser.getBrowserFrame(), true);
				wizard.setVisible(true);
				wizard.dispose();
			}
		};
		action.setNeedsProject(true);
		Browser.getBrowserFrame().getImportMenu().add(action);
	}

	/**
	 * Adds the Reports menu (before Help): Computation Points, Computation Point Layers and Study
	 * Reports, each enabled while a project is open and opening its window.
	 */
	private static void addReportItems() {
		BrowserFrame frame = Browser.getBrowserFrame();
		JMenu reports = WatershedI18n.getI18n("Watershed.Reports.Menu").createMenu();
		JMenuBar menuBar = frame.getJMenuBar();
		menuBar.add(reports, menuBar.getComponentIndex(frame.getHelpMenu()));
		menuBar.revalidate();
		addReportItem(reports, "Watershed.Reports.ComputationPoints", "Reports/ComputationPoints", ComputationPointReport::new);
		addReportItem(reports, "Watershed.Reports.CompPointLayers", "Reports/ComputationPointLayers", CompPointLayerReport::new);
		addReportItem(reports, "Watershed.Reports.Study", "Reports/StudyReports", StudyReportsFrame::new);
	}

	/**
	 * Adds File &gt; File Servers... (before the separator above Exit): the setup of the network
	 * file servers of the server name of -server (else "RmiFileManager"), kept in the preferences.
	 */
	private void addFileServersItem() {
		String serverName = _serverUrl == null ? "RmiFileManager" : new RmiServerInfo(_serverUrl, null).getServerName();
		BrowserAction action = new BrowserAction(Hec2I18n.getI18n("RmiServerLoginSetup.Menu"), null, "File/FileServers") {
			@Override
			public void actionPerformed(ActionEvent e) {
				new RmiServerLoginSetup(Browser.getBrowserFrame(), new PrefsServerInfoDelegate(getPreferences(), serverName), null,
						serverName).setVisible(true);
			}
		};
		JMenu file = Browser.getBrowserFrame().getFileMenu();
		int at = file.getItemCount();
		while (at > 0 && file.getItem(at - 1) != null) {
			at--;
		}
		file.insert(action, at > 0 ? at - 1 : file.getItemCount());
	}

	/**
	 * Adds to the Tools menu one item a program listed in the launcher resource
	 * hec2/util/AppLauncher.xml, and Task List...: the window of the java and ras processes.
	 */
	private static void addToolsItems() {
		JMenu tools = Browser.getBrowserFrame().getToolsMenu();
		new AppLauncher(tools, "hec2/util/AppLauncher.xml");
		tools.add(new BrowserAction(Hec2I18n.getI18n("TaskList.Menu"), null, "Tools/TaskList") {
			@Override
			public void actionPerformed(ActionEvent e) {
				new TaskList().setVisible(true);
			}
		});
	}

	private static void addReportItem(JMenu menu, String key, String command, Supplier<JFrame> window) {
		BrowserAction action = new BrowserAction(WatershedI18n.getI18n(key), null, command) {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFrame report = window.get();
				report.setLocationRelativeTo(Browser.getBrowserFrame());
				report.setVisible(true);
			}
		};
		action.setNeedsProject(true);
		menu.add(action);
	}

	private static void onEventThread(Runnable run) {
		if (EventQueue.isDispatchThread()) {
			run.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(run);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			LOGGER.log(Level.SEVERE, "Start failed", e.getCause());
		}
	}

	/**
	 * @param args the command-line arguments
	 * @return the network client (RmiClient) when a file server is named, else the local one
	 */
	public static h create(String[] args) {
		return Arrays.asList(args).contains("-server") ? new RmiClient(args) : new h(args);
	}

	/**
	 * Starts the program.
	 * @param args {@code [-user NAME] [-app TYPE] [-server URL -loginServer URL] [project file]}
	 */
	public static void main(String[] args) {
		create(args).start();
	}
}
