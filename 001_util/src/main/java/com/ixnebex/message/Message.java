package com.ixnebex.message;

import java.awt.Color;

/**
 * A status message with the colour to show it in.
 */
public class Message {

	private final String _text;
	private final Color _color;

	/**
	 * @param text the message text
	 * @param color the colour to show it in (null for the default colour)
	 */
	public Message(String text, Color color) {
		_text = text;
		_color = color;
	}

	public String getText() {
		return _text;
	}

	public Color getColor() {
		return _color;
	}

	@Override
	public String toString() {
		return _text;
	}
}
