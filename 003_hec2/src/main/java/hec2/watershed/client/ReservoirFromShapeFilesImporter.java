/*
 * Runs a three-step wizard that imports reservoirs from polygon and arc shapefiles into the open
 * study. The file panel supplies the pool map, the reach map and the stream alignment.
 * changingPanels copies these into the selection panel when moving forward. When moving on to the
 * summary, it reads the chosen attribute fields and rebuilds the summary text. _currentPanel
 * records which step last handed data forward, so each hand-off runs only on its expected
 * transition. On finish, dialogFinished walks each ReservoirImportInfo, finds its pool polygon,
 * builds stream nodes at the ends of reach lines and asks the study to create the reservoir.
 */
package hec2.watershed.client;

import com.ixnebex.util.I18n;

import hec.client.SummaryWizardPanel;
import hec.gui.WizardDialog;
import hec.gui.WizardPanel;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.Node;
import hec.model.StreamElement;
import hec.watershed.model.Reservoir;
import hec.watershed.model.Study;
import hec.watershed.model.StudyIfc;

import hec2.watershed.model.ReservoirImportInfo;
import hec2.watershed.model.StudyProject;
import hec2.watershed.model.StudyStudyManager;
import hec2.watershed.util.WatershedI18n;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Vector;

public class ReservoirFromShapeFilesImporter extends WizardDialog
{
	private SelectReservoirShapeFilePanel _filesPanel;
	private SelectReachPoolPanel _selectResPanel;
	private SummaryWizardPanel _summaryPanel;
	private WizardPanel _currentPanel;

	/**
	 * Set by changingPanels and read by updateSummary and dialogFinished, so these stay null until
	 * the wizard has moved past the file panel.
	 */
	private AiShapeMap _reachMap;
	private AiShapeMap _poolMap;
	private AiShapeFieldDescriptor _poolField;
	private AiShapeFieldDescriptor _reachField;

	public ReservoirFromShapeFilesImporter(Frame owner, boolean isModal)
	{
		super(owner, isModal);
		pack();

		setSize(500, 400);
		initLayout();
		setLocationRelativeTo(this.getParent());
	}
	private void initLayout()
	{
	}
	@Override
	protected void buildControls()
	{
		super.buildControls();

		String title = WatershedI18n.getI18n("ReservoirImportDlg.Title").getText();
		setTitle(title);

		//file panel
		_filesPanel = new SelectReservoirShapeFilePanel(this);
		addWizardPanel(_filesPanel);

		//select the pool and reach fields to import
		_selectResPanel = new SelectReachPoolPanel();
		addWizardPanel(_selectResPanel);

		//summary before finishing
		_summaryPanel = new SummaryWizardPanel();
		addWizardPanel(_summaryPanel);

		//set next and back linked lists for wizard dialog
		_filesPanel.setNextPanelName(_selectResPanel.getPanelName());
		_selectResPanel.setBackPanelName(_filesPanel.getPanelName());
		_selectResPanel.setNextPanelName(_summaryPanel.getPanelName());
		_summaryPanel.setBackPanelName(_selectResPanel.getPanelName());
		_summaryPanel.setWindowTitle(title);

		_currentPanel = _filesPanel;
		//end with summary panel, so next is always true.
		this.setValidPanelControlsNextButton(true);
		this.setButtonState();
	}

	protected void changingPanels(String nextPanelClassName)
	{
		// Runs only on a forward step from the file panel, so picking new files and coming forward
		// again reloads the selection panel. Coming back from the summary leaves _currentPanel at
		// the selection panel, so this branch is skipped and the user's selections are kept.
		if(nextPanelClassName.equals(_selectResPanel.getPanelName()) && _currentPanel == _filesPanel)
		{
			_poolMap = _filesPanel.getPoolMap();
			_reachMap = _filesPanel.getReachMap();
			StreamAlignmentIfc aStreamAlignment =_filesPanel.getStreamAlignment();
			_selectResPanel.setStreamAlignment(aStreamAlignment);
			_selectResPanel.setReachMap(_reachMap);
			_selectResPanel.setPoolMap(_poolMap);
			_currentPanel = _selectResPanel;
		}
		else if(nextPanelClassName.equals(_summaryPanel.getPanelName()) && _currentPanel == _selectResPanel)
		{
			_poolField = _selectResPanel.getPoolAttributeField();
			_reachField = _selectResPanel.getReachAttributeField();
			updateSummary();
		}
		else if(nextPanelClassName.equals(_filesPanel.getPanelName()))
			_currentPanel = _filesPanel;
	}

