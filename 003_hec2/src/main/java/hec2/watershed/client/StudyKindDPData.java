package hec2.watershed.client;

import hec.watershed.client.DrawPropData;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;

/**
 * The study default drawing properties of one kind of object: its colour and the width of its
 * lines or the size of its marks, kept in the shared store under the kind's prefix ("Color",
 * "Size"). Subclasses give the prefix and the defaults.
 */
abstract class StudyKindDPData extends StudyDPData implements DrawPropData
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(StudyKindDPData.class.getName());

	private final Color _defaultColor;
	private final int _defaultSize;
	private volatile Color _color;
	private volatile int _size;

	/**
	 * Takes the stored properties, or the defaults where none are stored (or the store cannot
	 * be read).
	 */
	protected StudyKindDPData(Color defaultColor, int defaultSize)
	{
		_defaultColor = defaultColor;
		_defaultSize = defaultSize;
		if (_props == null)
			setDefaults();
		else
			load();
	}

	/**
	 * Makes this the current data of the kind, with which the study map draws, and reloads it
	 * when its keys change in preferences.
	 */
	void register(Class<? extends DrawPropData> kind)
	{
		DrawPropData.setCurrent(kind, this);
		if (_props != null)
			_props.getNode().addPreferenceChangeListener(this);
	}

	@Override
	public void setDefaults()
	{
		_color = _defaultColor;
		_size = _defaultSize;
	}

	@Override
	protected void load()
	{
		_color = _props.getColor(getPrefPrefix() + "Color", _defaultColor);
		_size = _props.getInt(getPrefPrefix() + "Size", _defaultSize);
	}

	/** Stores the properties in the shared store and writes it out. */
	@Override
	public void save()
	{
		if (_props == null)
		{
			LOGGER.warning("The study defaults could not be read; " + getPrefPrefix() + " is not saved");
			return;
		}
		_props.putColor(getPrefPrefix() + "Color", _color);
		_props.putInt(getPrefPrefix() + "Size", _size);
		try
		{
			_props.save();
		}
		catch (BackingStoreException e)
		{
			LOGGER.log(Level.WARNING, "Cannot save the study defaults", e);
		}
	}

	@Override
	public Color getColor()
	{
		return _color;
	}

	@Override
	public void setColor(Color color)
	{
		_color = color;
	}

	@Override
	public int getSize()
	{
		return _size;
	}

	@Override
	public void setSize(int size)
	{
		_size = size;
	}
}
