package hec2.watershed.model;

import com.ixnebex.model.Project;

import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.watershed.model.Study;

/**
 * A watershed study project. Its data lists (computation points, reservoirs, conditions ...)
 * are managers that are CommonDataLists; getCommonDataList finds one by the class of its objects.
 * A new study project starts with one manager of each kind and its study.
 */
public class StudyProject extends Project implements CommonDataListContainer {

	/**
	 * Adds the study's managers, each kept in its own file of the project directory, and the
	 * study itself (named as the project).
	 */
	@Override
	protected void projectCreated() {
		addManager(new ConditionManager(), "conditions.dat");
		addManager(new ComputationPointManager(), "computationPoints.dat");
		addManager(new ComputationPointLayerManager(), "computationPointLayers.dat");
		addManager(new ReservoirManager(), "reservoirs.dat");
		addManager(new LeveeManager(), "levees.dat");
		addManager(new DiversionManager(), "diversions.dat");
		addManager(new ChannelModManager(), "channelMods.dat");
		addManager(new OtherProjectManager(), "otherProjects.dat");
		addManager(new StoragePoolManager(), "storagePools.dat");
		addManager(new ImpactAreaManager(), "impactAreas.dat");
		addManager(new StudyRegionManager(), "studyRegions.dat");
		StudyStudyManager studies = new StudyStudyManager();
		addManager(studies, "studies.dat");
		studies.addNewObject(studies.newDataObject(getName(), ""));
		StudyIfcManager study = new StudyIfcManager();
		study.setName(getName());
		addManager(study, "study.xml");
		study.setCondition(((ConditionManager) getCommonDataList(hec.watershed.model.Condition.class.getName())).getStudyCondition());
	}

	/**
	 * @param className the class name of the data objects (as given by the list's getObjectClass())
	 * @return the project's data list of that class (loaded when needed), or null when it has none
	 */
	@Override
	public CommonDataList getCommonDataList(String className) {
		for (Object manager : getManagerListForType(CommonDataList.class)) {
			CommonDataList list = (CommonDataList) manager;
			if (className != null && className.equals(list.getObjectClass())) {
				return list;
			}
		}
		return null;
	}
}