	/**
	 * Builds the text from a header, the pool and reach file paths when those maps are loaded, the
	 * stream alignment, a second header and one formatted line per import entry.
	 */
	private void updateSummary()
	{
		java.util.List importResInfo = _selectResPanel.getImportInfo();

		StringBuilder summary = new StringBuilder();
		summary.append(WatershedI18n.getI18n("ReservoirImportDlg.Summary.Header1").getText());
		if(_poolMap != null)
		{
			I18n msg = WatershedI18n.getI18n("ReservoirImportDlg.Summary.PoolFile");
			String file = _poolMap.getMapIdentifier().getFile().getPath();
			summary.append(msg.format(file));
		}
		if(_reachMap != null)
		{
			I18n msg = WatershedI18n.getI18n("ReservoirImportDlg.Summary.ReachFile");
			String file = _reachMap.getMapIdentifier().getFile().getPath();
			summary.append(msg.format(file));
		}
		StreamAlignmentIfc aStreamAlignment =_filesPanel.getStreamAlignment();
		I18n msg = WatershedI18n.getI18n("ReservoirImportDlg.Summary.StreamAlignment");
		// The alignment is formatted even when none was chosen; a null value is passed to the
		// format unchanged.
		summary.append(msg.format(aStreamAlignment));

		summary.append(WatershedI18n.getI18n("ReservoirImportDlg.Summary.Header2").getText());

		msg = WatershedI18n.getI18n("ReservoirImportDlg.Summary.ImportLine");
		for (int i = 0; i < importResInfo.size(); i++)
		{
			ReservoirImportInfo ri = (ReservoirImportInfo) importResInfo.get(i);
			// The reach column stays empty unless reaches are to be imported and a reach list
			// exists. For example, an entry with import off prints its name, its pool field, false
			// and an empty string.
			String reaches = "";
			if(ri.shouldImportReaches())
			{
				reaches = (ri.getReachList() != null) ? ri.getReachList().toString() : "";
			}
			summary.append(msg.format(new Object[]{ri.getReservoirName(), ri.getPoolMapField(), ri.shouldImportReaches(), reaches}));
		}

		_summaryPanel.setSummaryText(summary.toString());
	}

