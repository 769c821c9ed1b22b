package hec2.model;

import hec2.plugin.model.ModelAlternative;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A place where a model alternative reads or writes data: a named location with its DSS file,
 * DSS path and parameter, and whether its data is computed or known. In XML a location is one
 * element, whose Class attribute names the class to recreate:
 * <pre>
 * &lt;DataLocation Class="hec2.model.DataLocation" Name="Dam" FileName="sim.dss"
 *   DssPath="//DAM/FLOW//1HOUR/RUN/" Parameter="Flow" ComputeType="Computed"/&gt;
 * </pre>
 * The model alternative is not written; the reader sets it.
 */
public class DataLocation implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ModelAlternative _modelAlternative;
	private String _name;
	private String _fileName;
	private String _dssPath;
	private String _parameter;
	private DataLocationComputeType _computeType = DataLocationComputeType.Computed;

	public DataLocation()
	{
	}

	/**
	 * @param modelAlt the model alternative that owns the location
	 * @param name the location's name
	 * @param fileName the DSS file that holds its data
	 */
	public DataLocation(ModelAlternative modelAlt, String name, String fileName)
	{
		_modelAlternative = modelAlt;
		_name = name;
		_fileName = fileName;
	}

	/**
	 * @return the kind of location; subclasses tell their own
	 */
	public DataLocationType getType()
	{
		return DataLocationType.UNSPECIFIED;
	}

	public ModelAlternative getModelAlternative()
	{
		return _modelAlternative;
	}

	public void setModelAlternative(ModelAlternative modelAlt)
	{
		_modelAlternative = modelAlt;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDssPath()
	{
		return _dssPath;
	}

	public void setDssPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public String getParameter()
	{
		return _parameter;
	}

	public void setParameter(String parameter)
	{
		_parameter = parameter;
	}

	public DataLocationComputeType getComputeType()
	{
		return _computeType;
	}

	/**
	 * @param computeType the source of the data (null keeps Computed)
	 */
	public void setComputeType(DataLocationComputeType computeType)
	{
		_computeType = computeType == null ? DataLocationComputeType.Computed : computeType;
	}

	/**
	 * Adds this location as a DataLocation element under the parent; null values are left out.
	 * @return the element added
	 */
	public Element toXML(Element parent)
	{
		Element elem = new Element("DataLocation");
		elem.setAttribute("Class", getClass().getName());
		setAttribute(elem, "Name", _name);
		setAttribute(elem, "FileName", _fileName);
		setAttribute(elem, "DssPath", _dssPath);
		setAttribute(elem, "Parameter", _parameter);
		elem.setAttribute("ComputeType", _computeType.name());
		parent.addContent(elem);
		return elem;
	}

	private static void setAttribute(Element elem, String name, String value)
	{
		if (value != null)
		{
			elem.setAttribute(name, value);
		}
	}

	/**
	 * Reads the location from an element written by {@link #toXML(Element)}; an unknown compute
	 * type reads as Computed.
	 * @return false when the element is null or has no Name
	 */
	public boolean fromXML(Element elem)
	{
		if (elem == null || elem.getAttributeValue("Name") == null)
		{
			return false;
		}
		_name = elem.getAttributeValue("Name");
		_fileName = elem.getAttributeValue("FileName");
		_dssPath = elem.getAttributeValue("DssPath");
		_parameter = elem.getAttributeValue("Parameter");
		_computeType = DataLocationComputeType.Computed;
		for (DataLocationComputeType type : DataLocationComputeType.values())
		{
			if (type.name().equals(elem.getAttributeValue("ComputeType")))
			{
				_computeType = type;
			}
		}
		return true;
	}
}
