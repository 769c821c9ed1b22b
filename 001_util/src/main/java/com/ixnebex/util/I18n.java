package com.ixnebex.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import rma.swing.RmaJCheckBox;

/**
 * One key of a resource bundle: its text, mnemonic and label, its text formatted with
 * MessageFormat, and the Swing widgets that show it. In the bundle an '&amp;' marks the mnemonic
 * ("&amp;File"); a key that is missing reads as "!key!".
 */
public class I18n {

	private final String name;
	private final String bundleName;

	protected I18n(String name, String bundleName) {
		this.name = name;
		this.bundleName = bundleName;
	}

	private String getRawText() {
		try {
			return ResourceBundle.getBundle(bundleName).getString(name);
		} catch (MissingResourceException e) {
			return "!" + name + "!";
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the text without its mnemonic mark
	 */
	public String getText() {
		return getRawText().replaceFirst("&(?=.)", "");
	}

	/**
	 * @return the text, as shown on a label
	 */
	public String getLabel() {
		return getText();
	}

	/**
	 * @return the key code of the marked character, or 0 when none is marked
	 */
	public int getMnemonic() {
		String raw = getRawText();
		int i = raw.indexOf('&');
		return i >= 0 && i + 1 < raw.length() ? Character.toUpperCase(raw.charAt(i + 1)) : 0;
	}

	public String format(Object... args) {
		return MessageFormat.format(getText(), args);
	}

	public JMenu createMenu() {
		JMenu menu = new JMenu(getText());
		menu.setMnemonic(getMnemonic());
		return menu;
	}

	public JMenuItem createMenuItem() {
		JMenuItem item = new JMenuItem(getText());
		item.setMnemonic(getMnemonic());
		return item;
	}

	public JButton createJButton() {
		JButton button = new JButton(getText());
		button.setMnemonic(getMnemonic());
		return button;
	}

	public JLabel createJLabel() {
		JLabel label = new JLabel(getLabel());
		label.setDisplayedMnemonic(getMnemonic());
		return label;
	}

	public JCheckBox createJCheckBox() {
		JCheckBox box = new RmaJCheckBox(getText());
		box.setMnemonic(getMnemonic());
		return box;
	}

	@Override
	public String toString() {
		return getText();
	}
}
