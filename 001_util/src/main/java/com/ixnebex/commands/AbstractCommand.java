package com.ixnebex.commands;

/**
 * An action done through the CommandManager, so that it can be undone and redone.
 */
public abstract class AbstractCommand {

	/** The command manager that runs this command. */
	protected CommandManager cmdManager = CommandManager.getCommandManager();

	/**
	 * Does the command.
	 * @return true when done (the command can then be undone)
	 */
	public abstract boolean doCommand();

	/**
	 * Undoes the command. This one cannot: it returns false.
	 * @return true when undone
	 */
	public boolean undoCommand() {
		return false;
	}

	/**
	 * Does the command again after an undo.
	 * @return true when done
	 */
	public boolean redoCommand() {
		return doCommand();
	}

	/**
	 * @return the text that names the command (for Undo/Redo menu items)
	 */
	public String getCommandMessage() {
		return getClass().getSimpleName();
	}
}
