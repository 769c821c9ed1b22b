package com.ixnebex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree: a data value and its ordered children.
 */
public class TreeNode<T> {
	private final T data;
	private final List<TreeNode<T>> children = new ArrayList<TreeNode<T>>();

	public TreeNode(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	/**
	 * @return the live list of children, never null
	 */
	public List<TreeNode<T>> getChildren() {
		return children;
	}

	public TreeNode<T> addChild(TreeNode<T> child) {
		children.add(child);
		return child;
	}

	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
