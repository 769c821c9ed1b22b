/*
 * Stores, for each stream alignment name, a map from reach name to that reach's alias list, and
 * writes it to or reads it from XML. The saved root holds one StreamAlignment element per
 * alignment, whose text is the alignment name, with StreamReach children that carry a reach name
 * as text and Alias children for its aliases. loadDocument walks the same nesting by position,
 * using every child regardless of tag name. getReachNameForAlias uses the stored maps to turn an
 * alias into the name of its reach.
 */
package hec2.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractXMLManager;
import com.ixnebex.util.XMLUtilities;

import hec.map.streamAlignment.StreamAlignmentIfc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

public class StreamAlignAliasManager extends AbstractXMLManager
{
	public final static String FILE_EXT = ".sam";
	public final static String NAME = "StreamAlignAliasMgr";

	/**
	 * Keyed by alignment name; each value maps a reach name to its aliases.
	 */
	private Map<String, Map<String, List<String>>> _aliasMap = new HashMap<String, Map<String, List<String>>>();

	/**
	 * 
	 * @param streamAlignmentName
	 * @return Map of key = reach name, and value = List of Aliases
	 */
	public Map<String, List<String>> getReachAliasesFor (String streamAlignmentName)
	{
		// Returns the stored map itself, or null for an unknown alignment name.
		return _aliasMap.get(streamAlignmentName);
	}
	public void setReachAliasesFor(String streamAlignName, Map<String, List<String>> aliasMap)
	{
		if (streamAlignName == null)
			return;
		
		if (aliasMap == null)
			return;
		
		// Stores the caller's map as given, replacing any earlier entry for that alignment.
		_aliasMap.put(streamAlignName, aliasMap);
		setModified(true);
	}
	
	@SuppressWarnings("unchecked")
	protected boolean loadDocument(Document document)
	{
		_aliasMap.clear();
		
		List<Element> saElements = document.getRootElement().getChildren();
		
		for (int i=0; i<saElements.size(); i++)
		{
			Element saElement = saElements.get(i);
			// Text is trimmed, so surrounding whitespace in a name is dropped; two alignment
			// elements with the same trimmed name leave only the later one.
			String saName = saElement.getTextTrim();
			Map<String, List<String>> reachAliasMap = new HashMap<String, List<String>>();
			_aliasMap.put(saName, reachAliasMap);
			List<Element> reachElements = saElement.getChildren();
			for (int j=0; j<reachElements.size(); j++)
			{
				Element reachElement = reachElements.get(j);
				List<String> aliasList = new ArrayList<String>();
				List<Element> aliasElements = reachElement.getChildren();
				
				for (int k=0; k<aliasElements.size(); k++)
				{
					aliasList.add(aliasElements.get(k).getTextTrim());
				}
				
				// Reach names follow the same rule: trimmed, with a later duplicate replacing an
				// earlier one.
				reachAliasMap.put(reachElement.getTextTrim(), aliasList);
			}
		}
		
		setModified(false);
		return true;
	}

	public boolean saveData(RmaFile saveToFile)
	{
		Element element = new Element("StreamAlignmentReachAliases");
		Document doc = new Document(element);
		
		// HashMap iteration order decides element order, so alignments and reaches may be written
		// in a different order from one save to the next.
		for (String streamAlignName: _aliasMap.keySet())
		{
			Element streamAlignNameElement = new Element("StreamAlignment");
			streamAlignNameElement.setText(streamAlignName);
			element.addContent(streamAlignNameElement);
			
			Map<String, List<String>> reachAliasMap = _aliasMap.get(streamAlignName);
			
			for (String reachName: reachAliasMap.keySet())
			{
				Element reachNameElement = new Element("StreamReach");
				reachNameElement.setText(reachName);
				streamAlignNameElement.addContent(reachNameElement);
				
				List<String> aliasList = reachAliasMap.get(reachName);
				
				for (int k=0; k<aliasList.size(); k++)
				{
					Element aliasNameElement = new Element("Alias");
					aliasNameElement.setText(aliasList.get(k));
					reachNameElement.addContent(aliasNameElement);
				}
			}
		}
 
		boolean saved = XMLUtilities.saveDocument(doc, saveToFile);
		managerSavedMessage(saved);
		// The flag is cleared only when saveDocument reports success.
		if (saved)
			setModified(false);
		return saved;
	}
	
	public String getReachNameForAlias (StreamAlignmentIfc streamAlign, String aliasName)
	{
		if (streamAlign == null)
			return aliasName;
		
		Map<String, List<String>> alignToAliasMap = _aliasMap.get(streamAlign.getName());
		
		if (alignToAliasMap == null)
			return aliasName;
		
		// Gives the key of the first reach, in map iteration order, whose list contains the alias,
		// so an alias held under two reaches may resolve to either. With no alignment, no entry
		// for it, or no match, the alias itself is returned unchanged.
		for (Map.Entry<String, List<String>> entry: alignToAliasMap.entrySet())
		{
			if (entry.getValue().contains(aliasName))
				return entry.getKey();
		}
		
		return aliasName;
	}
}
