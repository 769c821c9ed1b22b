package com.ixnebex.swing;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A text field for a file path with a "..." button that chooses the file in a file chooser.
 * Choosing a file, or Enter in the field, tells the file-selected listeners.
 */
public class RmaFileChooserField extends JPanel {

	/**
	 * Told when a file was chosen in the chooser or its path entered in the field.
	 */
	public interface FileSelectedListener extends EventListener {

		/**
		 * @param path the path in the field
		 */
		void fileSelected(String path);
	}

	private final JTextField _pathField = new JTextField(20);
	private final JButton _browseButton = new JButton("...");
	private final List<FileSelectedListener> _listeners = new ArrayList<>();
	private List<? extends FileFilter> _filters = new ArrayList<>();
	private String _chooserTitle;
	private String _defaultPath;

	public RmaFileChooserField() {
		super(new BorderLayout(5, 0));
		add(_pathField, BorderLayout.CENTER);
		add(_browseButton, BorderLayout.EAST);
		_pathField.addActionListener(e -> fireFileSelected());
		_browseButton.addActionListener(e -> browse());
	}

	/**
	 * @param filters the file filters of the chooser; the first is chosen at first
	 */
	public void setFilters(List<? extends FileFilter> filters) {
		_filters = filters;
	}

	public void setChooserTitle(String title) {
		_chooserTitle = title;
	}

	/**
	 * @param path the directory the chooser starts in while the field is empty
	 */
	public void setDefaultPath(String path) {
		_defaultPath = path;
	}

	/**
	 * @return the path in the field, trimmed ("" when empty)
	 */
	public String getPath() {
		return _pathField.getText().trim();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_pathField.setEnabled(enabled);
		_browseButton.setEnabled(enabled);
	}

	/**
	 * The listener hears the focus of the text field.
	 */
	@Override
	public synchronized void addFocusListener(FocusListener listener) {
		_pathField.addFocusListener(listener);
	}

	public void addFileSelectedListener(FileSelectedListener listener) {
		_listeners.add(listener);
	}

	private void browse() {
		String start = getPath().isEmpty() ? _defaultPath : getPath();
		JFileChooser chooser = new JFileChooser(start);
		chooser.setDialogTitle(_chooserTitle);
		for (FileFilter filter : _filters) {
			chooser.addChoosableFileFilter(filter);
		}
		if (!_filters.isEmpty()) {
			chooser.setFileFilter(_filters.get(0));
		}
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			File file = chooser.getSelectedFile();
			_pathField.setText(file.getPath());
			fireFileSelected();
		}
	}

	private void fireFileSelected() {
		for (FileSelectedListener listener : new ArrayList<>(_listeners)) {
			listener.fileSelected(getPath());
		}
	}
}
