/*
 * Writes DataLocation lists into a named child element of a JDOM parent and reads them back,
 * recreating each entry from the class name in its Class attribute. It also keeps a per-project
 * file of known scalar locations. saveKnownScalarDataLocations keeps only ScalarDataLocation
 * entries with compute type Known and writes their name, class, DSS path, parameter and value.
 * readKnownScalarDataLocationFile parses that file and caches the list per path in a static
 * weak-keyed map, which each write clears for its path. getKnownScalarLocationValue searches that
 * list.
 */
package hec2.plugin.support;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import hec2.model.DataLocation;
import hec2.model.DataLocationComputeType;
import hec2.model.ScalarDataLocation;
import hec2.plugin.model.ModelAlternative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * DataLocationIO reads/writes sets of DataLocations to/from XML
 */
public class DataLocationIO {

    /**Static final members**/

    //file names
    private final static String FILE_NAME="KnownScalarDataLocations.xml";


    /**
     * Keys are weak, so an entry can be dropped once its path string is no longer referenced
     * elsewhere, and the file is then read again. Cached lists are shared with callers;
     * writeKnownScalarFile drops the entry of the file it writes.
     */
    static private Map<String, List<DataLocation>> cache=
            new WeakHashMap<String, List<DataLocation>>();

    /** saves the data locations **/
    public static void saveDataLocations(Element parent, List<DataLocation> dataLocations) {
        saveDataLocations(parent, dataLocations, "DataLocations");
    }

    /** saves the output data locations **/
    public static void saveOutputDataLocations(Element parent, List<DataLocation> dataLocations) {
        // The element name must match between save and load; "OutputDataLocations" written here is
        // what loadOutputDataLocations reads.
        saveDataLocations(parent, dataLocations, "OutputDataLocations");
    }

    protected static void saveDataLocations
      (Element parent, List<DataLocation> dataLocations, String elementName) {
        // The wrapper element is added even for an empty list, so a later load finds it with no
        // children.
        Element dataLocationsElem=new Element(elementName);
        parent.addContent(dataLocationsElem);

        for (int index=0; index < dataLocations.size(); index ++ ) {
            DataLocation dataLocation=dataLocations.get(index);
            // loadDataLocations keeps only children named DataLocation, so an entry whose toXML
            // writes another element name is skipped on load.
            dataLocation.toXML(dataLocationsElem);
        }
    }

    /** load the data locations **/
    public static void loadDataLocations
       (Element parent, List<DataLocation> dataLocations, ModelAlternative alt) {
            loadDataLocations(parent, dataLocations, alt, "DataLocations");
    }

    /** load the output data locations **/
    public static void loadOutputDataLocations
      (Element parent, List<DataLocation> dataLocations, ModelAlternative alt) {
        loadDataLocations(parent, dataLocations, alt, "OutputDataLocations");
    }

    /** this really does the loading **/
    public static void loadDataLocations
            (Element parent, List<DataLocation> dataLocations,
             ModelAlternative alt, String elementName ) {

        // A missing wrapper leaves dataLocations unchanged; found entries are appended to whatever
        // the list already holds.
        Element dataLocationsElem=parent.getChild(elementName);
        if (dataLocationsElem != null) {
            List children=dataLocationsElem.getChildren();

            for (int index=0; index < children.size(); index ++) {
                Element dataLocationElem=(Element)children.get(index);
                if ("DataLocation".equals(dataLocationElem.getName())) {
                    DataLocation dataLoc=createDataLocation(dataLocationElem);
                    // An entry is kept only when creation succeeds and fromXML returns true; a
                    // false result drops it silently.
                    if (dataLoc != null && dataLoc.fromXML(dataLocationElem)) {
                        dataLoc.setModelAlternative(alt);
                        dataLocations.add(dataLoc);
                    }
                }
            }
        }
    }

    /** creates a data location from an XML element **/
    public static DataLocation createDataLocation(Element dataLocationElem)
    {
        if (dataLocationElem == null)
            return null;

        // Without a Class attribute the base DataLocation type is used.
        String className=dataLocationElem.getAttributeValue("Class");
        if (className == null) {
            className = DataLocation.class.getName();
        }
        return instantiateDataLocation(className);
    }

