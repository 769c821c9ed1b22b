package hec2.actions;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Project;

import hec2.util.Hec2I18n;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import rma.util.RMAIO;

/**
 * A menu action that starts a program (the entries of AppLauncher). The program is a command
 * line: its words are the program and its arguments, and a double-quoted word may hold spaces.
 * Its output goes to the program's own output. An action that needs a project is enabled only
 * while a project is open, one that needs a map window only while the main window shows one.
 */
public class AppAction extends BrowserAction {

	private static final Logger LOGGER = Logger.getLogger(AppAction.class.getName());

	private final String _program;
	private boolean _needsProject;
	private boolean _needsMapWindow;
	/** Follows map windows being added to and removed from the main window. */
	private AWTEventListener _mapWindowListener;

	/**
	 * @param name the name of the menu item
	 * @param icon the icon, or null
	 * @param program the command line that starts the program
	 */
	public AppAction(String name, ImageIcon icon, String program) {
		super(name, icon, "Tools/" + name);
		_program = program;
		putValue(SHORT_DESCRIPTION, program);
	}

	/**
	 * @param needsProject true when the action is enabled only while a project is open
	 */
	@Override
	public void setNeedsProject(boolean needsProject) {
		_needsProject = needsProject;
		super.setNeedsProject(needsProject);
	}

	/**
	 * @param needsMapWindow true when the action is enabled only while the main window shows a
	 * map window
	 */
	public void setNeedsMapWindow(boolean needsMapWindow) {
		_needsMapWindow = needsMapWindow;
		if (needsMapWindow && _mapWindowListener == null) {
			_mapWindowListener = event -> {
				if (((ContainerEvent) event).getChild() instanceof MapSchematic) {
					// the tabbed pane selects its new tab after adding it
					EventQueue.invokeLater(this::updateEnabled);
				}
			};
			Toolkit.getDefaultToolkit().addAWTEventListener(_mapWindowListener, AWTEvent.CONTAINER_EVENT_MASK);
		} else if (!needsMapWindow && _mapWindowListener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(_mapWindowListener);
			_mapWindowListener = null;
		}
		updateEnabled();
	}

	private void updateEnabled() {
		setEnabled(!_needsProject || !Project.getCurrentProject().isNoProject());
	}

	/**
	 * Enables the action only while a map window shows, when it needs one.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled && (!_needsMapWindow || isMapWindowShowing()));
	}

	private static boolean isMapWindowShowing() {
		BrowserFrame frame = Browser.getBrowserFrame();
		return frame != null && frame.getActiveMapWindow() != null;
	}

	/**
	 * Starts the program; a program that cannot be started is reported.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		List<String> command = splitCommandLine(_program);
		LOGGER.info("Starting " + command);
		try {
			new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.INHERIT)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		} catch (IOException | RuntimeException ex) {
			LOGGER.log(Level.WARNING, "Cannot start " + _program, ex);
			RMAIO.postError(Browser.getBrowserFrame(), Hec2I18n.getI18n("AppAction.Msg.StartFailed").format(_program, ex.getMessage()));
		}
	}

	/**
	 * @return the words of the command line; double quotes group words with spaces
	 */
	private static List<String> splitCommandLine(String commandLine) {
		List<String> words = new ArrayList<String>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false;
		boolean inWord = false;
		for (char ch : commandLine.toCharArray()) {
			if (ch == '"') {
				quoted = !quoted;
				inWord = true;
			} else if (Character.isWhitespace(ch) && !quoted) {
				if (inWord) {
					words.add(word.toString());
					word.setLength(0);
					inWord = false;
				}
			} else {
				word.append(ch);
				inWord = true;
			}
		}
		if (inWord) {
			words.add(word.toString());
		}
		return words;
	}
}
