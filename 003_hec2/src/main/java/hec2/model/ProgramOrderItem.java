/*
 * A named entry that records whether it is a standard model, which model its input comes from, a
 * short name, an icon name, a script and a directory name. Instances are kept in a shared static
 * list, and lookups hand back clones rather than the stored objects. saveData and readData move
 * these fields to and from attributes of a JDOM element. Equality and the hash code both depend
 * only on the name, so the registry treats two items with the same name as the same item.
 */
package hec2.model;

import com.ixnebex.util.XMLUtilities;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;
import hec.lang.WorkspaceNameFactory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

import rma.swing.RmaImage;

public class ProgramOrderItem extends NamedType implements Serializable, AsciiSerializable, ModelConstants, Cloneable
{
	private static final long serialVersionUID = -2836883467981409246L;
	private static final String EMPTY_ICON_NAME = "Images/empty18.gif";
	
	/**
	 * Shared by every caller in the JVM; entries are added only through addProgramOrderItem, which
	 * rejects null and duplicate names.
	 */
	static List<ProgramOrderItem> _programOrderItems = new ArrayList<ProgramOrderItem>();

	public final static String PROGRAM_ORDER_ITEM_BEGIN = "ProgramOrderItemBegin";
	public final static String PROGRAM_ORDER_ITEM_END = "ProgramOrderItemEnd";
	
	public final static int NO_INPUT_SELECTED = -1;

	private boolean _standardModel;
	
	// what model needs populating from, or -1 - this model outside popup input range
	private int _inputModelNum = NO_INPUT_SELECTED; 
	private String _script;
	
	private String _shortName;
	private transient Icon _icon;
	/**
	 * Shared by all instances and loaded once by getEmptyIcon, so items without their own icon
	 * reuse one image.
	 */
	private static transient Icon _emptyIcon;
	
	private String _iconName;
	
	private String _dirName;

	static public void addProgramOrderItem(ProgramOrderItem poi)
	{
		if (poi == null)
			return;
		
		// contains() goes through equals(), which compares names only, so a second item with an
		// existing name is ignored even if its other fields differ.
		if (_programOrderItems.contains(poi))
			return;
		
		_programOrderItems.add(poi);
	}
	
	static public void removeProgramOrderItem(ProgramOrderItem poi)
	{
		if (poi == null)
			return;
		
		_programOrderItems.remove(poi);
	}
	
	static public List<ProgramOrderItem> getProgramOrderItems()
	{
		ArrayList<ProgramOrderItem> result = new ArrayList<ProgramOrderItem>();
		// The copy keeps the registry's order; a null slot stays null at the same index and is
		// logged at FINE level.
		for (int i=0; i<_programOrderItems.size(); i++)
		{
			ProgramOrderItem poi = _programOrderItems.get(i);
			if (poi == null)
			{
				Logger.getLogger(ProgramOrderItem.class.getName()).log(Level.FINE, "null poi at index " + i);
				result.add(null);
				continue;
			}
			result.add((ProgramOrderItem)poi.clone());
		}
		return result;
	}
	
	static public ProgramOrderItem getProgramOrderItem(String nm)
	{
		if (nm == null)
			return null;
		
		for (int i=0; i<_programOrderItems.size(); i++)
		{
			ProgramOrderItem poi = _programOrderItems.get(i);
			// The name match is case-sensitive and the first match wins; a clone is returned, so
			// editing the result leaves the registry entry as it was.
			if (nm.equals(poi.getName()))
				return (ProgramOrderItem)poi.clone();
		}
		
		return null;
	}
	
	static public boolean isStandardModel(String nm)
	{
		// The workspace name is checked against a fixed set, ignoring case, so for example "hms"
		// and "HMS" both return true.
		String ws = WorkspaceNameFactory.getWorkspaceName(nm);
		if (ws.equalsIgnoreCase("MFP") || 
			ws.equalsIgnoreCase("HMS") ||
			ws.equalsIgnoreCase("ResSim") ||
			ws.equalsIgnoreCase("RAS") ||
			ws.equalsIgnoreCase("FIA") ||
			ws.equalsIgnoreCase("ResPRM") ||
			ws.equalsIgnoreCase("rma"))
			return true;
		else 
			return false;
	}

	public ProgramOrderItem()
	{
		super();
	}

	public ProgramOrderItem(String nm, boolean isStandardModel)
	{
		super(nm);
		_standardModel = isStandardModel;
	}
	
	public ProgramOrderItem(String nm, String desc, boolean isStandardModel, int inputModelNum, String shortName)
	{
		super(nm, desc);
		_standardModel = isStandardModel;
		_inputModelNum = inputModelNum;
		_shortName = shortName;
	}
	
	public ProgramOrderItem(String nm, String desc, boolean isStandardModel, int inputModelNum, String shortName, String iconName)
	{
		this(nm, desc, isStandardModel, inputModelNum, shortName);
		_iconName = iconName;
	}
	
	/**
	 * copy ctor
	 * @param poi
	 */
	public ProgramOrderItem(ProgramOrderItem poi)
	{
		// super(poi) runs before the null check. _icon is not copied, so the copy loads its icon
		// again on its first getIcon call.
		super(poi);
		if (poi == null)
			return;
		
		_standardModel = poi._standardModel;
		_script = poi._script;
		_inputModelNum = poi._inputModelNum;
		_shortName = poi._shortName;
		_iconName = poi._iconName;
		_dirName = poi._dirName;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
	
	public String paramString()
	{
		return "Name=" + getName() + " description=" + getDescription() + " standardModel=" + _standardModel +
		" ModelPosition=" + getIndex() + " inputPosition=" + _inputModelNum;
	}
	
	public void setStandardModel(boolean b)
	{
		_standardModel = b;
	}
	
	public boolean isStandardModel()
	{
		return _standardModel;
	}

	public void setScript(String s)
	{
		_script = s;
	}
	
	public String getScript()
	{
		return _script;
	}
	
	public String getShortName()
	{
		return _shortName;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ProgramOrderItem)
		{
			return equals((ProgramOrderItem)obj);
		}
		return false;
	}
	
