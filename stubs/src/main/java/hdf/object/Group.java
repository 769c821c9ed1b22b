package hdf.object;

import io.jhdf.api.Node;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the HDF-Java object API (hdf.object, served nowhere), handed on to io.jhdf: a group,
 * with its attributes and its members in name order.
 */
public class Group extends HObject {

	Group(FileFormat fileFormat, io.jhdf.api.Group group) {
		super(fileFormat, group);
	}

	/** The group's attributes ({@link Attribute}s) in name order. */
	public List getMetadata() throws Exception {
		return FileFormat.attributes(_node);
	}

	/** The groups and datasets directly in this group, in name order. */
	public List<HObject> getMemberList() {
		List<HObject> members = new ArrayList<>();
		for (Node child : ((io.jhdf.api.Group) _node).getChildren().values()) {
			HObject member = _fileFormat.wrap(child);
			if (member != null) {
				members.add(member);
			}
		}
		members.sort(Comparator.comparing(HObject::getName));
		return members;
	}
}
