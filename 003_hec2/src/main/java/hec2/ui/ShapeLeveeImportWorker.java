/*
 * Background task that turns the shape lines marked for import in a ShapeLeveeTableModel into
 * Levee objects added through the model's levee manager. For a line that follows the stream, it
 * walks the points to split the line into stream segments by nearest reach, and picks the bank
 * from the side the last point lies on. Progress and a "note" property holding the current name
 * are fired while it runs. done() refreshes the model, then shows the error or reports the count
 * and closes the window.
 */
package hec2.ui;

import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;

import hec2.editors.ImportLeveesDialog;
import hec2.model.ShapeLeveeLine;
import hec2.util.Hec2I18n;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ShapeLeveeImportWorker extends SwingWorker
{
	@Override
	protected Object doInBackground() throws Exception
	{
		List<String> shapeFileNames = model.getShapeImportNames();
		StreamAlignmentIfc sal = ShapeLeveeTableModel.getAlignGlyph(model).getMap();
		WorldPt pt;
		int found = 0;
		double station;
		double startStation;
		double prevStation;
		double delta = 0;
		WorldPt wpt = new WorldPt();
		List ssList = new ArrayList();
		Levee levee;
		ShapeLeveeTableModel.setImportCount(model, 0);
		// Cancellation is checked only between lines, so a line already begun is finished.
		for(int i = 0; (i < shapeFileNames.size()) && !isCancelled(); i++)
		{
			ssList.clear();
			String shapeFileName = shapeFileNames.get(i);
			String name = shapeFileName;
			ShapeLeveeLine leveeLine = (ShapeLeveeLine)model.getShapeImport(shapeFileName);
			String userFacingName = leveeLine.getUserName();
			// The shape file name is the default levee name; a non-empty user-facing name replaces
			// it.
			if(userFacingName != null  && userFacingName.length() > 0)	name = userFacingName;
			if(leveeLine.getImportShapes())
			{
				// Progress counts imported lines against all names and is set before the
				// increment: with four names all imported, it reports 0, 25, 50 and 75.
				setProgress(100 * found++ / shapeFileNames.size());
				System.out.println("importShapes:importing " + name);
				setNote(name);
				StreamPolyLine spl = leveeLine.getStreamPolyLine();
				pt = spl.pts.get(0);
				if(leveeLine.followsStream())
				{
					StreamElement se = sal.findNearestReach(pt, wpt);
					station = startStation = se.getStationByLocation(pt);
					prevStation = station;
					se.getCoordByStation(station);
					// Consecutive points on the same reach form one segment, from the station of
					// the run's first point to that of its last. When the nearest reach changes,
					// the run is closed and a new one starts at the current point. For example,
					// points A and B on reach R1 then C and D on R2 give R1 from A to B and R2
					// from C to D.
					for(int j = 1; j < spl.pts.size(); j++)
					{
						pt = spl.pts.get(j);
						StreamElement seCurrent = sal.findNearestReach(pt, wpt);
						if(seCurrent == se)
							prevStation = se.getStationByLocation(pt);
						else
						{
							ssList.add(new StreamSegmentIdentifier(se.getName(), se.getIndex(), startStation, prevStation));
							station = startStation = seCurrent.getStationByLocation(pt);
							prevStation = station;
							se = seCurrent;
						}
					}

					ssList.add(new StreamSegmentIdentifier(se.getName(), se.getIndex(), startStation, prevStation));
					StreamPolyLine splReach = se.getLine();
					// delta is the signed distance of the last point from the last reach's line; a
					// negative value gives bank 1 and anything else bank -1.
					delta = splReach.getNearestLocationSigned(pt, new WorldPt());
				}
				levee = (Levee)ShapeLeveeTableModel.getLeveeManager(model).newDataObject(name, "");
				if(leveeLine.followsStream())
				{
					int bank = delta < 0.0D ? 1 : -1;
					levee.setFollowsStream(true);
					levee.setAveOffset(50);
					levee.setBank(bank);
					levee.setStreamSegmentList(ssList);
				}
				levee.setStreamAlignment(sal);
				levee.setLine(spl);
				// Only a levee the manager accepts with a non-null result is listed and counted,
				// so the final count can be lower than the number of lines marked for import.
				if(ShapeLeveeTableModel.getLeveeManager(model).addNewObject2(levee) != null)
				{
					ShapeLeveeTableModel.getImportedLeveeList(model).add(levee);
					ShapeLeveeTableModel.incrementImportCount(model);
				}
			}
		}

		return null;
	}

	@Override
	public void done()
	{
		// The model is refilled before get() so the table shows whatever was added even when the
		// import failed.
		model.fillModel();
		try
		{
			get();
		}
		catch(InterruptedException | ExecutionException e)
		{
			// A failed import is shown as an error, and the dialog stays open.
			JOptionPane.showMessageDialog(ShapeLeveeTableModel.getMessageParent(model), String.valueOf(e.getCause()),
				Hec2I18n.getI18n("ImportLeveeDialog.Title").getText(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		int count = model.getImportCount();
		String message;
		// A count of one takes the singular message; zero and every other count take the plural
		// one.
		if(count == 1)
			message = Hec2I18n.getI18n("ImportLeveeDialog.Msg.OneImportSuccessfully").format((new Integer(count)).toString());
		else
			message = Hec2I18n.getI18n("ImportLeveeDialog.Msg.ManyImportSuccessfully").format((new Integer(count)).toString());
		JOptionPane.showMessageDialog(ShapeLeveeTableModel.getMessageParent(model), message);
		Window parent = SwingUtilities.windowForComponent(ShapeLeveeTableModel.getWindowComponent(model));
		if(parent instanceof ImportLeveesDialog)
			((ImportLeveesDialog)parent).closeDialog();
		else
			parent.setVisible(false);
	}

	private void setNote(String msg)
	{
		// The old note is fired before being overwritten, so listeners receive both the previous
		// and the new value.
		firePropertyChange("note", note, msg);
		note = msg;
	}

	public ShapeLeveeImportWorker(ShapeLeveeTableModel tableModel)
	{
		note = null;
		model = tableModel;
	}

	private String note;
final ShapeLeveeTableModel model;
}
