/*
 * Looks up localized UI text for the watershed client from one resource bundle and holds the keys
 * used for that lookup. Callers pass one of the constants to getString, which returns the bundle's
 * text or a marked key when the entry is absent. The bundle is loaded once when the class is
 * initialized and is then shared by all calls.
 */
package hec2.watershed.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WatershedStrings
{
	/**
	 * Base name of a properties bundle on the classpath; getBundle picks the locale variant from
	 * the default locale.
	 */
	private static final String BUNDLE_NAME =
		"hec2.watershed.client.Watershed";

	/**
	 * Loaded during class initialization: if no bundle of this name is found, getBundle throws
	 * MissingResourceException and the first use of this class fails with an initialization error.
	 */
	private static final ResourceBundle bundle =
		ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Private so the class is only used through its static members.
	 */
	private WatershedStrings()
	{
	}

	/**
	 * Lookups never return null for a string key; a missing entry yields a visible marker instead
	 * of an exception.
	 */
	public static String getString(String key)
	{
		try
		{
			// A null key is not caught here, since ResourceBundle.getString throws
			// NullPointerException for it.
			return bundle.getString(key);
		} catch (MissingResourceException e)
		{
			// The char plus String is string concatenation, so the missing key "Foo" comes back as
			// "!Foo!", which makes absent entries easy to spot in the UI.
			return '!' + key + '!';
		}
	}

//***common info
	public static final String IMPORT_IMPACT_AREAS_CHOOSE_SHAPEFILE =
		"Watershed.Import.ImpactAreas.ChooseShapefile";
	/**
	 * Import and export keys for impact areas, including the error messages shown when no
	 * shapefile, stream alignment glyph or impact area glyph is available.
	 */
	public static final String IMPORT_IMPACT_AREAS_NODE =
		"Watershed.Import.ImpactAreas.TreeNode";
	public static final String IMPORT_IMPACT_AREAS =
		"Watershed.Import.ImpactAreas";
	public static final String IMPORT_IMPACT_AREAS_ERROR_NO_SHAPEFILE =
		"Watershed.Import.ImpactAreas.Error.NoShapeFile";
	public static final String IMPORT_IMPACT_AREAS_ERROR_NO_STREAMALIGNMENT =
        "Watershed.Import.ImpactAreas.Error.NoStreamAlignmentGlyph";
	public static final String IMPORT_IMPACT_AREAS_ERROR_NO_IMPACTAREA_GLYPH =
        "Watershed.Import.ImpactAreas.Error.NoImpactAreaGlyph";
	public static final String IMPORT_IMPACT_AREAS_TITLE =
        "Watershed.Import.ImpactAreas.Title";
	public static final String EXPORT_IMPACT_AREAS =
		"Watershed.Export.ImpactAreas";
	/**
	 * Display names of the study's data managers and tree container nodes, all under the Watershed
	 * prefix.
	 */
	public final static String STUDY_MANAGER_NAME =
		"Watershed.StudyManager.Name";
    public final static String CHANNEL_MOD_MANAGER_NAME =
        "Watershed.ChannelModManager.Name";
    public final static String COMP_PT_MANAGER_NAME =
        "Watershed.CompPtManager.Name";
    public final static String COMP_PT_LAYER_MANAGER_NAME =
        "Watershed.CompPtLayerManager.Name";
    public final static String COMP_PT_LAYER_DEFAULT_NAME =
        "Watershed.CompPtLayerDefault.Name";
    public final static String CONDITION_MANAGER_NAME =
        "Watershed.ConditionManager.Name";
    public final static String DIVERSION_MANAGER_NAME =
		"Watershed.DiversionManager.Name";
	public final static String IMPACT_AREA_MANAGER_NAME =
		"Watershed.ImpactAreaManager.Name";
	public final static String LEVEE_MANAGER_NAME =
		"Watershed.LeveeManager.Name";
	public final static String OTHER_PROJECT_MANAGER_NAME =
		"Watershed.OtherProjectManager.Name";
	public final static String RESERVOIR_MANAGER_NAME =
		"Watershed.ReservoirManager.Name";
	public final static String STORAGE_POOL_MANAGER_NAME =
		"Watershed.StoragePoolManager.Name";
	public final static String GLOBAL_CONTAINER_NODE =
		"Watershed.GlobalContainerNode";
	public final static String PROJECTS_CONTAINER_NODE =
		"Watershed.ProjectsContainerNode";

	/**
	 * Application name used in the About text.
	 */
	public static final String WATERSHED_APP_NAME =
		"Watershed.About.AppName";
	
    /**
     * The keys from here to the reservoir import dialog have no Watershed prefix, so they must
     * appear in the bundle exactly as written.
     */
    public final static String DELETE_OBJECT_MSG =
        "DeleteObjectMsg";
    
    public final static String DELETE_OBJECT_MSG_TITLE =
        "DeleteObjectMsg.Title";
   
    public final static String DIVERSION_DISCONNECT_OUTFLOW =
        "Diversion.DisconnectOutflow";
    
    public final static String CONFIGURATION_NOTES =
        "Configuration.Notes";
    
    /**
     * Menu labels for edit, rename, delete and remove actions on data objects.
     */
    public final static String EDIT_DATA_OBJECT =
        "DataObject.Edit";
    
    public final static String RENAME_DATA_OBJECT =
        "DataObject.Rename";
    
    public final static String DELETE_DATA_OBJECT =
        "DataObject.Delete";

    public final static String REMOVE_DATA_OBJECT =
        "DataObject.Remove";

    /**
     * Menu labels and confirmation text for adding or removing a project in a configuration.
     */
    public final static String REMOVE_PROJECT_FROM_CONFIG_MENU =
        "Project.RemoveFromConfigMenu";
    
    public final static String ADD_PROJECT_FROM_CONFIG_MENU = 
        "Project.AddToConfigMenu";
    
    public final static String PROJECT_CONTENT_NODE_CONFIRM_REMOVAL_MSG =
        "ProjectContentNode.Msg.ConfirmRemoval";
    
    public final static String PROJECT_CONTENT_NODE_CONFIRM_REMOVAL_MSG_TITLE =
        "ProjectContentNode.Msg.ConfirmRemoval.Title";
    
    /**
     * Labels, checkboxes and messages of the reservoir shapefile selection panel, covering reach
     * and pool files, their database fields and the stream alignment.
     */
    public final static String SELECT_RES_SHAPEFILE_PANEL_IMPORT_REACH_CHECK =
        "SelectResShapeFilePanel.Checkbox.ImportReach";
    
    public final static String SELECT_RES_SHAPEFILE_PANEL_REACH_FILE_LABEL =
        "SelectResShapeFilePanel.Label.ReachFile";
    
    public final static String SELECT_RES_SHAPEFILE_PANEL_POOL_FILE_LABEL =
        "SelectResShapeFilePanel.Label.PoolFile";
    
    public final static String SELECT_RES_SHAPEFILE_PANEL_IMPORT_POOL_CHECK =
        "SelectResShapeFilePanel.Checkbox.ImportPool";
    
    public final static String SELECT_RES_SHAPEFILE_PANEL_POOL_DB_LABEL =
        "SelectResShapeFilePanel.Label.PoolDbField";
    
    public final static String SELECT_RES_SHAPEFILE_PANEL_REACH_DB_LABEL =
        "SelectResShapeFilePanel.Label.ReachDbField";
    
	public final static String SELECT_RES_SHAPEFILE_PANEL_SELECT_REACH_FILE =
        "SelectResShapeFilePanel.SelectReachFile";
	
	public final static String SELECT_RES_SHAPEFILE_PANEL_SELECT_POOL_FILE =
        "SelectResShapeFilePanel.SelectPoolFile";
	
	public final static String SELECT_RES_SHAPEFILE_PANEL_STREAM_ALIGN_LABEL =
        "SelectResShapeFilePanel.Label.StreamAlign";
	
	public final static String SELECT_RES_SHAPEFILE_PANEL_MSG_NO_STREAM_ALIGNMENT_SELECTED = 
        "SelectResShapeFilePanel.Msg.NoStreamAlignSelected";
	
	public final static String SELECT_RES_SHAPEFILE_PANEL_MSG_NO_STREAM_ALIGNMENT_FOUND = 
        "SelectResShapeFilePanel.Msg.NoStreamAlignFound";
	
	public final static String SELECT_RES_SHAPEFILE_PANEL_MSG_NO_STREAM_REACHES = 
        "SelectResShapeFilePanel.Msg.NoStreamReaches";
	
	public final static String SELECT_RES_SHAPEFILE_PANEL_MSG_NO_POOL_FILE = 
        "SelectResShapeFilePanel.Msg.NoPoolFile";
	
	public final static String SELECT_RES_SHAPEFILE_PANEL_MSG_NO_REACH_FILE =
        "SelectResShapeFilePanel.Msg.NoReachFile";
	
	/**
	 * Column headers of the reach and pool selection table.
	 */
	public final static String SELECT_REACH_POOL_PANEL_HEADER_FIELDNAME =
        "SelectReachPoolPanel.Header.FieldName";
	
	public final static String SELECT_REACH_POOL_PANEL_HEADER_REACH =
        "SelectReachPoolPanel.Header.Reach";
	
	public final static String SELECT_REACH_POOL_PANEL_HEADER_STREAM_NAME =
        "SelectReachPoolPanel.Header.Stream";
	
	public final static String SELECT_REACH_POOL_PANEL_HEADER_POOL = 
        "SelectReachPoolPanel.Header.Pool";
	
	public final static String SELECT_REACH_POOL_PANEL_HEADER_SELECT_REACHES = 
        "SelectReachPoolPanel.Header.SelectReaches";
	
	public final static String SELECT_REACH_POOL_PANEL_HEADER_USER_NAME = 
        "SelectReachPoolPanel.Header.UserName";
	
	/**
	 * Title and summary lines of the reservoir import dialog, listing the pool file, reach file
	 * and stream alignment used.
	 */
	public final static String RES_IMPORT_DLG_TITLE =
        "ReservoirImportDlg.Title";
	
    public final static String RES_IMPORT_DLG_SUMMARY_HEADER_1 =
        "ReservoirImportDlg.Summary.Header1";
    
    public final static String RES_IMPORT_DLG_SUMMARY_HEADER_2 =
        "ReservoirImportDlg.Summary.Header2";
    
    public final static String RES_IMPORT_DLG_SUMMARY_IMPORT_LINE =
        "ReservoirImportDlg.Summary.ImportLine";
    
    public final static String RES_IMPORT_DLG_SUMMARY_HEADER_POOLFILE =
        "ReservoirImportDlg.Summary.PoolFile";
    
    public final static String RES_IMPORT_DLG_SUMMARY_HEADER_REACHFILE =
        "ReservoirImportDlg.Summary.ReachFile";
    
    public final static String RES_IMPORT_DLG_SUMMARY_STREAM_ALIGN_HEADER =
        "ReservoirImportDlg.Summary.StreamAlignment";
    
    /**
     * Uses the Watershed prefix again, matching the impact area import key at the top of the
     * class.
     */
    public static final String IMPORT_RESERVOIRS =
		"Watershed.Import.Reservoirs";
}
