package hec2.plugin.ui;

import hec2.plugin.model.ModelAlternative;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that shows a model alternative (its name). Programs register subclasses with
 * ModelAltContentNodeFactory; each needs a public constructor taking one ModelAlternative.
 */
public class ModelAltContentNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * @param modelAlt
	 *            the alternative shown by the node (may be null)
	 */
	public ModelAltContentNode(ModelAlternative modelAlt) {
		super(modelAlt);
	}

	/**
	 * @return the alternative shown by the node
	 */
	public ModelAlternative getModelAlternative() {
		return (ModelAlternative) getUserObject();
	}
}
