package rma.swing;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): loads images named by a
 * class path resource, a file path or a URL.
 */
public final class RmaImage {

	private static final int BLANK_SIZE = 16;

	private RmaImage() {
	}

	/** The icon of the named image, or a blank (transparent) 16x16 icon when there is none. */
	public static ImageIcon getImageIcon(String name) {
		URL url = findImage(name);
		if (url != null) {
			return new ImageIcon(url);
		}
		return new ImageIcon(new BufferedImage(BLANK_SIZE, BLANK_SIZE, BufferedImage.TYPE_INT_ARGB));
	}

	/** The named image, or null when it cannot be found or read. */
	public static Image loadURLImage(Component component, String name) {
		URL url = findImage(name);
		if (url == null) {
			return null;
		}
		try {
			return ImageIO.read(url);
		} catch (IOException ex) {
			return null;
		}
	}

	/** Looks the name up on the class path, then as a file, then as a URL. */
	private static URL findImage(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		String resource = name.startsWith("/") ? name.substring(1) : name;
		URL url = RmaImage.class.getClassLoader().getResource(resource);
		if (url != null) {
			return url;
		}
		try {
			File file = new File(name);
			if (file.isFile()) {
				return file.toURI().toURL();
			}
			return name.contains("://") ? new URL(name) : null;
		} catch (MalformedURLException ex) {
			return null;
		}
	}
}