	public boolean equals(ProgramOrderItem other)
	{
		if (other == this)
			return true;
		// Only the name decides equality, and the comparison is case-sensitive; this matches
		// hashCode, which also uses only _name.
		if (other._name.equals(_name))
			return true;
		return false;
	}
	
	public int getInputModelNumber()
	{
		return _inputModelNum;
	}
	
	public void setInputModelNumber(int inputModelNum)
	{
		_inputModelNum = inputModelNum;
	}
	
	@Override
	public Object clone()
	{
		try{
			// A failed clone yields null, so callers such as the registry getters can receive
			// null.
			return super.clone();
		} catch (CloneNotSupportedException ex)
		{
			return null;
		}
	}
	
	/**
	 * Attributes whose value is null are left out. _dirName and the transient icon are not
	 * written, and InputPosition is set twice with the same value.
	 */
	public boolean saveData(Element group)
	{
		group.setAttribute("ProgramOrderName", getName());
		
		String s = getDescription();
		if (s != null)
			group.setAttribute("Description", getDescription());

		group.setAttribute("Index", String.valueOf(getIndex()));
		group.setAttribute("StandardModel", String.valueOf(isStandardModel()));
		group.setAttribute("InputPosition", String.valueOf(getInputModelNumber()));
		if (_iconName != null)
		group.setAttribute("IconName", _iconName);

		s = getShortName();
		if (s != null)
			group.setAttribute("ShortName", s);
		
		s = getScript();
		if (s != null)
			group.setAttribute("Script", s);
		
		group.setAttribute("InputPosition", String.valueOf(getInputModelNumber()));
		
		return true;
	}
	
	/**
	 * A missing attribute leaves the current field value unchanged. A value that cannot be
	 * converted is printed to stdout, and that field also keeps its current value.
	 */
	public boolean readData(Element group)
	{
		if (group == null)
			return false;
		
		setName(group.getAttributeValue("ProgramOrderName"));
		String descript = group.getAttributeValue("Description");
		if (descript != null)
			setDescription(descript);
		
		Attribute attr = group.getAttribute("Index");
		try {
			if (attr != null)
				setIndex(attr.getIntValue());
		} catch (DataConversionException e) {
			System.out.println("DataConversionException on setIndex() " + e);
		}
		
		attr = group.getAttribute("StandardModel");
		try {
			if (attr != null)
				setStandardModel(attr.getBooleanValue());
		} catch (DataConversionException e) {
			System.out.println("DataConversionException on setStandardModel() " + e);
		}
		
		attr = group.getAttribute("InputPosition");
		try {
			if (attr != null)
				setInputModelNumber(attr.getIntValue());
		} catch (DataConversionException e) {
			System.out.println("DataConversionException on setInputModelNumber() " + e);
		}				
		
		String s = group.getAttributeValue("ShortName");
		if (s != null)
			_shortName = s;
		
		s = group.getAttributeValue("IconName");
		if (s != null)
			_iconName = s;
		
		
		s = group.getAttributeValue("Script");
		if (s != null)
			setScript(s);
		
		// InputPosition is read a second time, with the current _inputModelNum passed to
		// XMLUtilities as the fallback.
		_inputModelNum = XMLUtilities.getAttributeValueAsInt(group, "InputPosition", _inputModelNum);
		
		return true;
	}
	
	public Icon getIcon()
	{
		// The icon is loaded lazily and cached in the transient _icon, so after deserialization it
		// is loaded again on first use.
		if (_icon == null)
		{
			String s = _iconName;
			if (s == null)
				s = _iconName = EMPTY_ICON_NAME;
			
			if (EMPTY_ICON_NAME.equals(s))
			{
				_icon = getEmptyIcon();
			}
			else
				_icon = RmaImage.getImageIcon(s);
		}
		return _icon;
	}
	
	public static Icon getEmptyIcon()
	{
		if (_emptyIcon == null)
		{
			_emptyIcon = RmaImage.getImageIcon(EMPTY_ICON_NAME);
		}
			
		return _emptyIcon;
	}
	
	public String getIconName()
	{
		return _iconName;
	}
	
	public void setIconName(String val)
	{
		_iconName = val;
		// Clearing the cached icon makes the next getIcon call load the image for the new name.
		_icon = null;
	}
	
	
	public String getDirectoryName()
	{
		return _dirName;
	}
	
	@Override
	public Object getFieldObject(Field f)
	{
		try {
			// Reads the field reflectively on this instance; if access is refused, NamedType's
			// handling is tried instead.
			return f.get(this);
		} catch (IllegalAccessException e) {
			return super.getFieldObject(f);
		}
	}

	@Override
	public boolean setFieldObject(Field f, Object newValue)
	{
		try {
			// Both refused access and a value of the wrong type are passed to NamedType's
			// setFieldObject, and its result is returned.
			f.set(this, newValue);
		} catch (IllegalAccessException e) {
			return super.setFieldObject(f, newValue);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(f, newValue);
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		return result;
	}
}
