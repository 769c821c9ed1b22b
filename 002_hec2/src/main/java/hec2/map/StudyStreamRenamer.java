package hec2.map;

import com.ixnebex.client.Browser;
import com.ixnebex.client.StreamRenamer;
import com.ixnebex.model.Project;

import hec.map.MapPanel;
import hec.model.CommonDataList;
import hec.model.DataStruct;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamSegment;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StreamSegmentIdentifier;

import hec2.util.Hec2I18n;
import hec2.watershed.model.ConditionManager;
import hec2.watershed.model.ImpactAreaManager;
import hec2.watershed.model.StudyProject;

import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A StreamRenamer that asks the user whether the stream should also be
 * renamed on the study's computation points, projects and impact areas.
 */
public class StudyStreamRenamer extends StreamRenamer {

	public StudyStreamRenamer(MapPanel mapPanel) {
		super(mapPanel);
	}

	/**
	 * Renames the StreamElement and, if the user agrees, updates the other
	 * elements that reference the stream.
	 */
	@Override
	public boolean renameStreamElement(StreamElement streamElement) {
		// keep the name from before the rename
		String origName = streamElement.getName();
		
		// now we do the regular rename
		if (!super.renameStreamElement(streamElement)) return false;
		
		// origName is the name before super renamed the element; it was captured first for this
		// message and for the matching below.
		String msg = Hec2I18n.getI18n("UpdateMeasureStreams.Msg").format(origName);
		String title = Hec2I18n.getI18n("UpdateMeasureStreams.Msg.Title").getText();
		// we prompt the user if they want to proceed.
		int response = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), // parent
				msg, // message
				title,  // title
				JOptionPane.YES_NO_OPTION);
		// Declining keeps the stream rename and only skips updating the study elements.
		if (response != JOptionPane.YES_OPTION) return true;
		
		        // ok, now we proceed
		String newName = streamElement.getName();  // get the new name if changed by rename
		
		// we need the current project so we can make sure to set the modified flag
		Project currentProject = Browser.getBrowserFrame().getCurrentProject();
		// Only study projects hold the elements updated below.
		if (!(currentProject instanceof StudyProject) ) return true;
		
		// it is a study project.  
		StudyProject mgr = (StudyProject) currentProject;
		List conditionMgrList = mgr.getManagerListForType(ConditionManager.class);
		
		// Returns false without touching study elements; the stream rename done by super stays in
		// place.
		if (conditionMgrList.size() == 0) return false;

		// Runs before the "Study" condition lookup, so computation points are renamed even when
		// that condition is missing.
		renameComputationPointStreams(mgr,origName, newName);
		ConditionManager condmgr = (ConditionManager) conditionMgrList.get(0);
		Condition condition = (Condition) condmgr.getObject("Study");
		// Without it no projects are renamed, but the impact areas still are.
		if (condition == null) {
			renameImpactAreaStreams(mgr, origName, newName);
			return true;
		}
		List projects = condition.getProjects();
		for (int i = 0; i < projects.size(); i++) {
			hec.watershed.model.Project p = (hec.watershed.model.Project) projects.get(i);
			boolean modified = false;
			if ( p instanceof Reservoir ) {
				Reservoir res = (Reservoir) p;
				Vector svec = res.getStreamSegmentVector();
				if (svec != null) {
					for (int x = 0; x < svec.size(); x++) {
						StreamSegment ss = (StreamSegment) svec.get(x);
						// Only exact, case-sensitive matches are renamed; segments on other
						// streams stay as they are.
						if (origName.equals(ss.streamName)) {
							ss.streamName = newName;
							modified = true;
						}
					}
				}
				Vector node = res.getNodeVector();
				if (node != null) {
					for (int n = 0; n < node.size(); n++) {
						if (renameNodeStream((Node) node.get(n),origName,newName)) {
							modified = true;
						}
					}
				}
			} else if ( p instanceof Levee ) {
				List lv = ((Levee) p).getStreamSegmentList();
				if (lv != null) {
					for (int x = 0; x < lv.size(); x++) {
						StreamSegmentIdentifier ss = (StreamSegmentIdentifier) lv.get(x);
						if (origName.equals(ss.streamName)) {
							ss.streamName = newName;
							modified = true;
						}
					}
				}
			} else if ( p instanceof Diversion ) {
				Diversion div = (Diversion) p;
				if (renameNodeStream(div.getUpstreamNode(), origName, newName)) {
					modified = true;
				}
				if (renameNodeStream(div.getDownstreamNode(), origName, newName)) {
					modified = true;
				}
			} else if ( p instanceof ChannelMod ) {
				ChannelMod ch = (ChannelMod) p;
				if (origName.equals(ch.getStreamName())) {
					ch.setStreamName(newName);
					modified = true;
				}
			} else if ( p instanceof OtherProject ) {
			    // nothing is renamed
			} else if ( p instanceof StoragePool ) {
			    // nothing is renamed
			}
			// Marks the whole project modified; computation points and impact areas are marked on
			// each object instead.
			if (modified) currentProject.setModified(true);
		}
		// Impact areas are renamed only once every project in the condition has been handled.
		renameImpactAreaStreams(mgr, origName, newName);
		return true;
	}

	private void renameImpactAreaStreams(StudyProject mgr, String origName, String newName) {
		ImpactAreaManager iaMgr = (ImpactAreaManager) mgr.getCommonDataList(ImpactArea.class.getName());
		if (iaMgr == null) return;
		DataStruct[] ia = iaMgr.getObjectArray();
		for (int i = 0; i < ia.length; i++) {
			ImpactArea impactArea = (ImpactArea) ia[i];
			if (origName.equals(impactArea.getStreamName())) {
				impactArea.setStreamName(newName);
				// Marking the object itself is what gets it written back to file.
				impactArea.setModified(true);  // we modified it so we need to send it to be saved to file.
			}
		}
	}

	private void renameComputationPointStreams(StudyProject mgr, String origName, String newName) {
		CommonDataList compPtMgr = mgr.getCommonDataList(ComputationPoint.class.getName());
		if (compPtMgr == null) return;
		DataStruct[] compPtArray = compPtMgr.getObjectArray();
		for (int i = 0; i < compPtArray.length; i++) {
			ComputationPoint compPt = (ComputationPoint) compPtArray[i];
			if (origName.equals(compPt.getStreamName())) {
				compPt.setStreamName(newName);
				compPt.setModified(true);
			}
		}
	}

	/**
	 * A null node counts as not renamed, so callers can pass missing upstream or downstream nodes.
	 */
	private boolean renameNodeStream(Node node, String origName, String newName) {
		if (node == null) return false;
		// only exactly matching names are renamed
		if (origName.equals(node.getStreamName())) {
			node.setStreamName(newName);
			return true;
		}
		return false;
	}


}
