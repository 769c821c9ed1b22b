package com.ixnebex.client;

import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * Renames a reach of a stream alignment shown on a map panel: asks for the new name, renames the
 * reach and marks its alignment manager modified (so the project is modified), then repaints.
 * The program makes the renamer registered for the kind of the current project (getRenamer).
 */
public class StreamRenamer {

	private static final Map<Class<?>, Function<MapPanel, StreamRenamer>> RENAMERS = new LinkedHashMap<>();

	private final MapPanel _mapPanel;

	/**
	 * @param mapPanel the map panel that shows the stream alignment
	 */
	public StreamRenamer(MapPanel mapPanel) {
		_mapPanel = mapPanel;
	}

	/**
	 * Makes the renamers of the projects of the class (and its subclasses) with the function.
	 */
	public static void register(Class<? extends Project> projectClass, Function<MapPanel, StreamRenamer> renamer) {
		RENAMERS.put(projectClass, renamer);
	}

	/**
	 * @return the renamer registered for the current project's kind, else a StreamRenamer
	 */
	public static StreamRenamer getRenamer(MapPanel mapPanel) {
		Project project = Project.getCurrentProject();
		for (Map.Entry<Class<?>, Function<MapPanel, StreamRenamer>> entry : RENAMERS.entrySet()) {
			if (entry.getKey().isInstance(project)) {
				return entry.getValue().apply(mapPanel);
			}
		}
		return new StreamRenamer(mapPanel);
	}

	/**
	 * Asks for the new name of the reach and renames it.
	 * @param streamElement a reach of an alignment shown on the map panel
	 * @return false when it is not shown, when the question is cancelled or the name is empty,
	 *         unchanged or the name of another reach of its alignment
	 */
	public boolean renameStreamElement(StreamElement streamElement) {
		StreamAlignmentIfc alignment = findAlignment(streamElement);
		String name = alignment == null ? null : askNewName(streamElement);
		name = name == null ? "" : name.trim();
		if (name.isEmpty() || name.equals(streamElement.getName())) {
			return false;
		}
		if (alignment.findReach(name) != null) {
			RMAIO.postError(_mapPanel, ClientI18n.getI18n("StreamRenamer.NameTaken").format(name));
			return false;
		}
		streamElement.setName(name);
		if (alignment instanceof Manager) {
			((Manager) alignment).setModified(true);
		}
		_mapPanel.repaint();
		return true;
	}

	/**
	 * Asks the user for the new name of the reach.
	 * @return the name given, or null when cancelled
	 */
	protected String askNewName(StreamElement streamElement) {
		Object name = JOptionPane.showInputDialog(_mapPanel, ClientI18n.getI18n("StreamRenamer.NewName").format(streamElement.getName()),
				ClientI18n.getI18n("StreamRenamer.Title").getText(), JOptionPane.QUESTION_MESSAGE, null, null, streamElement.getName());
		return name == null ? null : name.toString();
	}

	/**
	 * @return the alignment, shown on the map panel, that holds the reach, or null
	 */
	private StreamAlignmentIfc findAlignment(StreamElement streamElement) {
		for (MapGlyph glyph : _mapPanel.glyphList()) {
			if (glyph instanceof StreamAlignmentGlyph && ((StreamAlignmentGlyph) glyph).getMap().getElementVector().contains(streamElement)) {
				return ((StreamAlignmentGlyph) glyph).getMap();
			}
		}
		return null;
	}
}
