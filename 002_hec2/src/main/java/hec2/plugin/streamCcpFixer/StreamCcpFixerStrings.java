package hec2.plugin.streamCcpFixer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Language-specific strings for the plugin.
 */
public class StreamCcpFixerStrings
{
	/**
	 * Must stay equal to StreamCcpFixerI18n.BUNDLE_NAME so menu text and editor text come from one
	 * resource file.
	 */
	private static final String bundleName = "hec2.plugin.streamCcpFixer.StreamCcpFixer";
	/**
	 * Loaded once for the default locale; if the bundle is absent, getBundle throws and this class
	 * fails to initialize.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

	/**
	 * Not instantiable; all access is static.
	 */
	private StreamCcpFixerStrings()
	{
	}

	/**
	 * Get a translated string from the resource file, or return the key wrapped in '!' as an indication to
	 * the developer that they should fix the resource file.
	 * @param key The key to use.
	 * @return A string from the resource file or else an indicator that the key is missing, to help the developer.
	 */
	public static String getString(String key)
	{
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key yields e.g. "!Plugin.Menu!" instead of an exception, so gaps show up
			// in the UI. A null key is not caught here.
			return '!' + key + '!';
		}
	}

	/**
	 * These are bundle keys, not display text; pass them to getString.
	 */
	public static final String MENU = "Plugin.Menu";
	public static final String EDITOR_TITLE = "Editor.Title";
	public static final String STREAM_LABEL = "Editor.Label.Stream";
	public static final String REVERSE_BUTTON = "Editor.Button.ReverseStream";
	public static final String TABLE_CCP_HEADER = "Editor.Table.Header.Ccp";
	public static final String TABLE_UPDATE_HEADER = "Editor.Table.Header.Update";
	public static final String TABLE_STATION_HEADER = "Editor.Table.Header.Station";
	public static final String SELECT_ALL_BUTTON = "Editor.Button.SelectAll";
	public static final String DESELECT_ALL_BUTTON = "Editor.Button.DeselectAll";
	public static final String UPDATE_CCP_BUTTON = "Editor.Button.UpdateCcp";
	public static final String MSG_SELECTED_CCPS = "Editor.Msg.SelectedCcps";
	public static final String MSG_CCP_UPDATED = "Editor.Msg.CcpUpdated";
	public static final String MSG_USING_ALIGNMENT = "Editor.Msg.UsingAlignment";
	public static final String MSG_STREAM_REVERSED = "Editor.Msg.StreamReversed";
	public static final String STATUS_MSG_DLG_TITLE = "StatusMsgsDlg.Title";
}
