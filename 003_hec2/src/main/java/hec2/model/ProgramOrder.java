package hec2.model;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * A named order in which model programs run: a list of program order items, first to last. In
 * XML the order is written into the element given:
 * <pre>
 * &lt;ProgramOrder0 Name="..." Description="..." ProgramCount="2"&gt;
 *   &lt;ProgramOrderItem0 ProgramOrderName="HMS" .../&gt;
 *   &lt;ProgramOrderItem1 ProgramOrderName="RAS" .../&gt;
 * &lt;/ProgramOrder0&gt;
 * </pre>
 */
public class ProgramOrder extends NamedType
{
	private static final long serialVersionUID = 1L;
	private static final String ITEM_ELEMENT = "ProgramOrderItem";
	private static final Logger LOGGER = Logger.getLogger(ProgramOrder.class.getName());

	private List<ProgramOrderItem> _programs = new ArrayList<ProgramOrderItem>();

	public ProgramOrder()
	{
		super();
	}

	public ProgramOrder(String name, String description)
	{
		super(name, description);
	}

	/**
	 * @return a copy of the programs, in the order they run
	 */
	public List<ProgramOrderItem> getPrograms()
	{
		return new ArrayList<ProgramOrderItem>(_programs);
	}

	/**
	 * @param programs the programs in the order they run (copied; null entries are left out)
	 */
	public void setPrograms(List<ProgramOrderItem> programs)
	{
		_programs = new ArrayList<ProgramOrderItem>();
		if (programs == null)
		{
			return;
		}
		for (ProgramOrderItem program : programs)
		{
			if (program != null)
			{
				_programs.add(program);
			}
		}
	}

	/**
	 * Writes the name, description and programs into the element.
	 * @return false when the order has no name
	 */
	public boolean saveData(Element element)
	{
		if (getName() == null)
		{
			return false;
		}
		element.setAttribute("Name", getName());
		if (getDescription() != null)
		{
			element.setAttribute("Description", getDescription());
		}
		element.setAttribute("ProgramCount", String.valueOf(_programs.size()));
		for (int i = 0; i < _programs.size(); i++)
		{
			Element child = new Element(ITEM_ELEMENT + i);
			if (_programs.get(i).saveData(child))
			{
				element.addContent(child);
			}
		}
		return true;
	}

	/**
	 * Reads an element written by saveData, replacing the programs held.
	 * @return false when the element has no name or a bad program count
	 */
	public boolean readData(Element element)
	{
		if (element == null || element.getAttributeValue("Name") == null)
		{
			return false;
		}
		setName(element.getAttributeValue("Name"));
		String description = element.getAttributeValue("Description");
		if (description != null)
		{
			setDescription(description);
		}
		int count = 0;
		Attribute attr = element.getAttribute("ProgramCount");
		try
		{
			if (attr != null)
			{
				count = attr.getIntValue();
			}
		}
		catch (DataConversionException e)
		{
			LOGGER.log(Level.WARNING, "readData:bad ProgramCount for " + getName(), e);
			return false;
		}
		List<ProgramOrderItem> programs = new ArrayList<ProgramOrderItem>();
		for (int i = 0; i < count; i++)
		{
			ProgramOrderItem program = new ProgramOrderItem();
			if (program.readData(element.getChild(ITEM_ELEMENT + i)))
			{
				programs.add(program);
			}
		}
		_programs = programs;
		return true;
	}
}