    /** instantiates the data location **/
    private static DataLocation instantiateDataLocation(String className) {
        Class cls= null;
        try {
            // Passing false loads the class without running its static initializers; they run when
            // newInstance first creates an object.
            cls = Class.forName(className, false, DataLocationIO.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.out.println("createDataLocation:failed to find class "
                            + className + " Error:" + e);
            // Every failure path here falls back to a plain DataLocation, so createDataLocation
            // returns null only for a null element.
            return new DataLocation();
        }

        if (!DataLocation.class.isAssignableFrom(cls)) {
            System.out.println("createDataLocation: class " + className
                    + " is not a DataLocation");
            return new DataLocation();
        }

        try {
            // newInstance needs an accessible no-argument constructor; without one the exceptions
            // below lead to the fallback object.
            Object obj=cls.newInstance();
            if (obj instanceof DataLocation) {
                return (DataLocation)obj;
            }
        } catch (InstantiationException e) {
            System.out.println("createDataLocation: error creating DataLocation "
                    + className + " Error:" + e);
        } catch (IllegalAccessException e) {
            System.out.println("createDataLocation: error creating DataLocation "
                    + className + " Error:" + e);
        }

        return new DataLocation();

    }

    /** instantiates the scalar data location **/
    private static ScalarDataLocation instantiateScalarDataLocation(String className) {
        // Same lookup and fallback as instantiateDataLocation, but limited to ScalarDataLocation
        // and its subclasses, so the read path always gets an object with setValue.
        Class cls;
        try {
            cls = Class.forName(className, false, DataLocationIO.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.out.println("createScalarDataLocation:failed to find class "
                    + className + " Error:" + e);
            return new ScalarDataLocation();
        }

        if (!ScalarDataLocation.class.isAssignableFrom(cls)) {
            System.out.println("createScalarDataLocation: class " + className
                    + " is not a ScalarDataLocation");
            return new ScalarDataLocation();
        }

        try {
            Object obj=cls.newInstance();
            if (obj instanceof ScalarDataLocation) {
                return (ScalarDataLocation)obj;
            }
        } catch (InstantiationException e) {
            System.out.println("createScalarDataLocation: error creating ScalarDataLocation "
                    + className + " Error:" + e);
        } catch (IllegalAccessException e) {
            System.out.println("createScalarDataLocation: error creating ScalarDataLocation "
                    + className + " Error:" + e);
        }

        return new ScalarDataLocation();
    }

    /**
     * saves a list of known scalar data locations to disk
     **/
    public static boolean saveKnownScalarDataLocations
            (List<DataLocation> dataLocations, String projectDir) {
        // A null list writes nothing and returns false. An empty list, or one with no known
        // scalars, still writes a file with an empty root, replacing earlier contents.
        if (dataLocations == null) {
            return false;
        }

        //create an element for each known ScalarDataLocation

        Iterator<DataLocation> iter = dataLocations.iterator();

        Element root = new Element("KnownScalarDataLocations");

        while (iter.hasNext())
        {
            DataLocation dataLocation = iter.next();
            // Only ScalarDataLocation entries with compute type Known are written; all others are
            // skipped.
            if ((dataLocation instanceof ScalarDataLocation) &&
                (dataLocation.getComputeType() == DataLocationComputeType.Known))
            {
                ScalarDataLocation scalarDataLocation = (ScalarDataLocation)dataLocation;
                Element elem = new Element("ScalarDataLocation");

                String name = dataLocation.getName();
                // Null name, path and parameter are left out as attributes, so reading them back
                // gives null.
                if (name != null)
                    elem.setAttribute("Name", name);

                elem.setAttribute("Class", dataLocation.getClass().getName());

                String path = dataLocation.getDssPath();
                if (path != null)
                    elem.setAttribute("DssPath", path);

                String param = dataLocation.getParameter();
                if (param != null)
                    elem.setAttribute("Parameter", param);

                // The value is written with String.valueOf, so 12.5 becomes "12.5", and it is
                // parsed back with RMAIO.parseDouble on read.
                elem.setAttribute("Value",String.valueOf(scalarDataLocation.getValue()));

                root.addContent(elem);
            }
        }

        return writeKnownScalarFile(root, projectDir);
    }

    private static boolean writeKnownScalarFile(Element root, String projectDir) {
        // The path is built exactly as in readKnownScalarDataLocationFile, so the cache key
        // removed below matches the one stored there.
        String pathName = RMAIO.concatPath(projectDir, FILE_NAME);

        RmaFile rmaFile = FileManagerImpl.getFileManager().getFile(pathName);

        Document doc = new Document(root);
        // Dropping the cache entry makes the next read reload the file; lists already handed out
        // keep their old contents.
        cache.remove(pathName);
        return XMLUtilities.saveDocument(doc, rmaFile);
    }

    /**
     * a list of DataLocations which have a compute type Known is returned
     **/
    public static List<DataLocation> getKnownScalarDataLocations(List<DataLocation> locations) {

        // A new list is returned on each call, empty for null input, with entries in input order.
        List<DataLocation> knownDataLocations = new ArrayList<DataLocation>();

        if (locations == null)
            return knownDataLocations;

        for (int i=0; i<locations.size(); i++) {
            DataLocation dataLocation = locations.get(i);
            if ((dataLocation.getComputeType() == DataLocationComputeType.Known) &&
                (dataLocation instanceof ScalarDataLocation)) {
                knownDataLocations.add(dataLocation);
            }
        }
        return knownDataLocations;
    }

    /**
     * returns the known ScalarDataLocation value
     *
     * returns Double.NEGATIVE_INFINITY if unknown, or unable to read file
     **/
    public static double getKnownScalarLocationValue(DataLocation dataLocation,
                                                     String projectDir) {
        if (dataLocation == null)
            return Double.NEGATIVE_INFINITY;

        // Reads through the cache, so repeated lookups for one project reuse one parsed list until
        // the entry is dropped or cleared by a write.
        List<DataLocation> knownDataLocations = readKnownScalarDataLocationFile(projectDir);
        if (knownDataLocations.size() == 0)
            return Double.NEGATIVE_INFINITY;
        else {
            for (int i=0; i<knownDataLocations.size(); i++) {
                // The cast holds because the read path fills the list only with ScalarDataLocation
                // objects.
                ScalarDataLocation scalarDataLoc = (ScalarDataLocation)knownDataLocations.get(i);
                String lookName = dataLocation.getName();
                String lookParam = dataLocation.getParameter();
                String myName = scalarDataLoc.getName();
                String myParam = scalarDataLoc.getParameter();

                // Matches on name and parameter only (null matches null), ignoring DssPath. The
                // first match wins.
                if (Objects.equals(lookName, myName) && Objects.equals(lookParam, myParam)) {
                    return scalarDataLoc.getValue();
                }
            }
            // Negative infinity also marks "not found", so a stored value of negative infinity
            // cannot be told apart from a miss.
            return Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * read file and return List of DataLocations if file can be loaded
     * otherwise returns empty List; loaded lists are cached by path
     **/
    public static List<DataLocation> readKnownScalarDataLocationFile(String projectDir) {
        String pathName = RMAIO.concatPath(projectDir, FILE_NAME);

        // A cache hit returns the very list earlier callers received, so any change a caller makes
        // to it is seen by later readers.
        List<DataLocation> knownDataLocations = cache.get(pathName);
        if (knownDataLocations != null) {
            return knownDataLocations;
        }

        Document doc = XMLUtilities.loadDocument(FileManagerImpl.getFileManager().getFile(pathName));

        knownDataLocations = new ArrayList<DataLocation>();

        //the file could not be loaded
        if (doc == null) {
            // A file that could not be loaded yields an empty list that is not cached, so the next
            // call tries the file again.
            return knownDataLocations;
        }

        Element root = doc.getRootElement();

        List elemList = root.getChildren();

        for (int i=0; i<elemList.size(); i++) {
            Element elem = (Element)elemList.get(i);
            // Names are compared ignoring case here, unlike the exact match in loadDataLocations;
            // other children are skipped.
            if ("ScalarDataLocation".equalsIgnoreCase(elem.getName())) {

                String className=elem.getAttributeValue("Class");
                ScalarDataLocation scalarDataLocation;

                // Without a Class attribute a plain ScalarDataLocation is used; with one, lookup
                // failures fall back to that same type.
                if (className == null) {
                    scalarDataLocation=new ScalarDataLocation();
                } else {
                    scalarDataLocation=DataLocationIO.instantiateScalarDataLocation(className);
                }
                scalarDataLocation.setName(elem.getAttributeValue("Name"));
                scalarDataLocation.setDssPath(elem.getAttributeValue("DssPath"));
                scalarDataLocation.setParameter(elem.getAttributeValue("Parameter"));
                scalarDataLocation.setValue(RMAIO.parseDouble(elem.getAttributeValue("Value")));
                knownDataLocations.add(scalarDataLocation);
             }
        }

        // Only parsed files are cached. The key is the locally built path string and the map holds
        // keys weakly, so the entry lasts only while that string stays strongly reachable.
        cache.put(pathName, knownDataLocations);

        return knownDataLocations;
    }
}
