package hms.model.data;

import hms.model.ModelException;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;

import java.nio.file.Path;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * A basin model of the project by name and file; the model itself is read from the file when first
 * asked for. The file is XML, one child of the root per element, the tag giving its kind:
 * <pre>
 * &lt;BasinModel&gt;
 *   &lt;Basin name="East" downstream="Outlet"/&gt;      a subbasin with a 2D discretization
 *   &lt;Subbasin name="West" downstream="Outlet"/&gt;
 *   &lt;Junction name="Outlet"/&gt;                      any other tag: an element that is no subbasin
 * &lt;/BasinModel&gt;
 * </pre>
 */
public class BasinProxy {
    private final String _name;
    private final Path _path;
    private BasinModel _model;

    /**
     * @param name basin model name
     * @param path the basin model's file
     */
    public BasinProxy(String name, Path path) {
        _name = name;
        _path = path;
    }

    public String getName() {
        return _name;
    }

    /**
     * @return the basin model's file
     */
    public Path getPath() {
        return _path;
    }

    /**
     * @return the basin model, read once from the file
     * @throws ModelException when the file cannot be read
     */
    public synchronized BasinModel getBasinModel() {
        if (_model == null) {
            _model = readModel();
        }
        return _model;
    }

    private BasinModel readModel() {
        Document document;
        try {
            document = new SAXBuilder().build(_path.toFile());
        } catch (JDOMException | java.io.IOException e) {
            throw new ModelException("Basin model \"" + _name + "\" could not be read from " + _path + ": " + e.getMessage());
        }
        BasinModel model = new BasinModel(_name);
        for (Object child : document.getRootElement().getChildren()) {
            Element element = (Element) child;
            String name = element.getAttributeValue("name");
            String downstream = element.getAttributeValue("downstream");
            switch (element.getName()) {
            case "Basin":
                model.addElement(new Basin(name, downstream));
                break;
            case "Subbasin":
                model.addElement(new BasinElement(name, downstream, true));
                break;
            default:
                model.addElement(new BasinElement(name, downstream, false));
            }
        }
        return model;
    }
}
