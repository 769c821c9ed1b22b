package hec2.model;

import com.ixnebex.util.XMLUtilities;

import org.jdom.Element;

/**
 * A data location holding one number, for example a known initial storage. Its XML element
 * carries the number in a Value attribute.
 */
public class ScalarDataLocation extends DataLocation
{
	private static final long serialVersionUID = 1L;

	private double _value;

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	@Override
	public Element toXML(Element parent)
	{
		Element elem = super.toXML(parent);
		XMLUtilities.setAttributeValueAsDouble(elem, "Value", _value);
		return elem;
	}

	/**
	 * A missing or unreadable Value reads as 0.
	 */
	@Override
	public boolean fromXML(Element elem)
	{
		if (!super.fromXML(elem))
		{
			return false;
		}
		_value = XMLUtilities.getAttributeValueAsDouble(elem, "Value", 0);
		return true;
	}
}
