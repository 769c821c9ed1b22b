/*
 * Abstract base for study-level default properties. The first instance creates and loads one
 * StudyDefaultsStore shared statically by all subclasses; if that fails, the store stays null and
 * that instance falls back to setDefaults. Subclasses supply setDefaults, load and a preference
 * prefix, and preferenceChange reloads when a changed key starts with that prefix.
 */
package hec2.watershed.client;

import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

/**
 * A base class to represent default properties information intended to be 
 * stored and retrieved at a "study" level.
 */
public abstract class StudyDPData 
	implements Serializable, PreferenceChangeListener
{
	Hashtable _properties = new Hashtable();
	static StudyDefaultsStore _props;
	
	protected StudyDPData()
	{
		initProperties();
	}

	private void initProperties()
	{
		if (_props == null)
		{
			try
			{
				_props = new StudyDefaultsStore();
				_props.loadProperties();
			}
			catch (Exception e)
			{
				System.out.println("StudyDPData.init: exception " + e);
				_props = null;
				e.printStackTrace();
				setDefaults();
				return;
			}
		}		
	}
	
	public abstract void setDefaults();
	protected abstract void load();
	
	protected abstract String getPrefPrefix();
	
	/**
	 * Bold and italic together give "bolditalic"; a null font gives "plain".
	 */
	protected String getFontStyleString(Font font)
	{
		String styleStr;
		
		if (font == null)
			 styleStr = "plain";
		else
		{
			if (font.isBold())
			{
				if (font.isItalic())
					styleStr = "bolditalic";
				else
					styleStr = "bold";
			}
			else
			{
				if (font.isItalic())
					styleStr = "italic";
				else
					styleStr = "plain";
			}
		}
		return styleStr;
	}
	@Override
	public void preferenceChange(PreferenceChangeEvent evt)
	{
		if( evt.getKey().startsWith(getPrefPrefix()))
			load();
	}

}
