/*
 * Keeps the list of program orders, loads it from and saves it to an XML document, and tells
 * registered listeners when an order is created or deleted. readData parses the file from getFile
 * and hands the document to loadDocument, which replaces the list and then calls
 * createDefaultProgramOrder so that a read leaving no orders gives one default order. saveData
 * writes each order under a child element named "ProgramOrder" plus its list index, with the count
 * stored as an attribute, which is the layout loadDocument reads back. Names are matched ignoring
 * case, createProgramOrder refuses a duplicate name, and a delete first asks every listener for
 * consent.
 */
package hec2.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractManager;

import hec2.util.Hec2I18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ProgramOrderManager extends AbstractManager
{
	/**
	 * Orders held by this manager; getProgramOrderList returns a new list holding the same orders,
	 * so adding to or removing from the returned list leaves this one unchanged.
	 */
	private List<ProgramOrder> _programOrders;
	/**
	 * Every notification loop below walks these from last to first. addProgramOrderListener drops
	 * null, so no entry is null; duplicates are kept, so a listener added twice is called twice.
	 */
	private List<ProgramOrderListener> _listeners = new ArrayList<ProgramOrderListener>();

	public ProgramOrderManager()
	{
		_programOrders = new ArrayList<ProgramOrder>();
	}

	/**
	 * reads the xml file for this class
	 * @return boolean true if read was successful false if not.
	 */
	public boolean readData()
	{
		RmaFile file = getFile();
		if( file==null )
		{
			System.out.println("readData: no File for ProgramOrderManager");
			return false;
		}
		if( !file.exists() )
		{
			System.out.println("readData:Layout File " + file.getPath() + " doesn't exist");
			return false;
		}
		BufferedReader reader = file.getBufferedReader();
		if( reader==null )
		{
			System.out.println("readData:failed to get reader for " + file.getPath());
			return false;
		}
		// A parse failure, an I/O error or a NullPointerException while building is printed and
		// turned into a false return, and the finally block closes the reader on every path.
		try
		{
			SAXBuilder sax = new SAXBuilder();
			Document document = sax.build(reader);
			return loadDocument(document);
		}
		catch(JDOMException e)
		{
			System.out.println("readData:JDOMException occurred reading " + file.getPath() + "Error:" + e);
			e.printStackTrace();
			return false;
		}
		catch(NullPointerException e)
		{
			System.out.println("readData:NullPointerException occurred reading " + file.getPath() + "Error:" + e);
			e.printStackTrace();
			return false;
		}
		catch(IOException e)
		{
			System.out.println("loadLayout:IOException occurred reading " + file.getPath() + "Error:" + e);
			e.printStackTrace(System.out);
			return false;
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException e)
				{}
			}
		}
	}
	/**
	 * load manager data from document
	 */
	@SuppressWarnings("unchecked")
	protected boolean loadDocument(Document document)
	{
		// A null document returns false before the held orders are touched.
		if( document==null )
		{
			return(false);
		}
		Element element = document.getRootElement();
		// A root with any other name is rejected before the list is cleared, so a wrong file
		// leaves the current orders in place.
		if( !element.getName().equals("ProgramOrderManager") )
		{
			System.out.println("loadDocument:invalid XML document recieved");
			return(false);
		}
		setIgnoreModifiedEvents(true); // don't set the modified flag while reading
		try
		{
			// load each section; a read replaces the orders held
			_programOrders.clear();
			setName(element.getAttributeValue("ProgramOrderManagerName"));
			String description = element.getAttributeValue("Description");
			if (description != null)
			{
				setDescription(description);
			}
			Attribute attr = element.getAttribute("ProgramOrderCount");
			// With no count attribute the list stays empty and true is returned at once; the
			// finally block still runs, but the lines after it, setModified(false) and the default
			// order, are skipped.
			if( attr==null )
			{
				return(true);
			}
			int count;
			try
			{
				count = attr.getIntValue();
			}
			catch(DataConversionException e)
			{
				System.out.println("loadDocument:DataConversionException on getting " + "ProgramOrder" + " count " + e);
				// By this point the list has already been cleared, so a bad count leaves the
				// manager with no orders.
				return(false);
			}
			ProgramOrder programOrder;
			Element childElement;
			// Children are looked up by exact name, ProgramOrder0 up to ProgramOrder(count-1). A
			// missing index, or an order whose readData fails, is skipped, so with a count of 3
			// and only ProgramOrder0 and ProgramOrder2 present, two orders load.
			for (int i = 0; i < count; i++)
			{
				childElement = element.getChild("ProgramOrder" + i);
				if (childElement != null)
				{
					programOrder = new ProgramOrder();
					if (programOrder.readData(childElement))
					{
						_programOrders.add(programOrder);
					}
				}
			}
		}
		finally
		{
			// Turns modified events back on for every exit from the try, including the early
			// returns above.
			setIgnoreModifiedEvents(false);
		}
		setModified(false);
		// Runs after modified events are back on; if nothing loaded, it adds the default order and
		// marks the manager modified again.
		createDefaultProgramOrder();
		return(true);
	}
	/**
	 * save data
	 */
	@SuppressWarnings("unchecked")
	public boolean saveData(RmaFile file)
	{
		if( file==null )
		{
			System.out.println("ProgramOrderManager.saveData: No file!");
			return(false);
		}

		// save name, description and program orders
		Element root = new Element("ProgramOrderManager");
		Document doc = new Document(root);
		String name = getName();
		root.setAttribute("ProgramOrderManagerName",name);
		String description = getDescription();
		if( description != null )
		{
			root.setAttribute("Description",description);
		}
		// The count is the full list size even when an order's saveData fails and its element is
		// left out; loadDocument skips the missing index on reload.
		root.setAttribute("ProgramOrderCount",String.valueOf(_programOrders.size()));
		ProgramOrder programOrder;
		Element element;
		for (int i = 0; i < _programOrders.size(); i++)
		{
			programOrder = _programOrders.get(i);
			// Names carry the list index, giving ProgramOrder0, ProgramOrder1 and so on, to match
			// the lookup in loadDocument.
			element = new Element("ProgramOrder" + i);
			if( programOrder.saveData(element) )
			{
				root.addContent(element);
			}
		}
		// The document is fully built before the writer is requested, so a writer failure returns
		// false with nothing written.
		BufferedWriter writer = file.getBufferedWriter();
		if( writer==null )
		{
			System.out.println("saveData:failed to get writer for " + file.getPath());
			return(false);
		}
		System.out.println("saveData:writing " + file.getPath());

		XMLOutputter outp = new XMLOutputter();
		outp.setFormat(Format.getPrettyFormat());
		try
		{
			outp.output(doc, writer);
			// The modified flag is cleared only after output has succeeded.
			setModified(false);
		}
		catch(IOException e)
		{
			System.out.println("saveData:IOException occurred writing to " + file.getPath() + " Error:" + e);
			e.printStackTrace(System.out);
			return false;
		}
		finally
		{
			try
			{
				writer.close();
			}
			catch(IOException e)
			{
			}
		}
		return(true);
	}
	/**
	 * find a program order by name, ignoring case.
	 */
	public ProgramOrder getProgramOrder(String name)
	{
		if( name==null )
		{
			return(null);
		}
		int count = _programOrders.size();
		for( int i=0; i<count; ++i )
		{
			ProgramOrder programOrder = _programOrders.get(i);
			// The first match in list order wins; an order with a null name never matches, since
			// equalsIgnoreCase returns false for null.
			if( name.equalsIgnoreCase(programOrder.getName()) )
			{
				return(programOrder);
			}
		}
		return(null);
	}
	/**
	 * create default program order.
	 */
	public void createDefaultProgramOrder()
	{
		// Acts only on an empty list, so a call after a load that found orders does nothing.
		if( _programOrders.size()>0 )
		{
			return;
		}
		ProgramOrder defaultProgramOrder = createProgramOrder(Hec2I18n.getI18n("ProgramOrder.DefaultName").getText(),Hec2I18n.getI18n("ProgramOrder.DefaultDescription").getText());
		if( defaultProgramOrder==null )
		{
			return;
		}
		// add default programs
		List<ProgramOrderItem> programOrderItems = ProgramOrderItem.getProgramOrderItems();
		List<ProgramOrderItem> programs = new ArrayList<ProgramOrderItem> (4);
		int standardCount=0;
		for( int i=0; i<programOrderItems.size(); ++i )
		{
			ProgramOrderItem programOrderItem = programOrderItems.get(i);
			// Supplemental is switched off before the standard-model test below, so it is always
			// left out of the default order.
			if( programOrderItem!=null && programOrderItem.getName().equals("Supplemental") )
			{
				programOrderItem.setStandardModel(false); // do not allow Supplemental versions in default program order
			}
			if( programOrderItem!=null )
			{
				if( programOrderItem.isStandardModel() )
				{
					// Standard items get consecutive input model numbers in list order from zero:
					// for items A (standard), B (not standard), C (standard), A gets 0 and C gets
					// 1.
					programOrderItem.setInputModelNumber(standardCount);
					standardCount++;
					programs.add(programOrderItem);
				}
			}
		}
		defaultProgramOrder.setPrograms(programs);
		setModified(true);
	}
	/**
	 * A name already held, compared ignoring case, gives null; otherwise the new order is
	 * appended, listeners are told of its creation and the manager is marked modified.
	 */
	public ProgramOrder createProgramOrder(String name,String description)
	{
		if( getProgramOrder(name)!=null )
		{
			return(null);
		}
		ProgramOrder newProgramOrder = new ProgramOrder(name,description);
		_programOrders.add(newProgramOrder);
		notifyCreated(newProgramOrder);
		setModified(true);
		return(newProgramOrder);
	}
	public List<ProgramOrderItem> getProgramOrderItemList()
	{
		return(ProgramOrderItem.getProgramOrderItems());
	}
	public List<ProgramOrder> getProgramOrderList()
	{
		List<ProgramOrder> output = new ArrayList<ProgramOrder>();
		output.addAll(_programOrders);
		return(output);
	}
	public boolean deleteProgramOrder(ProgramOrder programOrder)
	{
		if( programOrder==null )
		{
			return(false);
		}
		if( !canDeleteProgramOrder(programOrder) )
		{
			return(false);
		}
		// remove compares with equals; if the order is not held, nothing is marked or notified and
		// false is returned.
		if( _programOrders.remove(programOrder) )
		{
			setModified(true);
			notifyDeleted(programOrder);
			return(true);
		}
		return(false);
	}
	public boolean canDeleteProgramOrder(ProgramOrder programOrder)
	{
		// A single false answer vetoes the delete, and listeners later in the loop are not asked.
		for( int i=_listeners.size()-1; i>=0; --i )
		{
			ProgramOrderListener progOrdListener = _listeners.get(i);
			if( progOrdListener.programOrderDeleting(programOrder)==false )
			{
				return(false);
			}
		}
		return(true);
	}
	private void notifyDeleted(ProgramOrder programOrder)
	{
		for( int i=_listeners.size()-1; i>=0; --i )
		{
			ProgramOrderListener progOrdListener = _listeners.get(i);
			progOrdListener.programOrderDeleted(programOrder);
		}
	}
	private void notifyCreated(ProgramOrder programOrder)
	{
		for( int i=_listeners.size()-1; i>=0; --i )
		{
			ProgramOrderListener progOrdListener = _listeners.get(i);
			progOrdListener.programOrderCreated(programOrder);
		}
	}
	public void addProgramOrderListener(ProgramOrderListener programOrderListener)
	{
		if( programOrderListener==null )
		{
			return;
		}
		_listeners.add(programOrderListener);
	}
	public void removeProgramOrderListener(ProgramOrderListener programOrderListener)
	{
		_listeners.remove(programOrderListener);
	}
}
