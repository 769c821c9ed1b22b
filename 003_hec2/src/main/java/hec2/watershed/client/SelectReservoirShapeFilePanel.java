/*
 * Wizard page where the user picks a pool-polygon shapefile, a reach-line shapefile and a stream
 * alignment from the current project's alignments. The constructor lays out the controls, attaches
 * listener objects that each receive this panel, and fills the alignment combo. The two focus-lost
 * actions reload a map only when its path changed, point the other chooser at the same directory,
 * rebuild the error state with checkValidPanel and then call the parent importer's setButtonState.
 * isValidPanel combines checkbox, path and file-existence tests with the _anError flag cached by
 * the last checkValidPanel run. The importer reads the results through getPoolMap, getReachMap and
 * getStreamAlignment.
 */
package hec2.watershed.client;

import com.ixnebex.client.Browser;
import com.ixnebex.client.ClientI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.swing.RmaFileChooserField;

import hec.gui.WizardPanel;
import hec.map.MapObjectFactory;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.streamAlignment.StreamAlignmentIfc;

import hec2.watershed.util.WatershedI18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Panel to select shapefiles that are to be imported as a new reservoir from the 
 * pool polygons and reach lines
 */
public class SelectReservoirShapeFilePanel extends WizardPanel
{

	private JCheckBox _importReachesCheck;
	private RmaFileChooserField _reachShapeFileFld;
	private JCheckBox _importPoolsCheck;
	private RmaFileChooserField _poolShapeFileFld;
	private EnabledJPanel _reachPanel;
	private EnabledJPanel _poolPanel;
	/**
	 * Loaded shape maps, null until loadMap succeeds for the current path; the focus-lost actions
	 * compare their stored path with the field's path to avoid reloading the same file.
	 */
	private AiShapeMap _reachMap;
	private AiShapeMap _poolMap;
	private EnabledJPanel _streamPanel;
	private RmaJComboBox _streamAlignCombo;
	/**
	 * Set only by checkValidPanel: true when the alignment is missing, unloadable or has no
	 * elements, or when either map is null; isValidPanel returns false while it is set.
	 */
	private boolean _anError;
	private JLabel _msgText;
	private ReservoirFromShapeFilesImporter _parent;

	public SelectReservoirShapeFilePanel(ReservoirFromShapeFilesImporter parent)
	{
		super(new GridBagLayout());
		_parent = parent;

		// Order matters: buildControls creates every field that addListeners registers on and that
		// populateStreamAlignments gives a model.
		buildControls();
		addListeners();
		populateStreamAlignments();
	}
	
	protected void buildControls()
	{
		// Filename filters
		List filters = new ArrayList(1);
		// One filter list limits both file choosers to the shp extension.
		filters.add(new RMAFilenameFilter("shp", ClientI18n.getI18n("MapFilter.ArcSHP").getText()));

		// this is the caption text for the panel
		setWindowTitle( WatershedI18n.getI18n("ReservoirImportDlg.Title").getText() );
		
		// pools checkbox
		_importPoolsCheck = WatershedI18n.getI18n("SelectResShapeFilePanel.Checkbox.ImportPool").createJCheckBox();
		_importPoolsCheck.setSelected(true);
		// A single constraints object is reused for every component, so any value not reset
		// carries over from the previous add.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_importPoolsCheck, gbc);

		// panel to hold pool shapefile selection
		_poolPanel = new EnabledJPanel(new GridBagLayout());
		// gridwidth is not reset here, so the pool panel keeps the value 2 from the checkbox and
		// spans both columns.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_poolPanel, gbc);

		// label for pool shapefile text
		JLabel tmpLbl = WatershedI18n.getI18n("SelectResShapeFilePanel.Label.PoolFile").createJLabel();
		// Coordinates from here on are relative to the nested _poolPanel grid, not to this panel.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 0, 5, 0);
		_poolPanel.add(tmpLbl, gbc);

		// text field for pool shapefile selection
		_poolShapeFileFld = new RmaFileChooserField();
		_poolShapeFileFld.setFilters(filters);
		tmpLbl.setLabelFor(_poolShapeFileFld);
		String chooserTitle = WatershedI18n.getI18n("SelectResShapeFilePanel.SelectPoolFile").getText();
		_poolShapeFileFld.setChooserTitle(chooserTitle);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = .01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_poolPanel.add(_poolShapeFileFld, gbc);

		// reaches checkbox
		_importReachesCheck = WatershedI18n.getI18n("SelectResShapeFilePanel.Checkbox.ImportReach").createJCheckBox();
		_importReachesCheck.setSelected(true);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_importReachesCheck, gbc);

