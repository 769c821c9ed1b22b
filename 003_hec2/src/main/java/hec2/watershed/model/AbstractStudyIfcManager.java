/*
 * Acts as a study-level facade for map editing. Most create, add and find calls look up the
 * per-type manager in the project's common data list container by the object's class name,
 * delegate to it, and return null when that manager is absent. Reservoirs, diversions, levees,
 * storage pools, other projects and channel mods that get created are then added to the current
 * condition through addProjectToCondition. The condition and stream alignment are resolved lazily
 * from the project and cached, with their id or name kept so they can be found again. A class-wide
 * set of map tools, a map identifier and reflection-based field get and set support the map side.
 */
package hec2.watershed.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractManager;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.event.ModifiableListener;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.Node;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.StudyIfc;
import hec.watershed.model.StudyRegion;

import hec2.watershed.client.ChannelModTool;
import hec2.watershed.client.ComputationPointTool;
import hec2.watershed.client.DiversionTool;
import hec2.watershed.client.ImpactAreaTool;
import hec2.watershed.client.LeveeTool;
import hec2.watershed.client.OtherProjectTool;
import hec2.watershed.client.ReservoirTool;
import hec2.watershed.client.StoragePoolTool;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rma.lang.Modifiable;

public abstract class AbstractStudyIfcManager extends AbstractManager
    implements StudyIfc, ModifiableListener, MapObjectInterface2 {

    /**
     * One tool set is shared by every instance; the static block fills it once at class load with
     * eight tools, and getMapTools hands back this same set.
     */
    private static MapToolSet _mapTools = new MapToolSet();
    /**
     * Holds each node made by newNode; it is private, and no other method in this class reads it.
     */
    private List _nodeList = new ArrayList();
    protected String _conditionName;
    /**
     * A value of -1 means no condition; getCondition then falls back to a lookup by this manager's
     * name.
     */
    protected long _conditionId = -1;
    /**
     * Transient like _alignment and _mapId; when null, getCondition rebuilds it from _conditionId
     * or the name.
     */
    protected transient Condition _condition;
    /**
     * Counter for node indexes; nextNodeIndex post-increments it, so indexes start at its current
     * value and rise by one per node.
     */
    protected int _nextNodeIndex;
    protected transient StreamAlignmentIfc _alignment;
    protected String _streamAlignmentName;
    protected transient MapIdentifier _mapId = new MapIdentifier();


    static {
        _mapTools.addMapTool(new ComputationPointTool());
        _mapTools.addMapTool(new ReservoirTool());
        _mapTools.addMapTool(new DiversionTool());
        _mapTools.addMapTool(new ImpactAreaTool());
        _mapTools.addMapTool(new LeveeTool());
        _mapTools.addMapTool(new ChannelModTool());
        _mapTools.addMapTool(new OtherProjectTool());
        _mapTools.addMapTool(new StoragePoolTool());
    }

    /**
     * Marks the map identifier as belonging to a manager and as shown on the map.
     */
    protected AbstractStudyIfcManager() {
        _mapId.setIsManager(true);
        _mapId.setMapShown(true);
    }

    /**
     * Keeps _conditionId in step with the condition, using -1 when it is cleared. A condition set
     * here is cached as given, so the listener registration in getCondition is not applied to it.
     */
    public void setCondition(Condition condition) {
        _condition = condition;
        if(_condition != null) {
            _conditionId = _condition.getId();
        } else {
            _conditionId = -1;
        }
    }

    /**
     * Stores the alignment name so getAlignment can find it again, and pushes the new alignment,
     * or null, into the current condition. getCondition may first run its lookup.
     */
    public void setAlignment(StreamAlignmentIfc align) {
        boolean bChanged = align != getAlignment();
        _alignment = align;
        if(_alignment != null) {
            _streamAlignmentName = _alignment.getName();
        } else {
            _streamAlignmentName = null;
        }
        Condition cond = getCondition();
        if(cond != null) {
            cond.setStreamAlignment(_alignment);
        }
    }


    public ComputationPoint addCompPt(WorldPt pt, boolean updateCondition,
                                      String compPointName, String compPointDescription) {
        // The cast relies on the list registered under the ComputationPoint class name being a
        // ComputationPointManager; the other delegating methods make the same assumption for their
        // own types.
        ComputationPointManager s =
            (ComputationPointManager)getCommonDataListContainer().
            getCommonDataList(ComputationPoint.class.getName());
        if (s == null)
            return null;
        return s.addCompPt(pt, updateCondition, compPointName, compPointDescription);
    }

    public Object[] getReservoirList() {
        ReservoirManager s =
        (ReservoirManager)getCommonDataListContainer().
        getCommonDataList(Reservoir.class.getName());
        if (s == null)
            return null;
        // Returns null, not an empty array, when no reservoir manager exists.
        return s.getObjectArray();
    }

    public Reservoir findReservoir(int id, double toler) {
        ReservoirManager s =
            (ReservoirManager)getCommonDataListContainer().
            getCommonDataList(Reservoir.class.getName());
        if (s == null)
            return null;
        return s.findReservoir(id, toler);
    }

    public Diversion createDiversion(Node endNode, Node nodeTo,
                                     List<WorldPt> pts, double scalingVal, int index,
                                     String diversionName, String diversionDescription)
    {
        DiversionManager s =
            (DiversionManager)getCommonDataListContainer().
            getCommonDataList(Diversion.class.getName());
        if (s == null)
            return null;
        Diversion d = s.createDiversion(endNode, nodeTo, pts, scalingVal, index,
                                        diversionName, diversionDescription);
        // Only a diversion that was created is added to the condition.
        if (d!=null)
            addProjectToCondition(d);
        return d;
    }

    public OtherProject findOtherProject(WorldPt pt, double toler,
                                         boolean onlyOnRoot) {
        OtherProjectManager s =
            (OtherProjectManager)getCommonDataListContainer().
            getCommonDataList(OtherProject.class.getName());
        if (s == null)
            return null;
        return s.findOtherProject(pt, toler, onlyOnRoot);
    }

    public ImpactArea findImpactArea(WorldPt pt, double toler) {
        ImpactAreaManager s =
            (ImpactAreaManager)getCommonDataListContainer().
            getCommonDataList(ImpactArea.class.getName());
        if (s == null)
            return null;
        return s.findImpactArea(pt, toler);
    }

    public Reservoir findReservoir(WorldPt pt) {
        ReservoirManager s =
            (ReservoirManager)getCommonDataListContainer().
            getCommonDataList(Reservoir.class.getName());
        if (s == null)
            return null;
        return s.findReservoir(pt);
    }

    /**
     * Despite the name, returns a fixed-size list view over the objects themselves, or a new empty
     * list when no list exists for the class name.
     */
    public List getObjectNamesList(String classname) {
        CommonDataList c = getCommonDataListContainer().
                getCommonDataList(classname);
        if(c != null) {
            Object[] objArray = c.getObjectArray();
            return Arrays.asList(objArray);
        }
        else
            return new ArrayList(0);
    }


    /** creates a reservoir from a region and its inflow nodes
     *  and adds it to the current condition.
     */
    public Reservoir createReservoir(WorldRegion rgn,
            List<Node> inflowNodes, double pool, String poolname, String description)
    {
        ReservoirManager s =
            (ReservoirManager)getCommonDataListContainer().
            getCommonDataList(Reservoir.class.getName());
        if (s == null)
            return null;
        // This overload passes the current alignment to the manager, resolving it first if needed;
        // the overload with outflow nodes does not.
        Reservoir r = s.createReservoir(rgn, inflowNodes, pool, poolname, description, getAlignment());
        if (r!=null)
            addProjectToCondition(r);
        return r;
    }

    /** creates a reservoir from a region and its inflow and outflow nodes
     *  and adds it to the current condition.
     */
    public Reservoir createReservoir(WorldRegion rgn,
            List inflowNodes, List outflowNodes, double pool, String poolname, String description)
    {
        ReservoirManager s =
            (ReservoirManager)getCommonDataListContainer().
            getCommonDataList(Reservoir.class.getName());
        if (s == null)
            return null;
        Reservoir r = s.createReservoir(rgn, inflowNodes, outflowNodes,
                                        pool, poolname, description);
        if (r!=null)
            addProjectToCondition(r);
        return r;
    }


    /**
     * adds a project to the current condition. In the study condition
     * the project is marked as existing; otherwise this manager is
     * marked as modified.
     */

    public void addProjectToCondition(Project p) {
        // A null project or a missing condition makes this a silent no-op.
        if (p==null)
            return;
        Condition c = getCondition();
        if (c==null)
            return;
        // In the study condition the project is flagged existing and the manager's modified state
        // is left alone; in any other condition the manager is marked modified after the add.
        if (c.isStudyCondition())
        {
            p.setIsExisting(true);
            c.addProject(p, "");
        }
        else
        {
            c.addProject(p, "");
            setModified(true);
        }
    }


     public StoragePool addStoragePool(WorldRegion rgn,
                                String poolName, String description)
    {
        StoragePoolManager s =
            (StoragePoolManager)getCommonDataListContainer().
            getCommonDataList(StoragePool.class.getName());
        if (s == null)
            return null;
        // The pool is built against the current alignment, then joins the condition like the other
        // projects.
        StoragePool p = s.addStoragePool(rgn, getAlignment(), poolName, description);
        if (p!=null)
            addProjectToCondition(p);
        return p;
    }


    public StudyRegion findRegion(WorldPt pt, double toler, String objectClass) {

        CommonDataList c = getCommonDataListContainer().
                getCommonDataList(objectClass);
        // The instanceof test covers both a missing list and a list for a class that is not a
        // region type; either case gives null instead of a ClassCastException.
        if(c instanceof StudyRegionManager) {
            StudyRegionManager regionManager = (StudyRegionManager) c;
            return regionManager.findRegion(pt, toler);
        } else {
            return null;
        }
    }

    public  Object[] getImpactAreaList() {
        ImpactAreaManager s =
            (ImpactAreaManager)getCommonDataListContainer().
            getCommonDataList(ImpactArea.class.getName());
        // Unlike getReservoirList, returns an empty array rather than null when no impact area
        // manager exists.
        if (s == null)
            return new Object[0];
        return s.getObjectArray();
    }

    public Diversion findDiversion(WorldPt pt, double toler) {
        DiversionManager s =
            (DiversionManager)getCommonDataListContainer().
            getCommonDataList(Diversion.class.getName());
        if (s == null)
            return null;
        return s.findDiversion(pt, toler);
    }
    /**
     * create a new model node
     */
    public Node createNode(WorldPt loc) {
        // The node is created, indexed, listed and named by newNode before its location is set
        // here.
        Node node = newNode();
        node.setLocation(loc);
        return node;
    }

    public Node newNode () {
        // Example: with _nextNodeIndex at 4 the node gets index 4 and the name "Node 4", and the
        // counter moves to 5.
        Node newNode = new Node(null, nextNodeIndex());
        _nodeList.add(newNode);
        newNode.setName("Node " + Integer.toString(newNode.getIndex()));
        newNode.setDescription("");
        // Any new node marks the manager modified.
        setModified(true);
        return newNode;
    }

    private int nextNodeIndex() {
        return _nextNodeIndex++;
    }

    public CommonDataListContainer getCommonDataListContainer() {
        // The cast assumes the owning project is a StudyProject.
        return (StudyProject) getProject();
    }

    public Condition getCondition() {
        if(_condition == null) {
            // Uses only the first ConditionManager in the project. It tries the stored id first
            // and then the manager's own name, so a condition saved under a stale id can still be
            // found.
            List list = getProject().getManagerListForType(ConditionManager.class);
            if(list.size() > 0) {
                ConditionManager cdm = (ConditionManager)list.get(0);
               _condition = (Condition)cdm.getObject(_conditionId);
               if(_condition==null) {
                 _condition = (Condition)cdm.getObject(getName());
               }
            }
            if(_condition != null) {
                // Registering this manager as a listener is what lets modifiedStateChanged mark
                // the manager modified when the condition changes.
                _condition.addModifiableListener(this);
            }
        }
        return _condition;
    }



    public ImpactArea addImpactArea(WorldRegion rgn) {
        ImpactAreaManager s =
            (ImpactAreaManager)getCommonDataListContainer().
            getCommonDataList(ImpactArea.class.getName());
        if (s == null)
            return null;
        // Impact areas are not added to the condition, unlike the project types.
        return s.addImpactArea(rgn, getAlignment());
    }

    public ImpactArea addImpactArea(WorldRegion rgn, int id) {
        ImpactAreaManager s =
            (ImpactAreaManager)getCommonDataListContainer().
            getCommonDataList(ImpactArea.class.getName());
        if (s == null)
            return null;
        ImpactArea ia = s.addImpactArea(rgn, getAlignment());
        // The area takes the id given, and the name made of it, when no other area holds that id.
        if (ia != null && s.getObject(id) == null) {
            // The area is removed under the id the manager gave it before that id changes, and
            // then re-added under the new one. Example: the manager assigns 7 and id 12 is free,
            // so the area becomes 12 and "ImpactArea12". If 12 is taken, the area keeps 7 and its
            // original name.
            s.removeObject(ia.getId());
            ia.setId(id);
            ia.setName("ImpactArea" + id);
            s.addNewObject(ia);
        }
        return ia;
    }


    public Levee addLevee(List<StreamSegmentIdentifier> dataIn, int indexUpstreamIn, int indexDownstreamIn,
            String leveeName, String leveeDescription)
    {
        LeveeManager l =
            (LeveeManager)getCommonDataListContainer().
            getCommonDataList(Levee.class.getName());
        if (l == null)
            return null;
        Levee levee = l.addLevee(dataIn, indexUpstreamIn, indexDownstreamIn,
                                leveeName, leveeDescription);
        // Only a created levee is added to the condition.
        if (levee!=null)
            addProjectToCondition(levee);
        return levee;
    }


    public ImpactArea addImpactArea(WorldRegion rgn,
                    String name, String des) {
        ImpactAreaManager s =
            (ImpactAreaManager)getCommonDataListContainer().
            getCommonDataList(ImpactArea.class.getName());
        if (s == null)
            return null;
        // Unlike the two-argument overload, this one passes the caller's name and description
        // through.
        return s.addImpactArea(rgn,  getAlignment(), name, des);
    }

     public OtherProject addOtherProject(WorldPt pt,
                                         String otherProjectName, String otherProjectDescription)
    {
        OtherProjectManager s =
            (OtherProjectManager)getCommonDataListContainer().
            getCommonDataList(OtherProject.class.getName());
        if (s == null)
            return null;
        OtherProject p = s.addOtherProject(pt, getAlignment(), otherProjectName, otherProjectDescription);
        if (p!=null)
            addProjectToCondition(p);
        return p;
    }

    /**
     * adds a named channel modification to program
     */
    public ChannelMod addChannelMod(String streamName, int indexUpstream, int indexDownstream,
                            double stationUpstream, double stationDownstream,
                            String channelModName, String channelModDescription)
    {
        ChannelModManager s =
            (ChannelModManager)getCommonDataListContainer().
            getCommonDataList(ChannelMod.class.getName());
        if (s == null)
            return null;
        ChannelMod cm = s.addChannelMod(streamName, indexUpstream, indexDownstream,
                                        stationUpstream,  stationDownstream,
                                        channelModName, channelModDescription);
        // The alignment is set on the channel mod before it joins the condition, because
        // ChannelModManager.addChannelMod does not set one.
        if (cm!=null) {
            cm.setStreamAlignment(getAlignment());
            addProjectToCondition(cm);
        }
        return cm;
    }

    /** find comp pt using a neighborhood at given x,y
     *
     */
    public ComputationPoint findCompPt(WorldPt pt, double toler) {
        ComputationPointManager s =
            (ComputationPointManager)getCommonDataListContainer().
            getCommonDataList(ComputationPoint.class.getName());
        if (s == null)
            return null;
        return s.findCompPt(pt, toler);
    }


    /**
     * Delegates the lookup by id and coordinates to the computation point manager, with no
     * tolerance argument.
     */
    public ComputationPoint findCompPt(int id, double x, double y) {
        ComputationPointManager s =
            (ComputationPointManager)getCommonDataListContainer().
            getCommonDataList(ComputationPoint.class.getName());
        if (s == null)
            return null;
        return s.findCompPt(id, x, y);
    }

    // get alignment. If not set yet, looks it up by name,
    // or returns the 1st alignment in list if no name is set.
    public StreamAlignmentIfc getAlignment() {
        // Caches the result, so a lookup runs only while _alignment is null. If a name is set but
        // no container matches it, the result stays null and the search repeats on the next call.
        // With no name and an empty list, null is returned.
        if(_alignment == null) {
            List list = getProject().getManagerListForType(StreamAlignmentContainer.class);
            if(_streamAlignmentName != null || list.size() > 0) {
                if(_streamAlignmentName == null) {
                    // With no stored name, the first entry is taken and its name is remembered, so
                    // later lookups search for it by that name.
                    _alignment = (StreamAlignmentIfc)list.get(0);
                    _streamAlignmentName = _alignment.getName();
                }  else {
                    StreamAlignmentContainer sa;
                    for(int i=0; i<list.size(); i++) {
                        sa = (StreamAlignmentContainer)list.get(i);
                        if(sa.getName().equals(_streamAlignmentName)) {
                            System.out.println("getAlignment:found alignment for " + _streamAlignmentName);
                            _alignment = sa;
                            break;
                        }
                    }
                }
            }
        }
        return _alignment;
    }


    public MapToolSet getMapTools() {
        return _mapTools;
    }

    public void modifiedStateChanged(Modifiable changeMaker, boolean modified) {
        // Reacts only to the condition turning modified. A change back to unmodified, or a change
        // from any other source, is ignored. The getCondition call may run its lookup first.
        if(changeMaker == getCondition() && modified) {
            setModified(true);
        }
    }

    public void setMapIdentifier(MapIdentifier id) {
        _mapId.setIdentifier(id);
    }


    /**
     * The map identifier takes the file's absolute path; the identifier is reset to null after
     * every file change, including a null file.
     */
    public void setFile(RmaFile f) {
        super.setFile(f);
        if(f != null) {
            _mapId.setPath(f.getAbsolutePath());
        }
        setIdentifier(null);
    }

    public MapIdentifier getMapIdentifier() {
        // The name is copied in on each call, so a renamed manager shows its current name.
        _mapId.setName(getName());
        return _mapId;
    }

    /**
     * Extent is not tracked: setting does nothing and getting returns a new default rectangle on
     * each call.
     */
    public void setExtent(WorldRect rect) {}

    public WorldRect getExtent() {
        return new WorldRect();
    }

    /**
     * load and unload do nothing here.
     */
    public void load() throws IOException {}

    public void unload() {}


    /**
     * Reads the field reflectively on this object and falls back to the superclass when access is
     * denied.
     */
    public Object getFieldObject(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException ex) {
            return super.getFieldObject(field);
        }
    }

    /**
     * A value of the wrong type raises IllegalArgumentException; that case and denied access both
     * fall back to the superclass, whose result becomes the return value.
     */
    public boolean setFieldObject(Field field, Object value) {
        boolean success;

        try {
            field.set(this, value);
            success = true;
        }
        catch (IllegalAccessException ex) {
            success = super.setFieldObject(field, value);
        }
        catch (IllegalArgumentException ex) {
            success = super.setFieldObject(field, value);
        }
        return success;
    }

}
