package hec2.plugin.factory;

import hec2.map.GraphicElement;
import hec2.plugin.action.GraphicElementAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Factory that creates the edit action for a GraphicElement.
 *
 */
public class GraphicElementActionFactory {
	private static String graphicElementActionClassName = null;
	private static Class[] constructorArgTypes = {GraphicElement.class}; 

	/**
	 * private constructor.
	 * these are all static methods.
	 *
	 */
	private GraphicElementActionFactory() {
	}

	/**
	 * get the appropriate Action related to the GraphicElement (the thing clicked on),
	 * that allows the object to be edited.
	 * @param element GraphicElement that was clicked and is to be edited.
	 * @return GraphicElementAction (for editing) or null if none can be found.
	 */
	public static GraphicElementAction createEditAction(GraphicElement element) {
		if (element == null) {
			return null;
		}
		// The default name is used until setGraphicElementActionClass is given a non-null name.
		// Setting null brings the default back.
		String className = "hec2.wat.action.GraphicElementEditAction";  //default name
		if (graphicElementActionClassName != null) {
			className = graphicElementActionClassName;
		}
		Class actionClass = null;
		try {
			actionClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		Object action = null;
		try {
			// The class needs a public constructor taking exactly one GraphicElement. Every
			// reflection failure is printed and returns null rather than propagating.
			action = actionClass.getConstructor(constructorArgTypes).newInstance(element);
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			// Prints the exception the constructor itself threw, not the reflection wrapper.
			Throwable thrown = e.getTargetException();
			thrown.printStackTrace();
			return null;
		}

		// A loaded class that is not a GraphicElementAction gives null instead of a
		// ClassCastException.
		if (!(action instanceof GraphicElementAction)) {
			return null;
		}

		return (GraphicElementAction) action;
	}

	/** 
	 * set the GraphicElementAction class name that will be dynamically loaded
	 * and instantiated to edit graphic elements that are clicked.
	 * @param className full class name (such as hec2.wat.action.GraphicElementEditAction)
	 */
	public static void setGraphicElementActionClass(String className) {
		graphicElementActionClassName = className;
	}

}
