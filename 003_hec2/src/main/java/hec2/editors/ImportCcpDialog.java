/*
 * Sets up a dialog for importing computation points from shape sources. The constructor hands the
 * layers, alignment, container and file selector to the abstract import dialog, then localizes the
 * title and registers the container. The table-model hook supplies a ShapeCcpTableModel.
 */
package hec2.editors;

import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.watershed.importer.ccp.AbstractImportCcpsDialog;
import hec.watershed.model.ComputationPointContainer;

import hec2.ui.ShapeCcpTableModel;
import hec2.util.Hec2I18n;

import java.awt.Frame;
import java.util.List;

import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJTable;

/**
 * Dialog for setting up importing computation points.
 */
public class ImportCcpDialog extends AbstractImportCcpsDialog implements ListSelectionListener
{
	
	public ImportCcpDialog(Frame parent, boolean modal,
			List<ShapeSource> featureLayers, ShapeSource layerAlignedWith,
			StreamAlignmentGlyph streamAlignment,
			ComputationPointContainer ccpContainer_,
			ShapeFileSelector shapeFileSelector)
	{
		super(parent, modal, featureLayers, layerAlignedWith, streamAlignment,
				ccpContainer_, shapeFileSelector);
		
		//localize title
		this.setTitle(Hec2I18n.getI18n("ImportCcpDialog.Title").getText());
	
		// Registers the same container that was passed to the superclass as the one this dialog
		// manages.
		this.setCCPManager(ccpContainer_);
	}

	/**
	 * create the model for the import table
	 *
	 */
	protected ShapeImportTableModel createTableModel(RmaJTable table)
	{
		// The model is stored in the inherited _tableModel field and also returned, so both refer
		// to one instance.
		_tableModel = new ShapeCcpTableModel(_table);
		return _tableModel;
	}
}