	/**
	 * Creates reservoirs in the study that is currently open, one per import entry that has a
	 * matching pool polygon. Reach lines whose ends touch an existing reservoir are collected as
	 * errors and shown at the end.
	 */
	protected void dialogFinished()
	{
		StudyProject proj = ( StudyProject ) com.ixnebex.client.Browser.getBrowserFrame().getCurrentProject();
		proj.getCommonDataList(Reservoir.class.getName());
		StudyStudyManager smgr = (StudyStudyManager) proj.getCommonDataList(Study.class.getName());
		StudyIfc study = smgr.getOpenStudy();

		java.util.List importResInfo = _selectResPanel.getImportInfo();
		//calculate reach and node info for import specified
		StreamAlignmentIfc aStreamAlignment =_filesPanel.getStreamAlignment();

		StringBuilder errorMsg = new StringBuilder();
		for (int i = 0; i < importResInfo.size(); i++)
		{
			WorldRegion poly = null;
			ReservoirImportInfo ri = (ReservoirImportInfo) importResInfo.get(i);
			String resName = ri.getReservoirName();
			Field mapf = ri.getPoolMapField();
			String mapname = mapf.toString();

			// Fields are matched by identity against each pool shape's attributes, and a matching
			// shape is cast to AiShapePolygon. The break leaves only the field loop, so the scan
			// goes on and poly ends as the first region of the last matching shape.
			java.util.List resShapes = _poolMap.getShapes();
			for (int j = 0; j < resShapes.size(); j++)
			{
				AiShapeObject s = (AiShapeObject) resShapes.get(j);
				Field[] sfields = s.getAttribute().getFields();
				for (int k = 0; k < sfields.length; k++)
				{
					if(mapf == sfields[k])
					{
						Vector regions = ( (AiShapePolygon) s).getRegions();
						if(regions.size() > 0)
						{
							poly = (WorldRegion) regions.get(0);
							break;
						}
					}
				}
			}

			// Stays empty when reaches are not imported or there is no stream alignment, and the
			// reservoir is then created with no nodes.
			java.util.List nodes = new ArrayList();
			//if reaches specified then see.
			if(ri.shouldImportReaches() && aStreamAlignment != null)
			{
				java.util.List fields = ri.getReachList();
				java.util.List rShapes = _reachMap.getShapes();
				WorldPt closePt = new WorldPt();

				for (int j = 0; j < rShapes.size(); j++)
				{
					AiShapeObject rs = (AiShapeObject) rShapes.get(j);
					Field[] sfields = rs.getAttribute().getFields();
					// Each reach field the user picked is checked against this shape's attributes,
					// again by identity.
					for (int k = 0; k < fields.size(); k++)
					{
						Field reachf = (Field) fields.get(k);
						for (int l = 0; l < sfields.length; l++)
						{
							if(reachf == sfields[l])
							{
								//Reach field found.
								AiShapeArc arcs = (AiShapeArc) rs;
								Vector arcLines = arcs.getArcLines();
								for (int m = 0; m < arcLines.size(); m++)
								{
									WorldLine wline = (WorldLine) arcLines.get(m);
									// NEGATIVE_INFINITY marks a line end that could not be placed
									// on a reach.
									double coord = Double.NEGATIVE_INFINITY;
									double coord2 = Double.NEGATIVE_INFINITY;
									WorldPt endpoint = wline.getFirstPt();
									//check for an existing reservoir at each end of the reach line.
									Reservoir res = null;
									//find reservoir at endpoint
									if( (res = study.findReservoir(endpoint)) != null)
									{
										if(errorMsg.length() > 0) errorMsg.append("<br>");
										errorMsg.append("Found exising Reservoir " + res + " intersecting with Reach " + rs);
									}
									else
									{
										endpoint = wline.getLastPt();
										if( (res = study.findReservoir(endpoint)) != null )
										{
											if(errorMsg.length() > 0) errorMsg.append("<br>");
											errorMsg.append("Found exising Reservoir " + res + " intersecting with Reach " + rs);
										}
										else
										//if i'm here then construct nodes now then the reservoir.
										{
											StreamElement nearestReach = aStreamAlignment.findNearestReach(wline.getFirstPt(),closePt);
											StreamElement nearestReach2 = aStreamAlignment.findNearestReach(wline.getLastPt(),closePt);
											if(nearestReach != null)
											{
												coord = nearestReach.getCoordByLocation(wline.getFirstPt());
											}
											if(nearestReach2 != null)
											{
												coord2 = nearestReach2.getCoordByLocation(wline.getLastPt());
											}
											// Nodes are made in pairs, one per line end, and only
											// when both ends were located. A line with either end
											// off the stream adds no nodes.
											if(coord != Double.NEGATIVE_INFINITY && coord2 != Double.NEGATIVE_INFINITY)
											{
												Node n = study.createNode(wline.getFirstPt());
												n.setStreamIndex(nearestReach.getIndex());
												n.setStream(nearestReach);
												n.setStreamCoord(coord);
												n.setStreamStation(nearestReach.getStationByCoord(coord));
												nodes.add(n);
												n = study.createNode(wline.getLastPt());
												n.setStreamIndex(nearestReach2.getIndex());
												n.setStream(nearestReach2);
												n.setStreamCoord(coord2);
												n.setStreamStation(nearestReach2.getStationByCoord(coord2));
												nodes.add(n);
											}
										}
									}
								}
								// Ends the attribute scan for the current chosen field; the loop
								// over the remaining chosen fields continues.
								break;
							}
						}
					}
				}

			}

			// Entries with no matching pool polygon create no reservoir.
			if(poly != null)
			{
				Reservoir rs = study.createReservoir(poly, nodes, 10.0, resName, "");
				if(rs != null) rs.updateComputationPoint();

			}

		}

		// The "<html>" prefix makes JOptionPane render the text as HTML, so the "<br>" separators
		// become line breaks.
		if(errorMsg.length() > 0)
		{
			errorMsg.insert(0,"<html>");
			javax.swing.JOptionPane.showMessageDialog(this,errorMsg.toString());
		}

		// Hides the wizard rather than disposing it, and redraws the map with the new reservoirs.
		setVisible(false);
		com.ixnebex.client.Browser.getBrowserFrame().repaint();
	}
}
