package hec2.plugin.factory;

import hec2.model.ProgramOrderItem;
import hec2.plugin.model.ModelAlternative;
import hec2.plugin.ui.ModelAltContentNode;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory class to get the appropriate ModelAltContentNode subclass from a
 * ModelAlternative.
 *
 */
public class ModelAltContentNodeFactory {
	
	/**
	 * Keyed by program name, not by ProgramOrderItem. A later mapping for the same name replaces
	 * the earlier one. The map is static and shared by all callers.
	 */
	private static Map<String, Class<?>> nodeClassByProgram = new HashMap<>();
	private static final Class[] constructorArgTypes = {ModelAlternative.class}; 
	private static Class<? extends ModelAltContentNode> defaultNodeClass;
	private static Constructor<? extends ModelAltContentNode> defaultNodeConstructor;
	
	/**
	 * private constructor. this class is all static methods.
	 */
	private ModelAltContentNodeFactory(){}
	
	/**
	 * create the specific subtype of ModelAltContentNode for the program type of the
	 * ModelAlternative. If no specific subclass of ModelAltContentNode has been 
	 * registered for the program type of the ModelAlternative, then a node of the
	 * default node class will be returned. If no default node can be created,
	 * null will be returned.
	 * @param modelAlternative The ModelAlternative to use to find the appropriate subclass to create.
	 * @return the requested ModelAltContentNode (or subclass) for this modelAlternative.
	 */
	public static ModelAltContentNode getModelAltContentNode(ModelAlternative modelAlternative) {
		if (modelAlternative == null) {
			// A null alternative is still handed to the default node constructor.
			return createDefaultNode(modelAlternative);
		}
		ProgramOrderItem program = ProgramOrderItem.getProgramOrderItem(modelAlternative.getProgram());
		
		if (program == null) {
			return createDefaultNode(modelAlternative);
		}
		
		// No registered class for this program name means the default node is used.
		Class nodeClass = nodeClassByProgram.get(program.getName());
		if(nodeClass == null){
			return createDefaultNode(modelAlternative);
		}
		
		Constructor constructor = null;
		try{
			// The registered class needs a public constructor taking exactly one ModelAlternative.
			// A lookup failure is only printed, leaving constructor null.
			constructor = nodeClass.getConstructor(constructorArgTypes);
		} catch (SecurityException e){
			System.out.println("getModelAltContentNode: SecurityException "+e);
		} catch (NoSuchMethodException e){
			System.out.println("getModelAltContentNode: NoSuchMethodException "+e);
		}

		ModelAltContentNode node=null;
		if(constructor != null){
			Object[] args = {modelAlternative};
			try{
				node = (ModelAltContentNode) constructor.newInstance(args);
			} catch (IllegalArgumentException e){
				System.out.println("getModelAltContentNode:IllegalArgumentException "+ e);        
			} catch (InstantiationException e){
				System.out.println("getModelAltContentNode:InstantiationException "+ e);        
			} catch (IllegalAccessException e){
				System.out.println("getModelAltContentNode:IllegalAccessException "+ e);        
			} catch (InvocationTargetException e){
				System.out.println("getModelAltContentNode:InvocationTargetException "+e.getTargetException());        
			}
		} else {
			System.out.println("getModelAltContentNode:no constructor found in " + nodeClass+" that takes a ModelReference.");        
		}
		
		// Any failure building the program-specific node falls back to the default node. Null is
		// returned only when that also fails.
		if(node == null){
			node = createDefaultNode(modelAlternative);
		}
		return node;
	}
	
	/**
	 * create a default ModelAltContentNode for the supplied modelAlternative. 
	 * If no default node class has been set, null will be returned.
	 * @param modelAlternative The ModelAlternative for which a default ModelAltContentNode
	 * is to be created.
	 * @return default ModelAltContentNode (or subclass) for this modelAlternative, or
	 * null if no default node could be created.
	 */
	private static ModelAltContentNode createDefaultNode(ModelAlternative modelAlternative) {
		if (defaultNodeClass == null) {
			System.out.println("getDefaultNode:ERROR: no default node class for ModelAltContentNodeFactory");
			return null;
		}
		// The default constructor is looked up on first use and cached until the class is changed.
		if (defaultNodeConstructor == null) {
			try {
				defaultNodeConstructor = defaultNodeClass.getConstructor(ModelAlternative.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				System.out.println("getDefaultNode:ERROR: No constructor "
						+ defaultNodeClass.getName() + "(ModelAlternative)" + " defined " + e);
				return null;
			}
		}
		// Any exception from the default constructor is printed and null is returned.
		try {
			return defaultNodeConstructor.newInstance(modelAlternative);
		} catch (InvocationTargetException e) {
			System.out.println("getDefaultNode:error creating default ModelAltContentNode "
					+ e.getTargetException());
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("getDefaultNode:error creating default ModelAltContentNode " + e);
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * add the mapping between the programOrderItem and the nodeClass that is to be used to create the
	 * display node for that programOrderItem.
	 * @param programOrderItem controlling the node.
	 * @param nodeClass specific class of ModelAltContentNode (or subclass) for the specific program
	 */
	public static void addMapping(ProgramOrderItem programOrderItem, Class nodeClass){
		// A null item or class, or a class that is not a ModelAltContentNode, is rejected with a
		// message, and the map is left unchanged.
		if(programOrderItem == null || nodeClass==null || !ModelAltContentNode.class.isAssignableFrom(nodeClass)){
			System.out.println("addMapping:invalid args");
			return;
		}
		System.out.println("addMapping:added mapping for "+programOrderItem+" class "+nodeClass);
		nodeClassByProgram.put(programOrderItem.getName(), nodeClass);
	}

	/**
	 * Not checked. It applies to every later default-node creation.
	 */
	public static void setDefaultNodeClass(Class nodeClass){
		defaultNodeClass = nodeClass;
		defaultNodeConstructor = null;
	}

}
