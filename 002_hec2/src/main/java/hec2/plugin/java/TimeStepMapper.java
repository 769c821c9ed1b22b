/*
 * Keeps a per-model-alternative time step and lookback length, keyed by alternative name. These
 * are persisted as XML in rss/timestepMapping.xml under the project directory. setProject must run
 * before save can write anything; it points at the project's file, clears the map and loads the
 * file if present. setTimeStepInfo marks the object modified. save writes the whole map only when
 * it is modified, and clears the flag only if the write succeeds.
 */
package hec2.plugin.java;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

import hec2.plugin.model.ModelAlternative;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAConst;

public class TimeStepMapper extends NamedType
{
	private RmaFile _file;
	private Map<String, TimeStepInfo> _modelAltMap = new HashMap<String, TimeStepInfo>();
	
	public void save()
	{
		// Nothing is written before a project is set or when nothing changed.
		if (_file == null || isModified() == false) return;
		
		Iterator<String> it = _modelAltMap.keySet().iterator();
		Element docRoot = new Element("ResSimTimeStepMap");
		while(it.hasNext())
		{
			String modelAlt = it.next();
			
			Element infoNode = new Element("TimeStepInfo");
			infoNode.setAttribute("ModelAlternative", modelAlt);
			docRoot.addContent(infoNode);
			
			
			TimeStepInfo timeStepInfo = _modelAltMap.get(modelAlt);
			// An entry with a null value is still written, with only its ModelAlternative
			// attribute, and loadDocument skips it on reload because TimeStep is missing.
			if (timeStepInfo == null) continue;
			
			infoNode.setAttribute("TimeStep", timeStepInfo.getTimeStep());
			infoNode.setAttribute("Lookback", String.valueOf(timeStepInfo.getLookbackLength()));
		}

		Document doc = new Document(docRoot);
		if (XMLUtilities.saveDocument(doc, _file)) setModified(false);

	}
	
	public void setProject(Project project)
	{
		String prjDir = project.getProjectDirectory();
		String filePathName = prjDir + "/rss/timestepMapping.xml";

		_file = FileManagerImpl.getFileManager().getFile(filePathName);
		
		// Clearing before loading stops the previous project's entries from carrying over; if the
		// file is absent the map stays empty.
		_modelAltMap.clear();
		
		if (_file.exists())
			loadDocument(XMLUtilities.loadDocument(_file.getBufferedReader()));
	}

	protected void loadDocument(Document doc)
	{
		if (doc == null) return;
		
		Element root = doc.getRootElement();
		if (root == null) return;
		
		if ("ResSimTimeStepMap".equals(root.getName()) == false) return;
		
		List children = root.getChildren();
		for(int i=0; i<children.size(); ++i)
		{
			Element child = (Element)children.get(i);
			if ("TimeStepInfo".equals(child.getName()) == false) continue;
			String modelAlt = child.getAttributeValue("ModelAlternative");
			if (modelAlt == null) continue;
			
			String timeStepStr = child.getAttributeValue("TimeStep");
			if (timeStepStr == null) continue;
			
			// A missing Lookback yields the Integer.MIN_VALUE default, which goes through
			// RMAConst.isValidValue, and any value it rejects drops the entry.
			int lookbackLength = XMLUtilities.getAttributeValueAsInt(child, "Lookback", Integer.MIN_VALUE);
			if (RMAConst.isValidValue(lookbackLength) == false) continue;
			
			TimeStepInfo timeStepInfo = new TimeStepInfo(timeStepStr, lookbackLength);
			_modelAltMap.put(modelAlt, timeStepInfo);
		}
		
		// Right after loading, the map matches the file, so it is not modified.
		setModified(false);
	}

	public TimeStepInfo getMapping(ModelAlternative alt)
	{
		if (alt == null) return null;
		// Lookup is by name, so alternatives sharing a name share one mapping.
		return _modelAltMap.get(alt.getName());
	}

	public void setTimeStepInfo(ModelAlternative modelAlt, TimeStepInfo timeStepInfo)
	{
		// Null arguments are ignored without setting the modified flag.
		if (modelAlt == null || timeStepInfo == null) return;
		
		_modelAltMap.put(modelAlt.getName(), timeStepInfo);
		setModified(true);
	}

	

}