		// panel that holds reach shapfile selection
		_reachPanel = new EnabledJPanel(new GridBagLayout());
		// As with the pool panel, gridwidth 2 carries over from the reaches checkbox.
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 00;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_reachPanel, gbc);

		// label for reach shape filename text field
		tmpLbl = WatershedI18n.getI18n("SelectResShapeFilePanel.Label.ReachFile").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 0, 5, 0);
		_reachPanel.add(tmpLbl, gbc);

		// text field for reach shapefile name
		_reachShapeFileFld = new RmaFileChooserField();
		_reachShapeFileFld.setEnabled(false);
		chooserTitle = WatershedI18n.getI18n("SelectResShapeFilePanel.SelectReachFile").getText();
		_reachShapeFileFld.setChooserTitle(chooserTitle);
		_reachShapeFileFld.setFilters(filters);
		tmpLbl.setLabelFor(_reachShapeFileFld);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_reachPanel.add(_reachShapeFileFld, gbc);
		
		// --------------------------------
		// panel to hold stream alignment
		_streamPanel = new EnabledJPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_streamPanel, gbc);
		
		// label for stream alignment combo
		tmpLbl = WatershedI18n.getI18n("SelectResShapeFilePanel.Label.StreamAlign").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 5, 0);
		_streamPanel.add(tmpLbl, gbc);
		
		_streamAlignCombo = new RmaJComboBox();
		tmpLbl.setLabelFor(_streamAlignCombo);
		_streamAlignCombo.setModifiable(true);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_streamPanel.add(_streamAlignCombo, gbc);
		
		// -----------------------------------------
		// label for message
		_msgText = new JLabel("");
		_msgText.setForeground(Color.RED);
		Font font = _msgText.getFont();
		// Bold and two points larger than the label's default font, e.g. 12 becomes 14.
		Font headerFont = new Font(font.getName(), Font.BOLD, font.getSize() + 2);
		_msgText.setFont(headerFont);
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		// Every other row of this panel has weighty 0, so this row takes all spare height and the
		// SOUTHWEST anchor keeps the message at the bottom.
		gbc.weighty = .001;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_msgText, gbc);
		
		// Brings each sub-panel's enabled state in line with its checkbox, which both start
		// selected.
		importPoolsCheckAction();
		importReachesCheckAction();

	}

	protected void addListeners()
	{
		// reaches check box
		_importReachesCheck.addActionListener( new ImportReachesListener(this) );
		// pools check box
		_importPoolsCheck.addActionListener( new ImportPoolsListener(this) );
		// reach shapefile selector
		_reachShapeFileFld.addFileSelectedListener( new ReachFileSelectedListener(this) );
		_reachShapeFileFld.addFocusListener(new ReachFileFocusListener(this));
		// pools shapefile selector
		_poolShapeFileFld.addFocusListener(new PoolFileFocusListener(this));
		_poolShapeFileFld.addFileSelectedListener( new PoolFileSelectedListener(this) );
		// stream alignment selector
		_streamAlignCombo.addItemListener(new AlignmentItemListener(this));
			
	}
	/**
	 * Builds one HTML message from every failed check, inserting a break before the pool and reach
	 * messages when an earlier error exists; e.g. no alignment and no pool map yields the
	 * alignment message, a break, then the pool message.
	 */
	protected void checkValidPanel()
	{
		_anError = false;
		ManagerProxy streamProxy = (ManagerProxy)_streamAlignCombo.getSelectedItem();
		StringBuilder msg = new StringBuilder();
		msg.append("<html>");
		if( streamProxy == null )
		{
			msg.append(WatershedI18n.getI18n("SelectResShapeFilePanel.Msg.NoStreamAlignSelected").getText());
			_anError = true;
		}
		else
		{
			// getStreamAlignment loads the manager behind the selected proxy; null here means the
			// proxy could not be loaded.
			StreamAlignmentIfc streamAlign = getStreamAlignment();
			if( streamAlign == null )
			{
				msg.append(WatershedI18n.getI18n("SelectResShapeFilePanel.Msg.NoStreamAlignFound").format(streamProxy.getName()));
				_anError = true;
			}
			else
			{
				List links =  streamAlign.getElementVector();
				if( links == null || links.size() == 0 )
				{
					msg.append(WatershedI18n.getI18n("SelectResShapeFilePanel.Msg.NoStreamReaches").format(streamProxy.getName()));
					_anError = true;
				}
			}
		}
		// Both maps are required here regardless of whether their import checkboxes are selected.
		if( _poolMap == null )
		{
			if( _anError )
				msg.append("<br>");
			msg.append(WatershedI18n.getI18n("SelectResShapeFilePanel.Msg.NoPoolFile").getText());
			_anError = true;
		}
		if( _reachMap == null )
		{
			if( _anError )
				msg.append("<br>");
			msg.append(WatershedI18n.getI18n("SelectResShapeFilePanel.Msg.NoReachFile").getText());
			_anError = true;
		}
		if( !_anError )
			_msgText.setText("");
		else
			_msgText.setText(msg.toString());
	}
	private void populateStreamAlignments()
	{
		// Only StreamAlignmentContainer proxies from the browser's current project are offered;
		// the first is preselected, and an empty list leaves no selection, which checkValidPanel
		// reports.
		List streamAligns = Browser.getBrowserFrame().getCurrentProject().getManagerProxyListForType(StreamAlignmentContainer.class);
		RmaListModel model = new RmaListModel(true, streamAligns);
		_streamAlignCombo.setModel(model);
		if( model.size() > 0)
		{
			_streamAlignCombo.setSelectedIndex(0);
		}
	}



	protected void reachShapeFileFldFocusLostAction()
	{
		String reachPath = _reachShapeFileFld.getPath();

		// Reloads when nothing is loaded yet or the path differs by RMAIO.pathsEqual; a failed
		// load leaves _reachMap null.
		if((_reachMap == null) || 
				(!RMAIO.pathsEqual(reachPath, _reachMap.getMapIdentifier().getPath())))
		{
			_reachMap = loadMap(reachPath, false);
		}
		String poolPath = _poolShapeFileFld.getPath();
		// Only an empty pool path is defaulted, so a path the user already entered is not
		// disturbed.
		if( poolPath == null || poolPath.length() == 0 )
		{
			// default the pool chooser to the reach file's directory
			_poolShapeFileFld.setDefaultPath(RMAIO.getDirectoryFromPath(reachPath));
		}
		// The error flag and message are refreshed before the parent is told to update its
		// buttons.
		checkValidPanel();
		_parent.setButtonState();

	}

	protected void poolShapeFileFldFocusLostAction()
	{
		String poolPath = _poolShapeFileFld.getPath();
		
		// Same rule as for reaches, but loaded with isPool true so the file must hold polygons.
		if((_poolMap == null) || 
			(!RMAIO.pathsEqual(poolPath, _poolMap.getMapIdentifier().getPath())))
		{
			_poolMap = loadMap(poolPath, true);
		}
		String reachPath = _reachShapeFileFld.getPath();
		if( reachPath == null || reachPath.length() == 0 )
		{
			// default the reach chooser to the pool file's directory
			_reachShapeFileFld.setDefaultPath(RMAIO.getDirectoryFromPath(poolPath));
		}
		checkValidPanel();
		_parent.setButtonState();

	}

	protected void importPoolsCheckAction()
	{
		_poolPanel.setEnabled(_importPoolsCheck.isSelected());
	}
	
	protected void importReachesCheckAction()
	{
		_reachPanel.setEnabled(_importReachesCheck.isSelected());
	}

	public String getPanelName()
	{
		return "selectFiles";
	}

	public boolean isValidPanel()
	{
		// Each selected import needs a non-empty path to an existing file; unchecking both boxes
		// fails even if files are chosen.
		if( _importReachesCheck.isSelected())
		{
			String reachPath = _reachShapeFileFld.getPath();
			if( reachPath.length() == 0)
				return false;
			if(!FileManagerImpl.getFileManager().fileExists(reachPath))
				return false;
		}
		if( _importPoolsCheck.isSelected())
		{
			String poolPath = _poolShapeFileFld.getPath();
			if( poolPath.length() == 0)
				return false;
			if(!FileManagerImpl.getFileManager().fileExists(poolPath))
				return false;
		}
		if( !_importReachesCheck.isSelected() && !_importPoolsCheck.isSelected())
			return false;
		if( _streamAlignCombo.getSelectedItem() == null)
			return false;
		
		// Passes only if the last checkValidPanel run found no error.
		return (_anError) ? false: true;

	}
	/**
	 * Returns null on a factory failure, an IOException, an empty shape list, or a first shape of
	 * the wrong kind; only the first shape is checked, so a file whose first shape is a polygon
	 * loads as a pool but returns null as a reach.
	 */
	protected AiShapeMap loadMap(String fileName, boolean isPool)
	{
		AiShapeMap thisMap = (AiShapeMap)MapObjectFactory.newMapObject(
					Browser.getBrowserFrame().getCurrentProject(), fileName);
		if (thisMap == null)
		{
			return null;
		}

		try
		{
			thisMap.load();
		}
		catch (IOException e)
		{
			System.out.println("loadMap: IOException loading " + fileName + " Error:" + e);
			e.printStackTrace();
			return null;
		}
		List shapeObjects = thisMap.getShapes();

		if (shapeObjects.size() == 0)
		{
			System.out.println("loadMap:no shapes in file " + fileName);
			return null;
		}
		AiShapeObject firstObj = (AiShapeObject)shapeObjects.get(0);
		// Pools require AiShapePolygon, reaches require AiShapeArc.
		if ( isPool)
		{
			if( firstObj instanceof AiShapePolygon)
			{
				return thisMap;
			}
			else
			{
				System.out.println("loadMap:shape file " + fileName + " doesn't contain polygons");
				return null;
			}				
		}
		else
		{
			if( firstObj instanceof AiShapeArc)
			{
				return thisMap;
			}
			else
			{
				System.out.println("loadMap:shape file " + fileName + " doesn't contain lines");
				return null;
			}				
		}
	}
	public AiShapeMap getPoolMap()
	{
		return _poolMap;
	}
	public AiShapeMap getReachMap()
	{
		return _reachMap;
	}
	public StreamAlignmentIfc getStreamAlignment()
	{
		ManagerProxy selectedItem = (ManagerProxy)_streamAlignCombo.getSelectedItem();
		if(selectedItem == null)
			return null;
		// Loads the manager through the proxy on every call, including each checkValidPanel run.
		return(StreamAlignmentIfc) selectedItem.loadManager();
			
	}

}
