package com.ixnebex.commands;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Runs commands and keeps the undo and redo stacks. Change listeners are told whenever the
 * stacks change.
 */
public class CommandManager {

	private static final Logger LOGGER = Logger.getLogger(CommandManager.class.getName());
	private static final CommandManager COMMAND_MANAGER = new CommandManager();

	private final Deque<AbstractCommand> _undoStack = new ArrayDeque<AbstractCommand>();
	private final Deque<AbstractCommand> _redoStack = new ArrayDeque<AbstractCommand>();
	private final List<ChangeListener> _listeners = new CopyOnWriteArrayList<ChangeListener>();

	/**
	 * @return the program's command manager
	 */
	public static CommandManager getCommandManager() {
		return COMMAND_MANAGER;
	}

	/**
	 * Does the command. When it is done it goes on the undo stack and the redo stack is emptied.
	 * @return what doCommand returned
	 */
	public boolean invokeCommand(AbstractCommand command) {
		if (!command.doCommand()) {
			LOGGER.log(Level.INFO, "invokeCommand:not done " + command.getCommandMessage());
			return false;
		}
		_undoStack.push(command);
		_redoStack.clear();
		fireChanged();
		return true;
	}

	/**
	 * Undoes the last command. A command that cannot be undone is dropped.
	 * @return true when a command was undone
	 */
	public boolean undo() {
		AbstractCommand command = _undoStack.poll();
		if (command == null) {
			return false;
		}
		boolean undone = command.undoCommand();
		if (undone) {
			_redoStack.push(command);
		} else {
			LOGGER.log(Level.INFO, "undo:cannot undo " + command.getCommandMessage());
		}
		fireChanged();
		return undone;
	}

	/**
	 * Redoes the last undone command. A command that cannot be redone is dropped.
	 * @return true when a command was redone
	 */
	public boolean redo() {
		AbstractCommand command = _redoStack.poll();
		if (command == null) {
			return false;
		}
		boolean redone = command.redoCommand();
		if (redone) {
			_undoStack.push(command);
		}
		fireChanged();
		return redone;
	}

	public boolean canUndo() {
		return !_undoStack.isEmpty();
	}

	public boolean canRedo() {
		return !_redoStack.isEmpty();
	}

	/**
	 * Empties both stacks (for instance when a project closes).
	 */
	public void clear() {
		_undoStack.clear();
		_redoStack.clear();
		fireChanged();
	}

	public void addChangeListener(ChangeListener listener) {
		_listeners.add(listener);
	}

	private void fireChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : _listeners) {
			listener.stateChanged(e);
		}
	}
}
