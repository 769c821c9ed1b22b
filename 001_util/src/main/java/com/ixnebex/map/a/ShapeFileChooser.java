package com.ixnebex.map.a;

import com.ixnebex.client.Browser;
import com.ixnebex.client.ClientI18n;
import com.ixnebex.model.Project;

import hec.map.MapObjectFactory;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.util.RMAIO;

/**
 * Lets the user choose a shapefile of the given ESRI shape types (1 point, 3 polyline, 5
 * polygon, 8 multipoint, ...): a file chooser for .shp files; the chosen file is loaded and
 * handed back when its type is one of them, otherwise the user is told and nothing is handed
 * back. Without types (null) every shapefile is taken.
 */
public class ShapeFileChooser implements ShapeFileSelector {

	private static final Logger LOGGER = Logger.getLogger(ShapeFileChooser.class.getName());

	private final int[] _shapeTypes;

	/**
	 * @param shapeTypes the ESRI shape type codes accepted (null: all)
	 */
	public ShapeFileChooser(int[] shapeTypes) {
		_shapeTypes = shapeTypes;
	}

	/**
	 * @return the chosen shapefile, loaded, or null when none was chosen, it cannot be read or it
	 *         is of another type
	 */
	@Override
	public ShapeSource selectShapeSource() {
		File file = chooseFile();
		if (file == null) {
			return null;
		}
		AiShapeMap map = (AiShapeMap) MapObjectFactory.newMapObject(Project.getCurrentProject(), file.getPath());
		try {
			if (map == null) {
				throw new IOException("not a .shp file");
			}
			map.load();
		} catch (IOException | RuntimeException e) {
			LOGGER.log(Level.WARNING, "Cannot read shapefile " + file, e);
			RMAIO.postError(Browser.getBrowserFrame(), ClientI18n.getI18n("ShapeFileSelector.ReadFailed").format(file.getPath()));
			return null;
		}
		if (_shapeTypes == null) {
			return map;
		}
		for (int type : _shapeTypes) {
			if (map.getType() == type) {
				return map;
			}
		}
		RMAIO.postError(Browser.getBrowserFrame(), ClientI18n.getI18n("ShapeFileSelector.WrongType").format(file.getName()));
		return null;
	}

	/**
	 * Asks for the .shp file.
	 * @return the file chosen, or null when the user cancelled
	 */
	protected File chooseFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(ClientI18n.getI18n("ShapeFileSelector.Title").getText());
		chooser.setFileFilter(new FileNameExtensionFilter(ClientI18n.getI18n("ShapeFileSelector.Filter").getText(), "shp"));
		if (chooser.showOpenDialog(Browser.getBrowserFrame()) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}
}
