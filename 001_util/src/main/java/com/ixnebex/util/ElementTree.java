package com.ixnebex.util;

import java.util.ArrayList;
import java.util.List;

public class ElementTree<T> {
	private TreeNode<T> root;

	public TreeNode<T> getRootElement() {
		return root;
	}

	public void setRootElement(TreeNode<T> root) {
		this.root = root;
	}

	public List<TreeNode<T>> toList() {
		List<TreeNode<T>> list = new ArrayList<TreeNode<T>>();
		if (root != null) walk(root, list);
		return list;
	}

	@Override
	public String toString() {
		return toList().toString();
	}

	/**
	 * Walks in pre-order, with each node listed before its children. A tree whose root was never
	 * set lists nothing; getChildren must not return null, or toList throws.
	 */
	private void walk(TreeNode<T> element, List<TreeNode<T>> list) {
		list.add(element);
		for (TreeNode<T> data : element.getChildren()) {
			walk(data, list);
		}
	}
}
